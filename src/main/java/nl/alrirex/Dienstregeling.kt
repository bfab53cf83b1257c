/*
 * Loads a timetable asset, plain or gzip, into station records keyed by code and raw ride lines
 * keyed by train number, and parses those lines into Rit objects only when asked. zoek picks one
 * ride for a train, preferring one that runs on the given weekday. vervolg scans every raw line
 * for a departure from the last stop of a ride and keeps the lowest-scoring one. Both maps are
 * filled once in init and only read afterwards.
 */
package nl.alrirex

import android.content.Context
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

/** Dienstregeling uit assets: treinnummer -> ritten met trajecten. */
class Dienstregeling(context: Context) {

    private val stations = HashMap<String, StationInfo>()
    private val ritRegels = HashMap<String, MutableList<String>>()

    init {
        // Lines starting with "S;" give code, name, latitude and longitude. Lines starting with
        // "R;" are stored unparsed under their train number. Any other line is ignored.
        openBestand(context).reader(Charsets.UTF_8).buffered().use { reader ->
            reader.lineSequence().forEach { r ->
                when {
                    r.startsWith("S;") -> {
                        val p = r.split(';')
                        stations[p[1]] = StationInfo(p[2], p[3].toDouble(), p[4].toDouble())
                    }
                    r.startsWith("R;") -> {
                        // The train number runs from index 2 up to the next semicolon, so
                        // "R;1234;..." is stored under "1234".
                        val nr = r.substring(2, r.indexOf(';', 2))
                        ritRegels.getOrPut(nr) { ArrayList() }.add(r)
                    }
                }
            }
        }
    }

    // eerste aanwezige bestand uit de lijst; gzip wordt herkend aan de eerste twee bytes
    private fun openBestand(context: Context): InputStream {
        val namen = listOf("dienstregeling.dat", "dienstregeling.txt", "dienstregeling.txt.gz")
        // These are the names at the asset root. A null listing becomes an empty set, which leads
        // to the exception below.
        val aanwezig = context.assets.list("")?.toSet().orEmpty()
        val naam = namen.firstOrNull { it in aanwezig }
            ?: throw FileNotFoundException(
                "geen dienstregeling in de app gevonden (assets: ${aanwezig.joinToString()})")
        val inp = BufferedInputStream(context.assets.open(naam))
        // mark and reset rewind the two bytes just read, so the returned stream still starts at
        // the first byte.
        inp.mark(2)
        val gzip = inp.read() == 0x1F && inp.read() == 0x8B
        inp.reset()
        return if (gzip) GZIPInputStream(inp, 65536) else inp
    }

    val aantalTreinen: Int get() = ritRegels.size

    /**
     * The number is trimmed before lookup. Lines that parse to null are dropped, so an unknown
     * train and a train with no usable lines both give an empty list.
     */
    fun ritten(treinnummer: String): List<Rit> =
        (ritRegels[treinnummer.trim()] ?: emptyList()).mapNotNull { parse(it) }

    /** Zoek een rit: eerst een die op deze weekdag rijdt, anders de eerste. */
    fun zoek(treinnummer: String, weekdag: Int): Pair<Rit, Boolean>? {
        val alle = ritten(treinnummer)
        if (alle.isEmpty()) return null
        val op = alle.firstOrNull { it.rijdtOp(weekdag) }
        // The Boolean is true only when the chosen ride matched the weekday.
        return if (op != null) op to true else alle.first() to false
    }

    /**
     * Vervolgrit na de aankomst van [rit]: een andere trein die binnen 40 minuten
     * vanaf het laatste station vertrekt, met de laagste score. Geeft vertrektijd,
     * spoor en de stationscode van de wissel.
     */
    fun vervolg(rit: Rit, weekdag: Int): Vervolg? {
        val eind = rit.stops.lastOrNull() ?: return null
        val aankomst = eind.aankomst ?: return null
        val reeks = rit.treinnummer.take(3)
        var beste: Pair<Int, Pair<String, Int>>? = null
        // Each candidate line is checked with a cheap split before any full parse. A stop code
        // with a "*" prefix never equals eind.code, so only real stops can match.
        for ((nr, regels) in ritRegels) {
            if (nr == rit.treinnummer) continue
            for (rs in regels) {
                val seg = rs.split(';', limit = 6)
                if (seg.size < 6) continue
                if (seg[4].getOrNull(weekdag) != '1') continue
                val punten = seg[5].split('|')
                val idx = punten.indexOfFirst { it.substringBefore(',') == eind.code }
                // The matched stop must not be the last point of the candidate, so the other train
                // still travels on from there.
                if (idx < 0 || idx == punten.size - 1) continue
                val v = punten[idx].split(',')
                if (v.size < 4) continue
                val wissel = v[2].toIntOrNull() ?: continue
                val wacht = wissel - aankomst
                // Example: arrival at 600 and a third field of 615 gives a wait of 15 and a
                // starting score of 15. A different three-character prefix adds 60, giving 75.
                // Waits from 0 to 40 inclusive pass.
                if (wacht !in 0..40) continue
                var score = wacht
                if (!nr.startsWith(reeks)) score += 60
                if (v[3].isNotEmpty() && eind.spoor.isNotEmpty() && v[3] != eind.spoor)
                    score += 30                           // wissel naar ander spoor
                if (nr.length > 5) score += 100
                if (idx > 0) score += 10
                // The strict comparison keeps the first line found when two scores are equal.
                if (beste == null || score < beste.first)
                    beste = score to (rs to wissel)
            }
        }
        val b = beste ?: return null
        // The winner is parsed only now. If that parse fails, or the station is not a stop in the
        // parsed ride, no follow-on is returned, even if other candidates passed.
        val vr = parse(b.second.first) ?: return null
        // spoor van de wissel in de vervolgrit zelf
        val wp = vr.punten.firstOrNull { it.code == eind.code && it.stopt } ?: return null
        return Vervolg(vr.treinnummer, vr, b.second.second, wp.spoor, eind.code)
    }

    private fun parse(regel: String): Rit? {
        val p = regel.split(';')
        if (p.size < 6) return null
        val punten = p[5].split('|').mapNotNull { stop ->
            val v = stop.split(',')
            if (v.size < 5) null else {
                val door = v[0].startsWith("*")
                val code = v[0].removePrefix("*")
                // A stop whose station code is not in the S lines is dropped from the ride.
                val st = stations[code] ?: return@mapNotNull null
                LintPunt(code, st.naam, st.lat, st.lon,
                    v[1].toIntOrNull(),
                    if (door) null else v[2].toIntOrNull(),
                    v[3],
                    v[4].toDoubleOrNull() ?: 0.0,
                    stopt = !door)
            }
        }
        // A ride needs at least two stopping points. Passing points, marked with "*", do not
        // count.
        if (punten.count { it.stopt } < 2) return null
        return Rit(p[1], p[2], p[3], p[4], punten)
    }

    private class StationInfo(val naam: String, val lat: Double, val lon: Double)
}

/**
 * The hour wraps at 24. For example, 1505 minutes gives 25 % 24 = 1 and 1505 % 60 = 5, which is
 * "01:05".
 */
fun klok(minuten: Int): String = "%02d:%02d".format(minuten / 60 % 24, minuten % 60)
