package nl.alrirex

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Ritdetail ophalen via de Nederlandse Spoorwegen Reisinformatie-API.
 *
 * Vraagt het verloop van een trein op, en levert halte voor halte o.m. de
 * vertraging, de concrete aankomst-/vertrektijd, of de halte vervalt, en de bestemming.
 */
object NsApi {

    /** Basisadres; een stand-in (stubs/ns) via de JVM-eigenschap nsapi.basis. */
    private val BASIS get() = System.getProperty("nsapi.basis") ?: "https://gateway.apiportal.ns.nl/reisinformatie-api/api/v2"

    private fun haal(pad: String, sleutel: String): JSONObject {
        val con = URL("$BASIS$pad").openConnection() as HttpURLConnection
        con.connectTimeout = 10000
        con.readTimeout = 10000
        con.setRequestProperty("Ocp-Apim-Subscription-Key", sleutel)
        con.setRequestProperty("Accept", "application/json")
        try {
            val code = try {
                // responseCode throws an IOException when the connection fails, which is turned
                // into a VERBINDING error.
                con.responseCode
            } catch (e: IOException) {
                throw NsFout(NsFout.Soort.VERBINDING, "Geen verbinding")
            }
            return when (code) {
                200 -> JSONObject(con.inputStream.bufferedReader().readText())
                401, 403 -> throw NsFout(NsFout.Soort.SLEUTEL, "Sleutel ongeldig of niet actief")
                404 -> throw NsFout(NsFout.Soort.NIET_GEVONDEN, "Trein niet gevonden")
                else -> throw NsFout(NsFout.Soort.ANDERS, "Fout $code")
            }
        } finally {
            // Runs after the body has been read, and also when a status code throws.
            con.disconnect()
        }
    }

    /** Snelle check dat de sleutel werkt (haalt een klein deel van de data op). */
    fun test(sleutel: String) {
        // Returns only on HTTP 200, since every other code throws an NsFout.
        haal("/departures?station=UT&maxJourneys=1", sleutel)
    }

    /** Haalt het verloop van een treinnummer op en zet het om naar een ritstatus. */
    fun rit(sleutel: String, treinnummer: String): LiveRit {
        // Trimmed before encoding, so surrounding spaces never end up in the query.
        val nsNr = URLEncoder.encode(treinnummer.trim(), "UTF-8")
        val body = haal("/journey?train=$nsNr", sleutel)
        val payload = body.getJSONObject("payload")
        val stopsJson = payload.getJSONArray("stops")

        // Referentiedatum (YYYY-MM-DD): de datum van de eerste geplande tijd.
        var refDatum: String? = null
        for (i in 0 until stopsJson.length()) {
            val st = stopsJson.getJSONObject(i)
            for (sleutelArr in listOf("arrivals", "departures")) {
                val arr = st.optJSONArray(sleutelArr) ?: continue
                if (arr.length() <= 0) continue
                val t = arr.getJSONObject(0).optString("plannedTime")
                // The reference date comes from the first timestamp long enough to parse, checking
                // arrivals before departures at each stop.
                if (t.length >= 16 && refDatum == null) {
                    refDatum = t.substring(0, 10)
                }
            }
        }

        var soortNaam = ""
        var vervoerder = ""
        val stops = ArrayList<LiveStop>()
        val bestemmingen = ArrayList<String?>()
        val herkomsten = ArrayList<String?>()

        for (i in 0 until stopsJson.length()) {
            val st = stopsJson.getJSONObject(i)
            val info = st.getJSONObject("stop")
            val raw = st.optString("id")
            // The part of the id before the first '_', uppercased. Without '_', the whole id is
            // used.
            val code = raw.substringBefore('_').uppercase()

            val arrival = st.optJSONArray("arrivals")
                ?.takeIf { it.length() > 0 }?.getJSONObject(0)
            val departure = st.optJSONArray("departures")
                ?.takeIf { it.length() > 0 }?.getJSONObject(0)

            // Neem de soort/vervoerder uit het product van het vertrek, anders van de aankomst.
            val product = (departure ?: arrival)?.optJSONObject("product")
            if (product != null) {
                // The first stop that has a non-empty value sets it for the whole trip.
                if (soortNaam.isEmpty()) soortNaam = product.optString("longCategoryName")
                if (vervoerder.isEmpty()) vervoerder = product.optString("operatorName")
            }

            // Een halte vervalt alleen als er een aankomst of vertrek is en alle
            // aanwezige aankomsten/vertrekken op "cancelled" = true staan.
            val vervalt = !((arrival != null && !arrival.optBoolean("cancelled")) ||
                (departure != null && !departure.optBoolean("cancelled")) ||
                (arrival == null && departure == null))

            // A cancelled departure adds no destination, so it cannot become the final
            // destination.
            val bestemmingVanStop = if (departure?.optBoolean("cancelled") == true) null
                else departure?.optJSONObject("destination")?.optString("name")?.ifEmpty { null }
            bestemmingen.add(bestemmingVanStop)
            val herkomstVanStop = if (arrival?.optBoolean("cancelled") == true) null
                else arrival?.optJSONObject("origin")?.optString("name")?.ifEmpty { null }
            herkomsten.add(herkomstVanStop)

            // Combined track fields prefer the departure over the arrival and default to an empty
            // string. Delays stay null when the field is absent or JSON null.
            stops.add(
                LiveStop(
                    code = code,
                    naam = info.optString("name"),
                    lat = info.optDouble("lat").takeIf { !it.isNaN() },
                    lon = info.optDouble("lng").takeIf { !it.isNaN() },
                    status = st.optString("status"),
                    aankomstGepland = ritMinuten(refDatum, ritTekst(arrival, "plannedTime")),
                    aankomstActueel = ritMinuten(refDatum, ritTekst(arrival, "actualTime")),
                    vertrekGepland = ritMinuten(refDatum, ritTekst(departure, "plannedTime")),
                    vertrekActueel = ritMinuten(refDatum, ritTekst(departure, "actualTime")),
                    spoorGepland = ritTekst(departure, "plannedTrack") ?: ritTekst(arrival, "plannedTrack") ?: "",
                    spoorActueel = ritTekst(departure, "actualTrack") ?: ritTekst(arrival, "actualTrack") ?: "",
                    vervalt = vervalt,
                    aankomstVertragingSec = arrival?.takeIf { it.has("delayInSeconds") && !it.isNull("delayInSeconds") }?.optInt("delayInSeconds"),
                    vertrekVertragingSec = departure?.takeIf { it.has("delayInSeconds") && !it.isNull("delayInSeconds") }?.optInt("delayInSeconds"),
                    aankomstSpoorGepland = ritTekst(arrival, "plannedTrack") ?: "",
                    aankomstSpoorActueel = ritTekst(arrival, "actualTrack") ?: "",
                    vertrekSpoorGepland = ritTekst(departure, "plannedTrack") ?: "",
                    vertrekSpoorActueel = ritTekst(departure, "actualTrack") ?: "",
                )
            )
        }

        // Fewer than two stops with stopt set is reported the same way as an HTTP 404.
        if (stops.count { it.stopt } < 2) {
            throw NsFout(NsFout.Soort.NIET_GEVONDEN, "Trein niet gevonden")
        }

        // Notities uit de payload.
        val notities = ArrayList<String>()
        payload.optJSONArray("notes")?.let { na ->
            for (i in 0 until na.length()) {
                val n = na.optJSONObject(i) ?: continue
                val t = n.optString("text")
                // Blank notes are dropped.
                if (t.isNotBlank()) notities.add(t)
            }
        }

        // Ligt de laatst bekende bestemming tussen de eerste en laatste halte, dan
        // wordt die halte als (niet vervallen) eindpunt gemarkeerd.
        val eindBestemming = bestemmingen.lastOrNull { it != null }
        val eindIdx = ritIndex(stops, eindBestemming)
        // Only stops strictly between the first and last are marked. A name that isn't found gives
        // -1 and is skipped.
        if (eindIdx in 1 until stops.size - 1) {
            val e = stops[eindIdx]; stops[eindIdx] = e.copy(vervalt = false, eindpunt = true)
        }

        // Ligt de eerst bekende herkomst tussen de eerste en laatste halte, dan
        // wordt die halte als (niet vervallen) beginpunt gemarkeerd.
        val beginBestemming = herkomsten.firstOrNull { it != null }
        val beginIdx = ritIndex(stops, beginBestemming)
        if (beginIdx in 1 until stops.size - 1) {
            val b = stops[beginIdx]; stops[beginIdx] = b.copy(vervalt = false, beginpunt = true)
        }

        // Falls back to "Trein" when no stop gave a category name.
        return LiveRit(
            treinnummer = treinnummer.trim(),
            soort = soortNaam.ifEmpty { "Trein" },
            vervoerder = vervoerder,
            stops = stops,
            notities = notities,
        )
    }

    /** Minuten sinds middernacht van de referentiedatum (een andere datum telt 1440 extra), of null als de tijd ontbreekt. */
    private fun ritMinuten(refDatum: String?, tijd: String?): Int? {
        // Expects the hour at characters 11-12 and the minutes at 14-15, so "…T08:05" gives 485.
        // Non-digits there make toInt throw.
        if (tijd == null || tijd.length < 16) return null
        val datum = tijd.substring(0, 10)
        // Any date other than the reference date adds one day, so a stop at 23:50 on the reference
        // date gives 1430 and one at 00:10 on a later date gives 1440 + 10 = 1450.
        val dagVerschuiving = if (refDatum != null && datum != refDatum) 1440 else 0
        val uur = tijd.substring(11, 13).toInt()
        val min = tijd.substring(14, 16).toInt()
        return dagVerschuiving + uur * 60 + min
    }

    private fun ritTekst(of: JSONObject?, veld: String): String? {
        if (of == null) return null
        val v = of.optString(veld)
        // Both an empty field and the literal text "null" become null.
        return v.ifEmpty { null }.takeIf { it != "null" }
    }

    /** Zoek de index van een halte op haar NS-naam (case-insensitive). */
    private fun ritIndex(stops: List<LiveStop>, naam: String?): Int {
        if (naam == null) return -1
        return stops.indexOfFirst { it.naam.equals(naam, ignoreCase = true) }
    }
}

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
            val tIp = if (t0 != null && t1 != null && km[na] > km[voor])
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
