package nl.alrirex

// Punt langs de balk.
// richtingen: listOf(null) = beide richtingen; anders de richtingen waarvoor het punt geldt.
class LangsPunt(val soort: Char, val code: String, val naam: String, val km: Double,
                val richtingen: List<Richting?> = listOf(null)) {
    val overwegTekst: String get() = code

    val perRichting: Boolean get() = richtingen.any { it != null }
}
