@file:JvmName("DienstregelingKt")

package nl.alrirex

fun klok(minuten: Int): String = "".format(minuten / 60 % 24, minuten % 60)
