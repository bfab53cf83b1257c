package nl.alrirex

/**
 * Een sein.
 *
 * @param soort 'H' = hoofdsein (3 lampen), 'V' = voorsein (2 lampen),
 *              'P' = perronsein (3 lampen met een "P"-vlag).
 */
class Sein(
    val nummer: String,
    val soort: Char,
    val lat: Double,
    val lon: Double,
    val richting: Int,
    val perrons: Map<String, Set<String>>
)
