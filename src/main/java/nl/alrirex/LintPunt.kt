package nl.alrirex

/**
 * Eén knooppunt van een lijnroute: coördinaat plus de tijden waarop de trein er volgens de
 * dienstregeling passeert. [km] vertelt waar langs het traject dit is.
 */
data class LintPunt(
    val code: String,
    val naam: String,
    val lat: Double,
    val lon: Double,
    val aankomst: Int?,
    val vertrek: Int?,
    val spoor: String,
    val km: Double,
    val stopt: Boolean
) {
    /** Tijd waarop de trein uit dit station vertrekt; zonder vertrektijd is dat de aankomst. */
    val tijdWeg: Int? get() = vertrek ?: aankomst

    /** Tijd waarop de trein dit station bereikt; zonder aankomsttijd is dat het vertrek. */
    val tijdAan: Int? get() = aankomst ?: vertrek
}
