package nl.alrirex

/** Één stop van een rit. */
data class LiveStop(
    val code: String, val naam: String,
    val lat: Double?, val lon: Double?,
    val status: String,                   // PASSING = rijdt door
    val aankomstGepland: Int?, val aankomstActueel: Int?,
    val vertrekGepland: Int?, val vertrekActueel: Int?,
    val spoorGepland: String, val spoorActueel: String,
    val vervalt: Boolean,
    /** Vertraging in seconden bij aankomst en vertrek. */
    val aankomstVertragingSec: Int? = null,
    val vertrekVertragingSec: Int? = null,
    /** Spoor apart voor aankomst en vertrek. */
    val aankomstSpoorGepland: String = "", val aankomstSpoorActueel: String = "",
    val vertrekSpoorGepland: String = "", val vertrekSpoorActueel: String = "",
    val eindpunt: Boolean = false,
    val beginpunt: Boolean = false
) {
    /**
     * Prefers the departure delay and falls back to the arrival delay only when the departure
     * delay is null.
     */
    val vertragingSec: Int? get() = vertrekVertragingSec ?: aankomstVertragingSec
    /** De trein stopt op dit station (PASSING = doorrijden, geen stop). */
    val stopt: Boolean get() = status != "PASSING"
    /**
     * An empty planned or actual platform never counts as a change, so a missing platform is not
     * reported as changed.
     */
    val spoorGewijzigd: Boolean
        get() = spoorActueel.isNotEmpty() && spoorGepland.isNotEmpty() && spoorActueel != spoorGepland
    val vertraging: Int?
        get() = when {
            // Departure times take precedence over arrival times. For example, planned 600 and
            // actual 780 give 180, and an early train gives a negative value.
            vertrekActueel != null && vertrekGepland != null -> vertrekActueel - vertrekGepland
            aankomstActueel != null && aankomstGepland != null -> aankomstActueel - aankomstGepland
            else -> null
        }
}
