/*
 * Reads the punten.dat asset once, during construction, as plain or gzip-compressed text. Each
 * semicolon-separated line is sorted by its first field and its field count into signals, marker
 * points, per-track platform centres, per-station platform centres or abbreviations. Lines that
 * fit no pattern, or whose numbers do not parse, are skipped without error. The filled maps then
 * serve the perron and afkorting lookups.
 */
package nl.alrirex

import android.content.Context
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.zip.GZIPInputStream

// Geladen punten.dat (eventueel gzip): markeerpunten, perrons, afkortingen en seinen
class Infra(context: Context) {

    /**
     * Both lists are filled only in init, in file order, and duplicate lines are kept as separate
     * entries.
     */
    val punten = ArrayList<Infrapunt>()
    val seinen = ArrayList<Sein>()

    private val afkortingen = HashMap<String, String>()   // "TWL" -> "tw"
    private val perrons = HashMap<String, Pair<Double, Double>>() // station -> (lat,lon)
    // Perron per station + spoor: een midden (lat,lon).
    // Sleutel = "STATIONCODE|spoor in kleine letters", bv "HT|13i"
    private val perronSporen = HashMap<String, Pair<Double, Double>>()

    init {
        val inp = BufferedInputStream(context.assets.open("punten.dat"))
        // gzip herkennen aan de eerste twee bytes (1f 8b)
        inp.mark(2)
        // Short-circuiting skips the second read when the first byte already differs. The reset
        // then rewinds to the mark, so the decoder or reader still sees the header bytes.
        val gzip = inp.read() == 0x1f && inp.read() == 0x8b
        inp.reset()
        val stroom: InputStream = if (gzip) GZIPInputStream(inp) else inp
        stroom.bufferedReader().useLines { lijnen ->
            for (lijn in lijnen) {
                val o = lijn.split(';')
                when {
                    // afkorting: "A;TWL;tw"
                    o.size == 3 && o[0] == "A" -> afkortingen[o[1]] = o[2]
                    // sein: "S;code;soort;lat;lon;hoek[;STATION:sporen]"
                    o.size >= 6 && o[0] == "S" -> {
                        val la = o[3].toDoubleOrNull()
                        val lo = o[4].toDoubleOrNull()
                        val ri = o[5].toIntOrNull()
                        if (la != null && lo != null && ri != null && o[2].isNotEmpty()) {
                            val perStation = HashMap<String, Set<String>>()
                            // The optional seventh field holds space-separated STATION:tracks
                            // groups. For example, "HT:13i,14" gives perStation["HT"] =
                            // {"13i","14"}. A group without a colon yields no tracks and is
                            // dropped.
                            o.getOrNull(6)?.split(' ')?.forEach { deel ->
                                val st = deel.substringBefore(':').trim().uppercase()
                                val nrs = deel.substringAfter(':', "").split(',')
                                    .map { it.trim().lowercase() }
                                    .filter { it.isNotEmpty() }.toSet()
                                if (st.isNotEmpty() && nrs.isNotEmpty()) perStation[st] = nrs
                            }
                            seinen += Sein(o[1], o[2][0], la, lo, ri, perStation)
                        }
                    }
                    // perron-spoor-midden: "P;ASD;10a;52.37;4.90"
                    o.size == 5 && o[0] == "P" -> {
                        val l = o[3].toDoubleOrNull(); val b = o[4].toDoubleOrNull()
                        if (l != null && b != null)
                            // A later line with the same station and track overwrites the earlier
                            // centre.
                            perronSporen["${o[1].uppercase()}|${o[2].lowercase()}"] = l to b
                    }
                    // perron per station: "P;ASD;52.37;4.90"
                    o.size == 4 && o[0] == "P" -> {
                        val l = o[2].toDoubleOrNull(); val b = o[3].toDoubleOrNull()
                        if (l != null && b != null) perrons[o[1].uppercase()] = l to b
                    }
                    // markeerpunt: "soort;code;naam;lat;lon[;hoek[;station wel niet]]"
                    o.size >= 5 -> {
                        // Only kinds O and D become marker points. The continue skips to the next
                        // input line.
                        if (o[0] != "O" && o[0] != "D") continue
                        val lat = o[3].toDoubleOrNull() ?: continue
                        val lon = o[4].toDoubleOrNull() ?: continue
                        val hoek = o.getOrNull(5)?.toIntOrNull()
                        // Field 6 splits on spaces into a station, then wel tracks, then niet
                        // tracks. For example, "ASD 1,2" gives station ASD, wel {1,2} and an empty
                        // niet set.
                        val per = o.getOrNull(6)?.split(' ')
                        punten += Infrapunt(o[0][0], o[1], o[2], lat, lon, hoek,
                            per?.getOrNull(0)?.takeIf { it.isNotEmpty() }?.uppercase(),
                            lijst(per, 1), lijst(per, 2))
                    }
                }
            }
        }
    }

    // Perronpositie voor station+spoornummer: eerst per spoor, anders per station
    fun perron(code: String, spoor: String? = null): Pair<Double, Double>? {
        // A null or blank track skips straight to the station fallback. For example, perron("asd",
        // " 10A ") first tries key "ASD|10a".
        val nr = spoor?.trim()?.lowercase().orEmpty()
        if (nr.isNotEmpty()) {
            perronSporen["${code.uppercase()}|$nr"]?.let { return it }
        }
        return perrons[code.uppercase()]
    }

    // Afkorting bij een code (onbekend -> code met beginhoofdletter)
    fun afkorting(code: String): String =
        afkortingen[code.uppercase()]
            ?: code.lowercase().replaceFirstChar { it.uppercase() }

    // Veld i als set: kommagescheiden, getrimd, kleine letters, zonder lege delen
    private fun lijst(o: List<String>?, i: Int): Set<String> =
        o?.getOrNull(i)?.split(',')?.map { it.trim().lowercase() }
            ?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
}
