package nl.alrirex

/**
 * Eén geplande treinrit met al zijn punten (zowel stops als tussenpunten).
 */
data class Rit(
    val treinnummer: String,
    val soort: String,
    val vervoerder: String,
    val dagen: String,                 // 7 tekens: ma,di,wo,do,vr,za,zo
    val punten: List<LintPunt>
) {
    /** Alleen de punten waar de trein stopt. */
    val stops: List<LintPunt> get() = punten.filter { it.stopt }

    /**
     * first()/last() throw when no point stops. lengteKm below throws when punten is empty.
     */
    val van get() = stops.first().naam
    val naar get() = stops.last().naam

    val lengteKm: Double get() = punten.last().km

    /** Rijdt deze rit op weekdag 0=ma … 6=zo? */
    fun rijdtOp(weekdag: Int): Boolean =
        dagen.getOrNull(weekdag) == '1'

    /** Korte weergave van de bedieningsdagen. */
    fun dagenTekst(): String {
        val namen = listOf("ma", "di", "wo", "do", "vr", "za", "zo")
        return when {
            dagen == "1111111" -> "dagelijks"
            // The else branch indexes all seven positions, so a dagen shorter than 7 throws.
            dagen == "1111100" -> "ma t/m vr"
            else -> namen.filterIndexed { i, _ -> dagen[i] == '1' }.joinToString(", ")
        }
    }
}
