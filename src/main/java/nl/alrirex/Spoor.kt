/*
 * Loads the track network from the gzipped asset spoor.dat once, at construction, and answers
 * lookups on it. Each point gets a global index shared by four parallel lists (line, km, latitude,
 * longitude), and lintStart maps a line number to the index of its first point. pad expands a
 * stored route string into those global indices, so route offsets are relative to a line.
 */
package nl.alrirex

import android.content.Context
import java.util.Locale
import java.util.zip.GZIPInputStream

/**
 * Spoornetwerk: alle punten in één reeks. Elk punt: km en
 * coördinaat, plus de lijn waar het op ligt.
 */
class Spoor(context: Context) {
    /**
     * Entry i is the point count at the moment line i's L record was read, so line i's points
     * follow it consecutively.
     */
    private val lintStart = ArrayList<Int>()        // eerste punt-index van elke lijn
    val lintNaam = ArrayList<String>()
    val lintOmschrijving = ArrayList<String>()      // volledige lijnnaam

    private val puntLint = ArrayList<Int>()
    private val puntKm = ArrayList<Double>()
    private val puntLat = ArrayList<Double>()
    private val puntLon = ArrayList<Double>()

    /**
     * Key is from>to; the value is the raw range text that pad expands.
     */
    private val routes = HashMap<String, String>()  // van>naar -> bereik-string

    val aantalPunten: Int get() = puntKm.size
    fun lint(index: Int) = puntLint[index]
    fun km(index: Int) = puntKm[index]
    fun lat(index: Int) = puntLat[index]
    fun lon(index: Int) = puntLon[index]

    init {
        GZIPInputStream(context.assets.open("spoor.dat"), 65536).bufferedReader().useLines { regels ->
            for (regel in regels) {
                when {
                    regel.startsWith("L;") -> {
                        val p = regel.split(';', limit = 3)
                        lintNaam.add(p[1])
                        lintOmschrijving.add(if (p.size > 2) p[2] else p[1])
                        lintStart.add(puntKm.size)
                    }
                    regel.startsWith("R;") -> {
                        val p = regel.split(';', limit = 4)
                        routes[p[1] + ">" + p[2]] = p[3]
                    }
                    regel.isNotEmpty() -> {
                        val c1 = regel.indexOf(',')
                        val c2 = regel.indexOf(',', c1 + 1)
                        // A point read before any L record gets line -1.
                        puntLint.add(lintNaam.size - 1)
                        puntKm.add(regel.substring(0, c1).toDouble())
                        puntLat.add(regel.substring(c1 + 1, c2).toDouble())
                        puntLon.add(regel.substring(c2 + 1).toDouble())
                    }
                }
            }
        }
    }

    /** Punt-indexen van [van] naar [naar]; null als geen route bekend. */
    fun pad(van: String, naar: String): List<Int>? {
        val tekst = routes["$van>$naar"] ?: return null
        val pad = ArrayList<Int>()
        var stap = 1
        // Each comma-separated piece is line:a-b, where a and b are offsets within that line and
        // both are included. Example: 2:5-3 with lintStart[2] = 100 adds 105, 104, 103.
        for (stuk in tekst.split(',')) {
            val dp = stuk.indexOf(':')
            val st = stuk.indexOf('-', dp + 1)
            val l = stuk.substring(0, dp).toInt()
            val a = stuk.substring(dp + 1, st).toInt()
            val b = stuk.substring(st + 1).toInt()
            val basis = lintStart[l]
            if (b < a) stap = -1
            var j = a
            while (true) {
                pad.add(basis + j)
                if (j == b) break
                j += stap
            }
            // Direction resets, so each piece walks forward unless its own b < a.
            stap = 1
        }
        return pad
    }
}

/** Kilometers opmaak in NL-stijl, bijv. 327,5. */
fun kmTekst(km: Double): String =
    String.format(Locale("nl", "NL"), "%.1f", km)
