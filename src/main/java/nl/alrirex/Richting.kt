package nl.alrirex

/**
 * Richting met een optionele kant ([rechts]; null = onbekend), een optioneel [station]
 * en de sets [wel] en [niet].
 */
class Richting(
    val rechts: Boolean?,
    val station: String?,
    val wel: Set<String>,
    val niet: Set<String>,
)
