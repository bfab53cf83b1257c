package nl.alrirex

/** 08:14:32. Rekent modulo een etmaal, dus ook seconden voorbij middernacht of negatief. */
fun klokSec(seconden: Int): String {
    // Kotlin's % keeps the sign, so -60 becomes 86340: 23:59:00.
    val sec = ((seconden % 86400) + 86400) % 86400
    return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
}
