@file:JvmName("DienstregelingKt")

package nl.alrirex

fun klok(minuten: Int): String = "%02d:%02d".format(minuten / 60 % 24, minuten % 60)
