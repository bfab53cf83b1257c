package nl.alrirex

import kotlin.ranges.coerceAtLeast

/**
 * Maakt van een live treinbeeld een [Rit], met per punt de afstand langs het spoor (km).
 */
internal fun LiveRit.naarRit(spoor: Spoor?): Rit? {
    // Alleen stops met bekende coördinaten; andere overslaan (komen dan gewoon niet terug).
    val bruikbaar = stops.filter { it.lat != null && it.lon != null }
    // At least two stopping stops are needed to form one segment; with fewer there is no ride.
    if (bruikbaar.count { it.stopt } < 2) return null

    fun meter(a: LiveStop, b: LiveStop): Double {
        // Flat-earth approximation: 111,320 m per degree of longitude at the equator, scaled by
        // the cosine of the mean latitude, and 110,540 m per degree of latitude. At 52° the
        // longitude factor is about 68,500 m.
        val mx = 111_320.0 * Math.cos(Math.toRadians((a.lat!! + b.lat!!) / 2))
        return Math.hypot((b.lon!! - a.lon!!) * mx, (b.lat!! - a.lat!!) * 110_540.0)
    }

    // Cumulatieve afstand op de kaart (km) voor elke stop — terugval als er geen spoorpad is.
    val ruw = DoubleArray(bruikbaar.size)
    // ruw[0] stays 0; each entry adds the step from the previous point.
    for (i in 1 until bruikbaar.size) ruw[i] = ruw[i - 1] + meter(bruikbaar[i - 1], bruikbaar[i]) / 1000.0

    // Voor elk stuk tussen twee opeenvolgende stopstations de afstand langs het SPOORNET (km),
    // naar verhouding van de kaartafstand verdeeld over de tussenliggende punten.
    val km = DoubleArray(bruikbaar.size)
    val stopIdx = bruikbaar.indices.filter { bruikbaar[it].stopt }
    var opgeteld = 0.0
    for ((ia, ib) in stopIdx.zipWithNext()) {
        val pad = spoor?.pad(bruikbaar[ia].code, bruikbaar[ib].code)
        // A path of fewer than two nodes has no length, so the map fallback applies.
        val lengte = if (spoor != null && pad != null && pad.size >= 2) {
            var m = 0.0
            for (j in 1 until pad.size) {
                val mx = 111_320.0 * Math.cos(Math.toRadians(spoor.lat(pad[j])))
                m += Math.hypot((spoor.lon(pad[j]) - spoor.lon(pad[j - 1])) * mx,
                    (spoor.lat(pad[j]) - spoor.lat(pad[j - 1])) * 110_540.0)
            }
            m / 1000.0
        } else (ruw[ib] - ruw[ia]) * 1.05                           // zonder spoor: kaartafstand + 5%
        // The floor avoids division by zero when two stops share a map position.
        val ruwStuk = (ruw[ib] - ruw[ia]).coerceAtLeast(1e-6)
        // Spreads the segment length by map share: ruw 2 to 4 km with lengte 2.5 puts a point at
        // ruw 3 at opgeteld + 1.25. A shared end stop gets the same value from both segments.
        for (j in ia..ib) km[j] = opgeteld + (ruw[j] - ruw[ia]) / ruwStuk * lengte
        opgeteld += lengte
    }

    // Punten langs de lijn; niet-stoppende stations krijgen een geïnterpoleerde tijd.
    val punten = mutableListOf<LintPunt>()
    bruikbaar.forEachIndexed { n, s ->
        if (!s.stopt) {
            val voor = stopIdx.lastOrNull { it < n }     // laatst stoppende vóór deze
            val na = stopIdx.firstOrNull { it > n }      // eerst stoppende na deze
            val t0 = voor?.let { (bruikbaar[it].vertrekGepland ?: bruikbaar[it].aankomstGepland) }
            val t1 = na?.let { (bruikbaar[it].aankomstGepland ?: bruikbaar[it].vertrekGepland) }
            // Tijd evenredig met de spoorafstand tussen de omliggende stops.
            // Geen tijdstuk (gepland ontbreekt) → null.
            val tIp = if (t0 != null && t1 != null && voor != null && na != null && km[na] > km[voor])
                (t0 + (t1 - t0) * (km[n] - km[voor]) / (km[na] - km[voor])).toInt() else null
            punten.add(LintPunt(                          // doorgereden station → stopt=false: alleen
                s.code, s.naam, s.lat!!, s.lon!!,         // een plek langs de lijn
                tIp, null, "", km[n], stopt = false
            ))
        } else punten.add(LintPunt(
            s.code, s.naam, s.lat!!, s.lon!!,
            s.aankomstGepland, s.vertrekGepland, s.spoorGepland, km[n], stopt = true
        ))
    }
    // Rijdt elke dag.
    return Rit(treinnummer, soort, vervoerder, "1111111", punten)
}

/**
 * Spoor voor deze stop/richting. Bij vertrek wint het vertrekspoor, bij aankomst het aankomstspoor;
 * geen live beeld → het spoor van [p]. Actueel spoor ≠ gepland spoor → gewijzigd.
 */
internal fun spoorVoor(p: LintPunt, ls: LiveStop?, vertrekken: Boolean): SpoorInfo {
    // Without a live stop the platform of p is used and never marked as changed.
    if (ls == null) return SpoorInfo(p.spoor, gewijzigd = false)
    val gepland = if (vertrekken) ls.vertrekSpoorGepland.ifEmpty { ls.aankomstSpoorGepland }
    else ls.aankomstSpoorGepland.ifEmpty { ls.vertrekSpoorGepland }
    // When live data has no planned platform, the platform of p is the reference.
    val ref = gepland.ifEmpty { p.spoor }
    val actueel = (if (vertrekken) ls.vertrekSpoorActueel.ifEmpty { ls.aankomstSpoorActueel }
    else ls.aankomstSpoorActueel.ifEmpty { ls.vertrekSpoorActueel }).ifEmpty { ref }
    // An empty platform on either side never counts as a change.
    return SpoorInfo(actueel, gewijzigd = actueel.isNotEmpty() && ref.isNotEmpty() && actueel != ref)
}
