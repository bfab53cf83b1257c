package nl.alrirex

import android.location.Location
import android.os.SystemClock
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class RouteVolger(
    val bron: Rit,
    private val spoor: Spoor?,
    private val infra: Infra? = null,
) {
    companion object {
        /** GPS-positie telt alleen als op de route als ze binnen 2500 m van de spoorlijn ligt. */
        const val MAX_AFWIJKING_M = 2500f
        /** Maximale afstand van een dienstregelpunt tot de route. */
        const val DIENSTREGELPUNT_MAX_M = 100.0
        /** Hoe ver een halte maximaal naar haar perron mag verschuiven. */
        const val PERRON_MAX_SCHUIF_KM = 0.5
        /** Maximale afstand van het perron tot de route. */
        const val PERRON_MAX_M = 150.0
        /** Onder deze snelheid (30 km/h) mag een nog niet gehaalde halte vlak achter ons als stoppunt gelden. */
        const val AFREMMEN_MS = 8.333333333333334
        /** Seinen zonder oordeel vervallen binnen deze afstand van een sein op ons spoor. */
        const val SEIN_ANKER_KM = 0.15
        /** Maximale afstand van een sein tot de route. */
        const val SEIN_MAX_M = 30.0
        /** Seinen binnen deze afstand vormen één groep. */
        const val SEIN_SAMEN_KM = 0.06
        /** Straal waarbinnen stilstand als halteren bij een station telt. */
        const val STATION_STRAAL_KM = 0.35
        /** Overwegen binnen dit bereik samenvoegen. */
        const val OVERWEG_SAMEN_KM = 0.03
        /** Maximale afstand van een overweg tot de route. */
        const val OVERWEG_MAX_M = 25.0
        /** Maximale ouderdom van een fix waarmee de positie vooruit wordt geschoven. */
        const val GPS_VOORUIT_MAX_S = 2.0
        /** Onder deze snelheid staat de trein stil. */
        const val STIL_MS = 1.0f
        /** Binnen deze afstand wordt de positie op een halte vastgezet. */
        const val VASTZETTEN_KM = 0.25
    }

    var km: Double? = null; private set
    var vertraging: Int? = null; private set
    var vertragingSec: Int? = null; private set
    /** Moment (elapsedRealtime) waarop 'km' is bepaald. */
    var kmMoment: Long = 0L; private set
    var snelheidMs: Double = 0.0; private set
    var opRoute = false; private set
    /** Hoe ver de huidige GPS-positie van de route ligt, in meters. */
    var afstandTotRouteM: Double? = null; private set
    /** Station waar nu stilgestaan wordt volgens GPS + snelheid. */
    var stilBij: LintPunt? = null; private set
    private var vertragingGlad: Double? = null

    /** Codes van haltes waar al gehalteerd is. */
    private val gehalteerd = HashSet<String>()

    val geo: List<GeoPunt> = bouwGeo()

    /**
     * Declared after geo because naarPerrons reads geo; property initialisers run top to bottom,
     * so geo must be built first, and geo is built from bron, not from rit.
     */
    val rit: Rit = naarPerrons(bron)

    init {
        // The first stop counts as already visited, so it is never the next stop or a snap target.
        rit.stops.firstOrNull()?.let { gehalteerd.add(it.code) }
    }

    val tijdlijn: List<Pair<Double, Double>> = buildList {  // (km, minuten)
        for (p in rit.punten) {
            // Aankomst en vertrek elk als eigen punt op de tijdlijn.
            p.tijdAan?.let { add(p.km to it.toDouble()) }
            // A separate departure point is added only for stops whose departure differs from
            // arrival. The dwell is then a span with equal km and rising time.
            p.vertrek?.let { if (p.stopt && it != p.tijdAan) add(p.km to it.toDouble()) }
        }
    }

    /** Aandeel van de rit dat over geanalyseerd spoor loopt. */
    val dekking: Double

    init {
        var spoorKm = 0.0
        for (i in 0 until geo.size - 1)
            // Only segments with both ends on analysed track count; the result is clipped to 0..1,
            // and is 0 for a trip of zero length.
            if (geo[i].lint >= 0 && geo[i + 1].lint >= 0) spoorKm += geo[i + 1].km - geo[i].km
        dekking = if (bron.lengteKm > 0) (spoorKm / bron.lengteKm).coerceIn(0.0, 1.0) else 0.0
    }

    /** Punten langs de route (overwegen en dienstregelpunten), gesorteerd op km. */
    val langs: List<LangsPunt> by lazy { bouwLangs() }

    /** Seinen langs de route in onze rijrichting, gesorteerd op km. */
    val seinen: List<LangsSein> by lazy { bouwSeinen() }

    /** Km van de eerstvolgende halte waar nog niet gehalteerd is. */
    val volgendeHalteKm: Double?
        get() {
            val k = km ?: return null
            // The 1 m tolerance still returns a stop we are at but have not yet registered as
            // visited.
            return rit.punten.firstOrNull { it.stopt && it.code !in gehalteerd && it.km >= k - 0.001 }?.km
        }

    /** Haltes verschuiven naar het routepunt dat het dichtst bij hun perron ligt. */
    private fun naarPerrons(r: Rit): Rit {
        val inf = infra ?: return r
        val punten = r.punten; val g = geo
        if (g.size < 2) return r
        val nieuw = ArrayList<LintPunt>(punten.size)
        for ((i, p) in punten.withIndex()) {
            var km = p.km
            inf.perron(p.code, p.spoor)?.let { (la, lo) ->
                val mx = cos(Math.toRadians(la)) * 111320.0; val my = 110540.0
                var best = Double.MAX_VALUE; var bestKm = p.km
                for (j in 0 until g.size - 1) {
                    val a = g[j]; val b = g[j + 1]
                    // Only segments within PERRON_MAX_SCHUIF_KM of the stop can hold its platform.
                    if (b.km < p.km - PERRON_MAX_SCHUIF_KM || a.km > p.km + PERRON_MAX_SCHUIF_KM) continue  // niet nabij de halte
                    val ax = (a.lon - lo) * mx; val ay = (a.lat - la) * my
                    val bx = (b.lon - lo) * mx; val by = (b.lat - la) * my
                    val dx = bx - ax; val dy = by - ay; val l2 = dx * dx + dy * dy
                    // t is clamped so the closest point stays on the segment. Duplicate points (l2
                    // == 0) use the start point and avoid a division by zero.
                    val t = if (l2 == 0.0) 0.0 else (-(ax * dx + ay * dy) / l2).coerceIn(0.0, 1.0)
                    val d = hypot(ax + t * dx, ay + t * dy)
                    if (d < best) { best = d; bestKm = a.km + (b.km - a.km) * t }
                }
                if (best <= PERRON_MAX_M && abs(bestKm - p.km) <= PERRON_MAX_SCHUIF_KM) km = bestKm
            }
            // volgorde blijft zuiver: tussen de vorige en de volgende halte houden
            val ondergrens = (nieuw.lastOrNull()?.km ?: Double.NEGATIVE_INFINITY) + 0.01
            val bovengrens = (punten.getOrNull(i + 1)?.km ?: Double.POSITIVE_INFINITY) - 0.01
            // An empty window, such as a previous stop shifted to 12.000 with the next at 12.015,
            // keeps the original km.
            km = if (ondergrens <= bovengrens) km.coerceIn(ondergrens, bovengrens) else p.km
            // The original instance is reused when the km did not change.
            nieuw.add(if (km == p.km) p else p.copy(km = km))
        }
        return r.copy(punten = nieuw)
    }

    private fun bouwGeo(): List<GeoPunt> {
        val lijst = ArrayList<GeoPunt>()
        // Points whose km would go backwards are dropped, so geo km never decreases.
        // kilometrering, coordinaatOp and the coverage sum rely on that order.
        fun voeg(p: GeoPunt) { if (lijst.isEmpty() || p.km >= lijst.last().km) lijst.add(p) }
        // Each stretch between two consecutive stopping points follows the track path; the stop
        // shared by two stretches is added twice with equal km.
        val pts = bron.punten
        // Per stuk tussen twee stops het geanalyseerde spoortracé volgen.
        for ((i, j) in pts.indices.filter { pts[it].stopt }.zipWithNext()) {
            val a = pts[i]; val b = pts[j]
            val s = spoor
            val pad = s?.pad(a.code, b.code)
            if (s == null || pad == null || pad.size < 2) {   // geen spoortracé → lijn door de stations
                // lint -1 marks points that are not on analysed track.
                for (k in i..j) voeg(GeoPunt(pts[k].lat, pts[k].lon, pts[k].km, -1, 0.0))
                continue
            }
            val cum = DoubleArray(pad.size)
            for (k in 1 until pad.size) cum[k] = cum[k - 1] +
                meter(s.lat(pad[k - 1]), s.lon(pad[k - 1]), s.lat(pad[k]), s.lon(pad[k]))
            val totaal = cum.last()
            for (k in pad.indices) {
                val n = pad[k]
                // Timetable km is spread over the path in proportion to metres travelled. Example:
                // a.km 10, b.km 14, a 3000 m path, and a node at 750 m gives 11.0.
                val rkm = if (totaal > 0) a.km + (b.km - a.km) * cum[k] / totaal else a.km
                voeg(GeoPunt(s.lat(n), s.lon(n), rkm, s.lint(n), s.km(n)))
            }
        }
        // Bij te weinig geanalyseerd spoor dient de dienstregeling zelf als lijn.
        if (lijst.size < 2) pts.forEach { voeg(GeoPunt(it.lat, it.lon, it.km, -1, 0.0)) }
        return lijst
    }

    private fun bouwLangs(): List<LangsPunt> {
        val inf = infra ?: return emptyList()
        val punten = inf.punten
        val g = geo
        if (g.size < 2) return emptyList()
        var la0 = 90.0; var la1 = -90.0; var lo0 = 180.0; var lo1 = -180.0
        for (p in g) { la0 = minOf(la0, p.lat); la1 = maxOf(la1, p.lat)
            lo0 = minOf(lo0, p.lon); lo1 = maxOf(lo1, p.lon) }
        val m = 0.002   // marge rond de route
        val halteCodes = rit.punten.map { it.code.uppercase() }.toSet()
        val ruw = mutableListOf<LangsPunt>()
        for (q in punten) {
            if (q.lat < la0 - m || q.lat > la1 + m || q.lon < lo0 - m || q.lon > lo1 + m) continue
            // Dienstregelpunten die zelf punt van de rit zijn niet nog eens tonen.
            if (q.soort == 'D' && q.code.uppercase() in halteCodes) continue
            // Afstand tot dichtstbijzijnde segment (zelfde projectiewijze als de positie-lookup).
            val maxm = if (q.soort == 'O') OVERWEG_MAX_M else DIENSTREGELPUNT_MAX_M
            val mx = cos(Math.toRadians(q.lat)) * 111320.0; val my = 110540.0
            var best = Double.MAX_VALUE; var bestKm = 0.0; var bestI = 0
            for (k in 0 until g.size - 1) {
                val a = g[k]; val b = g[k + 1]
                // 0.002° latitude is about 220 m, well above DIENSTREGELPUNT_MAX_M and
                // OVERWEG_MAX_M, so this box test only skips segments that are too far anyway.
                if (minOf(a.lat, b.lat) - q.lat > 0.002 || q.lat - maxOf(a.lat, b.lat) > 0.002 ||
                    minOf(a.lon, b.lon) - q.lon > 0.003 || q.lon - maxOf(a.lon, b.lon) > 0.003) continue
                val ax = (a.lon - q.lon) * mx; val ay = (a.lat - q.lat) * my
                val bx = (b.lon - q.lon) * mx; val by = (b.lat - q.lat) * my
                val dx = bx - ax; val dy = by - ay; val l2 = dx * dx + dy * dy
                val t = if (l2 == 0.0) 0.0 else (-(ax * dx + ay * dy) / l2).coerceIn(0.0, 1.0)
                val d = hypot(ax + t * dx, ay + t * dy)
                if (d < best) { best = d; bestKm = a.km + (b.km - a.km) * t; bestI = k }
            }
            if (best > maxm) continue
            ruw.add(LangsPunt(q.soort, q.code, q.naam, bestKm,
                listOf(richtingVoor(q, g[bestI], g[bestI + 1]))))
        }
        ruw.sortBy { it.km }
        // Overwegen vlak na elkaar samenvoegen tot één punt met alle richtingen;
        // elk dienstregelpunt maar één keer.
        val dun = mutableListOf<LangsPunt>()
        for (p in ruw) {
            // A crossing is compared with the last kept point of its own kind. The merged point
            // keeps the first km, so a chain only merges while each crossing is within 30 m of
            // that first one.
            val i = dun.indexOfLast { it.soort == p.soort }
            val v = dun.getOrNull(i)
            if (p.soort == 'O' && v != null && p.km - v.km < OVERWEG_SAMEN_KM
                && (p.code == v.code || (!p.perRichting && !v.perRichting)))
                dun[i] = LangsPunt('O', v.code, v.naam, v.km, v.richtingen + p.richtingen)
            else if (p.soort == 'D' && dun.any { it.soort == 'D' && it.code == p.code })
                continue
            else dun.add(p)
        }
        return dun
    }

    private fun bouwSeinen(): List<LangsSein> {
        val inf = infra ?: return emptyList()
        val alle = inf.seinen
        val g = geo
        if (g.size < 2) return emptyList()
        var la0 = 90.0; var la1 = -90.0; var lo0 = 180.0; var lo1 = -180.0
        for (p in g) { la0 = minOf(la0, p.lat); la1 = maxOf(la1, p.lat)
            lo0 = minOf(lo0, p.lon); lo1 = maxOf(lo1, p.lon) }
        val uit = ArrayList<LangsSein>()
        for (q in alle) {
            if (q.lat < la0 - 0.002 || q.lat > la1 + 0.002 || q.lon < lo0 - 0.003 || q.lon > lo1 + 0.003) continue
            val mx = cos(Math.toRadians(q.lat)) * 111320.0; val my = 110540.0
            var best = Double.MAX_VALUE; var bestKm = 0.0; var bestZij = 0.0; var bestRi = 0.0
            for (k in 0 until g.size - 1) {
                val a = g[k]; val b = g[k + 1]
                if (minOf(a.lat, b.lat) - q.lat > 0.002 || q.lat - maxOf(a.lat, b.lat) > 0.002 ||
                    minOf(a.lon, b.lon) - q.lon > 0.003 || q.lon - maxOf(a.lon, b.lon) > 0.003) continue
                val ax = (a.lon - q.lon) * mx; val ay = (a.lat - q.lat) * my
                val bx = (b.lon - q.lon) * mx; val by = (b.lat - q.lat) * my
                val dx = bx - ax; val dy = by - ay; val l2 = dx * dx + dy * dy
                // Zero-length segments have no direction, so they cannot serve for zij or the
                // bearing.
                if (l2 == 0.0) continue
                val t = (-(ax * dx + ay * dy) / l2).coerceIn(0.0, 1.0)
                val px = ax + t * dx; val py = ay + t * dy
                val d = hypot(px, py)
                // zij is the signed perpendicular offset in metres: the cross product divided by
                // the segment length. Its sign tells the two sides of the track apart.
                if (d < best) {
                    best = d
                    bestKm = a.km + (b.km - a.km) * t
                    // zijdelingse afstand van het sein tot het segment
                    bestZij = (-py * dx + px * dy) / sqrt(l2)
                    // atan2(dx, dy), with x east and y north, gives a bearing measured from north
                    // in degrees.
                    bestRi = Math.toDegrees(atan2(dx, dy))
                }
            }
            if (best > SEIN_MAX_M) continue
            // Alleen seinen die in onze rijrichting kijken.
            val verschil = ((q.richting - bestRi) % 360 + 540) % 360 - 180
            // verschil is wrapped into [-180, 180); adding 540 keeps Kotlin's % positive. Example:
            // signal 10°, segment 350° gives -340 -> 200 -> 20, so the signal is kept.
            if (abs(verschil) > 60.0) continue
            val codes = rit.punten.map { it.code.uppercase() }.toSet()
            // perrons keeps only stations of this trip.
            uit.add(LangsSein(q.nummer, q.soort, bestKm, bestZij, q.perrons.filterKeys { it in codes }))
        }
        uit.sortBy { it.km }
        return uit
    }

    /** Seinen langs de route, gegroepeerd; per groep alleen de seinen die bij ons spoor horen. */
    fun seinenVoorTrein(spoorBij: (LintPunt, Boolean) -> String?, misschienLinks: Boolean): List<List<LangsSein>> {
        // Oordeel per sein: staat het bij het spoor uit de dienstregeling?
        // null = daar is niets over te zeggen.
        fun opOnsSpoor(s: LangsSein): Boolean? {
            // The trip's stations are tried nearest first, and the first station with a known
            // track decides. An exact track match gives true; otherwise the leading digits are
            // compared, so "5a" matches "5b". A track without leading digits and no exact match
            // gives false.
            if (s.perrons.isEmpty()) return null
            val eigen = rit.punten.filter { s.perrons.containsKey(it.code.uppercase()) }
                .sortedBy { abs(it.km - s.km) }
            for (d in eigen) {
                val dr = spoorBij(d, s.km > d.km)?.trim()?.lowercase()
                if (dr.isNullOrEmpty()) continue
                val sporen = s.perrons[d.code.uppercase()].orEmpty()
                if (dr in sporen) return true
                val nr = dr.takeWhile { it.isDigit() }
                return nr.isNotEmpty() && sporen.any { it.takeWhile { c -> c.isDigit() } == nr }
            }
            return null
        }
        val oord = seinen.associateWith { opOnsSpoor(it) }
        // Seinen zonder oordeel vervallen als er vlakbij een sein op ons spoor staat.
        val ankers = seinen.filter { oord[it] == true }
        val gefilt = seinen.filter { s -> when (oord[s]) {
            true -> true; false -> false
            // A signal with no verdict survives only if no signal on our track lies within 0.15
            // km.
            null -> ankers.none { abs(it.km - s.km) <= SEIN_ANKER_KM } } }
        val groepen = mutableListOf<MutableList<LangsSein>>()
        for (s in gefilt) {
            val g = groepen.lastOrNull()
            // Distance is measured to the first signal of the group, so a group never spans 60 m
            // or more.
            if (g != null && s.km - g.first().km < SEIN_SAMEN_KM) g.add(s)
            else groepen.add(mutableListOf(s))
        }
        // A group of two signals, neither judged, is narrowed to the one with the smallest signed
        // zij. This happens only when misschienLinks is false, the offsets differ by 3 to 15 m and
        // both are under 14 m.
        return groepen.map { groep ->
            when {
                groep.size == 1 -> groep
                // Seinen die volgens de dienstregeling bij ons spoor horen.
                groep.any { oord[it] == true } -> groep.filter { oord[it] == true }
                // Paar naast elkaar zonder oordeel: het sein met de kleinste zij-waarde kiezen.
                !misschienLinks && groep.size == 2
                    && abs(groep[0].zij - groep[1].zij) in 3.0..15.0
                    && groep.all { abs(it.zij) < 14.0 } -> listOf(groep.minBy { it.zij })
                else -> groep
            }
        }
    }

    class LangsSein(
        val nummer: String,
        val soort: Char,          // P = P-sein, V = voorsein, anders bediend sein
        val km: Double,           // kilometrering op onze dienstregeling
        val zij: Double,          // zijdelingse afstand tot ons spoor in meters
        val perrons: Map<String, Set<String>>, // stations van de rit met de sporen waar dit sein bij hoort
    ) {
        /** Korte aanduiding met nummer. */
        val tekst: String get() = when (soort) {
            'P' -> "P-Sein $nummer"; 'V' -> "VS $nummer"; else -> "Sein $nummer"
        }
        /** Naam van de soort sein. */
        val soortNaam: String get() = when (soort) {
            'P' -> "P-sein"; 'V' -> "voorsein"; else -> "bediend sein"
        }
    }

    /** Voor welke rijrichting en welk perron een overweg geldt; null als dat niet bekend is. */
    private fun richtingVoor(q: Infrapunt, a: GeoPunt, b: GeoPunt): Richting? {
        if (q.soort != 'O' || (q.hoek == null && q.perronStation == null)) return null
        val rechts = q.hoek?.let {
            // Kant van de hoek ten opzichte van de rijrichting via het kruisproduct.
            val dO = (b.lon - a.lon) * cos(Math.toRadians(q.lat)); val dN = b.lat - a.lat
            val nO = sin(Math.toRadians(it.toDouble())); val nN = cos(Math.toRadians(it.toDouble()))
            // A negative cross product of the travel direction and the angle's unit vector means
            // the right-hand side. Zero-length segments give null.
            if (dO == 0.0 && dN == 0.0) null else dO * nN - dN * nO < 0
        }
        // The platform station counts only if it is a stop of this trip, ignoring case.
        val station = q.perronStation?.takeIf { s -> rit.punten.any { p -> p.code.equals(s, true) } }
        if (rechts == null && station == null) return null
        return Richting(rechts, station, q.perronWel, q.perronNiet)
    }

    /** Eerste overweg vóór ons binnen `binnenKm` waarvoor `geldt` waar is; null zonder positie. */
    fun volgendeOverweg(binnenKm: Double, geldt: (LangsPunt) -> Boolean = { true }): LangsPunt? {
        val k = km ?: return null
        return langs.firstOrNull {
            // The 5 m margin keeps a crossing at the current position from being returned.
            it.soort == 'O' && it.km > k + 0.005 && it.km - k <= binnenKm && geldt(it)
        }
    }

    private fun meter(la1: Double, lo1: Double, la2: Double, lo2: Double): Double {
        val mx = cos(Math.toRadians((la1 + la2) / 2)) * 111320.0
        return hypot((lo2 - lo1) * mx, (la2 - la1) * 110540.0)
    }

    /** (lintindex, lint-km) voor een rit-km; null zonder geanalyseerd spoor.
        Buiten een lint geldt het dichtstbijzijnde punt. */
    fun kilometrering(kmPos: Double): Pair<Int, Double>? {
        val g = geo
        if (g.isEmpty()) return null
        // Before the start, index 0 is used; past the end, the last segment.
        var i = g.indexOfLast { it.km <= kmPos }.coerceAtLeast(0)
        if (i >= g.size - 1) i = g.size - 2
        // Only a single-point geo leaves no segment.
        if (i < 0) return null
        val a = g[i]; val b = g[i + 1]
        if (a.lint >= 0 && a.lint == b.lint && b.km > a.km) {
            val f = ((kmPos - a.km) / (b.km - a.km)).coerceIn(0.0, 1.0)
            return a.lint to (a.lintKm + (b.lintKm - a.lintKm) * f)
        }
        // Between different lints, or off analysed track, the nearer endpoint decides.
        val best = if (kmPos - a.km < b.km - kmPos) a else b
        return if (best.lint >= 0) best.lint to best.lintKm else null
    }

    fun lintNaam(lint: Int): String = spoor?.lintNaam?.getOrNull(lint) ?: ""

    fun update(loc: Location) {
        // Dichtstbijzijnde punt op de route.
        val mx = cos(Math.toRadians(loc.latitude)) * 111320.0
        val my = 110540.0
        var best = Double.MAX_VALUE
        var bestKm = 0.0
        val vorige = km
        val pt = geo
        for (i in 0 until pt.size - 1) {
            val ax = (pt[i].lon - loc.longitude) * mx; val ay = (pt[i].lat - loc.latitude) * my
            val bx = (pt[i + 1].lon - loc.longitude) * mx; val by = (pt[i + 1].lat - loc.latitude) * my
            val dx = bx - ax; val dy = by - ay; val l2 = dx * dx + dy * dy
            val t = if (l2 == 0.0) 0.0 else (-(ax * dx + ay * dy) / l2).coerceIn(0.0, 1.0)
            var d = hypot(ax + t * dx, ay + t * dy)
            val kmHier = pt[i].km + (pt[i + 1].km - pt[i].km) * t
            // Meer dan een km terugspringen krijgt een strafafstand.
            if (vorige != null && kmHier < vorige - 1.0) d += 1500.0
            if (d < best) { best = d; bestKm = kmHier }
        }
        afstandTotRouteM = if (vorige != null && bestKm < vorige - 1.0) best - 1500.0 else best
        opRoute = best < MAX_AFWIJKING_M
        // Off the route, km, vertragingSec and kmMoment keep their last values.
        if (!opRoute) {
            // buiten bereik: geen vertraging, niet stil en snelheid 0
            vertraging = null; stilBij = null; snelheidMs = 0.0; return
        }
        // Without a speed reading the train never counts as standing still.
        val stil = loc.hasSpeed() && loc.speed < STIL_MS
        // Alleen echte halteerpunten in de buurt tellen als stilstand bij een station.
        stilBij = if (stil) rit.punten.firstOrNull { it.stopt && abs(it.km - bestKm) < STATION_STRAAL_KM } else null
        val sb = stilBij
        kmMoment = SystemClock.elapsedRealtime()
        sb?.let { gehalteerd.add(it.code) }
        // Within 250 m of a station where we stand, km snaps exactly to that station.
        if (sb != null && abs(sb.km - bestKm) < VASTZETTEN_KM) {
            km = sb.km; snelheidMs = 0.0   // snap naar perron
        } else if (!stil && loc.hasSpeed()) {
            // Positie vooruitschuiven met de ouderdom van de fix (elapsedRealtimeNanos).
            val verouderd = if (loc.elapsedRealtimeNanos > 0L) ((SystemClock.elapsedRealtimeNanos()
                - loc.elapsedRealtimeNanos) / 1e9).coerceIn(0.0, GPS_VOORUIT_MAX_S) else 0.0
            // The fix age is clamped to 0..2 s and is 0 when the fix has no elapsedRealtimeNanos.
            // Example: 20 m/s at an age of 1.5 s moves km ahead by 0.03.
            km = loc.speed * verouderd / 1000.0 + bestKm
            snelheidMs = loc.speed.toDouble()
        } else {
            km = bestKm; snelheidMs = 0.0
        }
        // Langzaam rijdend vlak na een nog niet gehaalde halte: op die halte vastzetten.
        if (sb == null && loc.hasSpeed() && loc.speed < AFREMMEN_MS) {
            // This compares against km, which may have been pushed ahead, and against bestKm. A
            // not-yet-visited stop behind us within 250 m pulls km back onto it.
            rit.punten.firstOrNull { it.stopt && it.code !in gehalteerd && it.km < (km ?: 0.0) && bestKm - it.km < VASTZETTEN_KM }
                ?.let { km = it.km; snelheidMs = 0.0 }
        }
        // Vertraging: bij stilstand aan een station t.o.v. de vertrektijd, anders t.o.v.
        // de geplande tijd op deze km; afgevlakt over de metingen.
        val n = nuMinuten(loc.time)
        // Standing at a station, delay is measured against its departure and is never negative;
        // otherwise it is measured against the planned time at the matched km.
        val ruw: Double? = if (sb != null) sb.vertrek?.let { if (n > it) n - it else 0.0 }
                           else geplandOp(bestKm)?.let { n - it }
        if (ruw != null) {
            val g0 = vertragingGlad
            // Exponential smoothing, each fix counting for 20%. Example: smoothed 2.0, raw 7.0
            // gives 0.8*2 + 0.2*7 = 3.0 minutes. The first raw value is taken as is.
            val glad = if (g0 == null) ruw else 0.8 * g0 + 0.2 * ruw
            vertragingGlad = glad
            vertraging = glad.roundToInt()
            vertragingSec = (glad * 60).roundToInt()
        }
    }

    /** minuten van middernacht → kilometrering volgens de ritdienstregeling. */
    fun kmOpTijd(min: Double): Double {
        if (tijdlijn.isEmpty()) return 0.0
        if (min <= tijdlijn.first().second) return tijdlijn.first().first
        for (i in 0 until tijdlijn.size - 1) {
            val (k0, t0) = tijdlijn[i]; val (k1, t1) = tijdlijn[i + 1]
            if (t0 <= min && min <= t1)
                return if (t1 > t0) k0 + (k1 - k0) * (min - t0) / (t1 - t0) else k1
        }
        return tijdlijn.last().first
    }

    /** kilometrering → coördinaat volgens de routegeometrie. */
    fun coordinaatOp(kmPos: Double): Pair<Double, Double> {
        val pt = geo
        if (kmPos <= pt.first().km) return pt.first().lat to pt.first().lon
        for (i in 0 until pt.size - 1) {
            val a = pt[i]; val b = pt[i + 1]
            if (a.km <= kmPos && kmPos <= b.km) {
                val f = if (b.km > a.km) (kmPos - a.km) / (b.km - a.km) else 0.0
                return (a.lat + (b.lat - a.lat) * f) to (a.lon + (b.lon - a.lon) * f)
            }
        }
        return pt.last().lat to pt.last().lon
    }

    /** kilometrering → verwacht moment (min van middernacht) volgens de tijdlijn. */
    fun geplandOp(kmPos: Double): Double? {
        if (tijdlijn.isEmpty()) return null
        if (kmPos <= tijdlijn.first().first) return tijdlijn.first().second
        for (i in 0 until tijdlijn.size - 1) {
            val (k0, t0) = tijdlijn[i]; val (k1, t1) = tijdlijn[i + 1]
            if (k0 <= kmPos && kmPos <= k1) {
                // Spans with equal km (dwells) have no km slope, so the search skips them instead
                // of dividing by zero.
                if (k1 <= k0) continue
                return t0 + (t1 - t0) * (kmPos - k0) / (k1 - k0)
            }
        }
        return tijdlijn.last().second
    }

    fun nuMinuten(ms: Long = System.currentTimeMillis()): Double {
        val c = Calendar.getInstance().apply { timeInMillis = ms }
        var nu = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) +
            c.get(Calendar.SECOND) / 60.0
        // Nachtdienst: na middernacht doortellen als de rit de vorige avond begon.
        val begin = tijdlijn.firstOrNull()?.second ?: return nu
        // A timetable start more than 12 hours after the clock means the trip began the previous
        // evening. Example: start 1410 (23:30), now 15 (00:15): 1410 - 15 = 1395 > 720, so now
        // becomes 1455.
        if (begin - nu > 720) nu += 1440
        return nu
    }

    fun volgendeStop(): LintPunt? {
        // A stop counts only from 50 m ahead, and never the station where we are standing.
        val k = km ?: return rit.stops.firstOrNull()
        // Eerste stop vóór de trein, niet het station waar we nu stilstaan.
        return rit.punten.firstOrNull { it.stopt && it.km > k + 0.05 && it != stilBij }
    }
}
