package nl.alrirex

/**
 * De live stand van één rit, met de stops op te zoeken per stationscode.
 *
 * @param opgehaaldOp tijdstip (ms) waarop deze stand is opgehaald.
 */
class LiveRit(
    val treinnummer: String,
    val soort: String,
    val vervoerder: String,
    val stops: List<LiveStop>,
    val opgehaaldOp: Long = System.currentTimeMillis(),
    val notities: List<String> = emptyList()
) {
    /**
     * Duplicate codes keep the last stop; the map is built once, so later list changes aren't
     * seen.
     */
    private val perCode = stops.associateBy { it.code }

    fun stop(code: String): LiveStop? = perCode[code]

    /** Code van de eerste stop die als eindpunt gemarkeerd is, of null. */
    val eindpuntCode: String?
        get() = stops.firstOrNull { it.eindpunt }?.code
}
