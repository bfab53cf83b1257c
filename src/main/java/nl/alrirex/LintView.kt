package nl.alrirex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import java.util.Locale
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.min

/** 08:14:32. Rekent modulo een etmaal, dus ook seconden voorbij middernacht of negatief. */
fun klokSec(seconden: Int): String {
    // Kotlin's % keeps the sign, so -60 becomes 86340: 23:59:00.
    val sec = ((seconden % 86400) + 86400) % 86400
    return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
}

/**
 * Verticale liniaal langs de route: onderaan de trein (driehoek), daarboven
 * de komende stations, punten en seinen op een logaritmische schaal.
 */
class LintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var achtergrond: Int = Color.parseColor("#12161B")
    private val spoorVerf = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dp(10f); strokeCap = Paint.Cap.ROUND
    }
    private val spoorGereden = Paint(spoorVerf)
    private val stopVul = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stopRand = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = dp(4f)
    }
    private val doorStreep = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = dp(3f) }
    private val afkStop = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(21f); typeface = Typeface.DEFAULT_BOLD }
    private val spoorNr = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(21f) }
    private val tijdStop = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(17f); typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD) }
    private val afkDoor = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(16f) }
    private val tijdDoor = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(15f); typeface = Typeface.MONOSPACE }
    private val afkDrp = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(16f); typeface = Typeface.DEFAULT_BOLD }
    private val drpRand = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(2f) }
    private val drpVul = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drpPad = Path()
    private val trein = Paint(Paint.ANTI_ALIAS_FLAG)
    private val seinNr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(14f); typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.RIGHT
    }
    private val rood = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = dp(3f); style = Paint.Style.STROKE }
    private val streep = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = dp(2f) }
    private val labelAchter = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelTekst = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = sp(12f); typeface = Typeface.DEFAULT_BOLD }
    private val meldingAchter = Paint(Paint.ANTI_ALIAS_FLAG)
    private val melding = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(20f); textAlign = Paint.Align.CENTER }
    private val schaal = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = dp(1f) }
    private val schaalTekst = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(12f) }

    // Thema-kleuren: default donker, geüpdatet via `thema`.
    private var oranje: Int = Color.parseColor("#FFB300")
    private var tekstKleur: Int = Color.WHITE

    var thema: Thema = Thema.DONKER
        set(v) { field = v; pasThemaToe(); invalidate() }

    /**
     * This runs after every Paint it recolours has been initialised. pasThemaToe needs those
     * Paints and dp(), which already works because the View constructor has run.
     */
    init {
        pasThemaToe()
    }

    /** De rit komt altijd uit de actieve volger. */
    private val rit: Rit? get() = volger?.rit

    private fun sp(v: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, resources.displayMetrics)

    private fun dp(v: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)

    private fun pasThemaToe() {
        val t = thema
        achtergrond = t.achtergrond
        spoorVerf.color = t.spoor
        spoorGereden.color = t.spoorGereden
        stopVul.color = t.stopVul
        stopRand.color = t.stopRand
        // Light themes get a thinner stop outline than dark ones.
        stopRand.strokeWidth = dp(if (t.donker) 4f else 3f)
        doorStreep.color = t.doorStreep
        tekstKleur = t.tekst
        afkStop.color = t.tekst
        spoorNr.color = t.tekst
        oranje = t.verwacht
        tijdStop.color = t.tijd
        afkDoor.color = t.naamDoor
        tijdDoor.color = t.tijdDoor
        afkDrp.color = t.paars
        drpRand.color = t.paars
        trein.color = t.trein
        rood.color = t.rood
        streep.color = t.hint
        meldingAchter.color = t.meldingAchter
        melding.color = t.meldingTekst
        schaal.color = t.raster
        schaalTekst.color = t.rasterTekst
    }

    var posKm: Double? = null; private set
    private var snelheidMs = 0.0
    private var posMoment = 0L       // wanneer posKm gold
    private var grensKm: Double? = null   // niet voorbij dit punt extrapoleren
    // De weergegeven positie is de basisextrapolatie plus `glijVerschil`,
    // dat lineair naar nul wegvalt. Zo schuift de lijn mee in plaats van te
    // springen wanneer er nieuwe data binnenkomt.
    private var glijVerschil = 0.0
    private var glijVanaf = 0L
    var live: LiveRit? = null
        set(v) { field = v; invalidate() }

    /** Wat `posKm` op dit moment zou zijn (voortgeschat t/m nu). null als er
     *  geen posKm is. Houdt rekening met grensKm zodat er niet voorbij de
     *  grens wordt doorgeschat. */
    private fun basisPos(nu: Long): Double? {
        val p = posKm ?: return null
        if (snelheidMs <= 0.0) return p
        // The clock gap is clamped to 0–1.5 s, so a stale or future timestamp can never push the
        // estimate far. Speed is in m/s and position in km: at 20 m/s and 1 s, 20 × 1 / 1000 adds
        // 0.02 km.
        val dt = ((nu - posMoment) / 1000.0).coerceIn(0.0, 1.5)
        val geextra = p + snelheidMs * dt / 1000.0
        // The limit only caps the estimate while the last fix is at or before it. A fix already
        // past grensKm keeps extrapolating freely instead of being pulled back.
        return grensKm?.let { g -> if (p <= g) min(geextra, g) else geextra } ?: geextra
    }

    /**
     * De weergegeven positie: basis-extrapolatie plus een restant dat over
     * [GLIJ_MS] lineair naar nul valt. Zo schuift de lijn geleidelijk naar de
     * nieuwe data i.p.v. te springen.
     */
    private fun getekendePos(nu: Long): Double? {
        val b = basisPos(nu) ?: return null
        // rest falls from 1 to 0 over GLIJ_MS. With glijVerschil 0.1 km, 1250 ms in, 0.05 km is
        // still added. Past 2500 ms rest goes negative and is treated as 0.
        val rest = 1.0 - (nu - glijVanaf).toDouble() / GLIJ_MS
        return b + glijVerschil * (if (rest > 0) rest else 0.0)
    }

    fun zetPositie(km: Double?, snelheid: Double, moment: Long, grens: Double?) {
        // Zelfde waarden = dezelfde extrapolatie
        if (km == posKm && moment == posMoment && snelheid == snelheidMs && grens == grensKm) return
        val nu = android.os.SystemClock.elapsedRealtime()
        // This must be read before the fields below are overwritten, because it is the position
        // the old data still draws.
        val oud = getekendePos(nu)        // waar de lijn nu staat
        posKm = km; snelheidMs = snelheid; posMoment = moment; grensKm = grens
        val nieuw = basisPos(nu)          // waar de nieuwe data 'm zegt
        // Alleen glijden bij een sprong tussen 3 m en 0,4 km; anders springen.
        val spr = if (oud != null && nieuw != null) {
            val sn = abs(oud - nieuw)
            // glijVerschil = oud − nieuw makes the drawn position start exactly where it was. For
            // example, old 10.10 and new 10.00 gives 0.1, which decays to zero. Sprongen under 3 m
            // or over 0.4 km snap at once.
            if (sn in 0.003..0.4) oud - nieuw else 0.0
        } else 0.0
        glijVerschil = spr
        glijVanaf = nu
        invalidate()
    }
    var status: String? = null
        set(v) { if (v != field) { field = v; invalidate() } }

    var vertragingSec: Int? = null
        set(v) { field = v; invalidate() }

    /** De actieve volger beantwoordt alle bron-vragen van de liniaal. */
    var volger: RouteVolger? = null
        set(v) {
            // The reset compares by identity. Assigning the same follower again keeps the current
            // position and glide.
            if (v !== field) {
                // Positie van de vorige rit is voor deze niet geldig
                posKm = null
                glijVerschil = 0.0
            }
            field = v
            invalidate()
        }

    /** Staat de trein op de route? Zo niet, dan wordt de treinmarker dof. */
    var opRoute: Boolean = true
        set(v) { field = v; invalidate() }

    /** Dienstregelpunten (soort 'D') als ruitjes op het spoor tonen. */
    var toonDienstregelpunten: Boolean = true
        set(v) { field = v; invalidate() }

    /** Langskomende seinen links van het spoor tonen. */
    var toonSeinen: Boolean = true
        set(v) { field = v; invalidate() }
    var seinen: List<RouteVolger.LangsSein> = emptyList()
        set(v) { if (v != field) { field = v; invalidate() } }

    companion object {
        val AFSTANDEN = intArrayOf(0, 1, 2, 4, 8)
        const val GLIJ_MS = 2500L   // duur van het glijden
        const val BEREIK_KM = 8.0
        const val SCHAAL_KM = 0.5
    }

    override fun onDraw(c: Canvas) {
        c.drawColor(achtergrond)
        val r = rit
        if (r == null) {
            c.drawText("Voer een treinnummer in", width / 2f, height / 2f, melding)
            return
        }
        val nu = android.os.SystemClock.elapsedRealtime()
        // Without a position everything is laid out as if the train stands at km 0 of the route.
        val pos = getekendePos(nu) ?: 0.0
        // Door blijven tekenen terwijl de trein rijdt OF nog glijdt
        val rijdt = posKm != null && snelheidMs > 0.5 && nu - posMoment < 1500
        val schuift = glijVerschil != 0.0 && nu - glijVanaf < GLIJ_MS
        // This keeps redrawing about every 50 ms while the train moves or the glide is running.
        // Otherwise the view only redraws on a setter.
        if (rijdt || schuift) postInvalidateDelayed(50)

        val x = dp(165f)                    // x van het spoor
        val treinY = height - dp(34f)
        val boven = dp(22f)
        val hoogte = treinY - boven
        // Logaritmische schaal: dichtbij breed, verderop samengedrukt.
        val noemer = ln(1 + BEREIK_KM / SCHAAL_KM)
        fun yVoor(km: Double): Float {
            val d = km - pos
            return if (d >= 0) {
                (treinY - ln(1 + d / SCHAAL_KM) / noemer * hoogte).toFloat()
            } else {
                // Voorbijgereden deel: lineair verder met de helling bij de trein
                (treinY - d / (noemer * SCHAAL_KM) * hoogte).toFloat()
            }
        }
        // The window runs from 150 m behind the train to the end of the log range ahead.
        fun zichtbaar(km: Double) = km >= pos - 0.15 && km <= pos + BEREIK_KM

        // Afstandsmarkeringen
        AFSTANDEN.forEach { d ->
            val yy = yVoor(pos + d)
            c.drawLine(0f, yy, width.toFloat(), yy, schaal)
            c.drawText("$d km", dp(6f), yy - dp(4f), schaalTekst)
        }

        // Spoor: het stuk vóór de trein en het gereden stuk eronder
        val eindY = if (r.lengteKm - pos <= BEREIK_KM) yVoor(r.lengteKm) else boven - dp(10f)
        c.drawLine(x, treinY, x, eindY, spoorVerf)
        c.drawLine(x, height.toFloat(), x, treinY, spoorGereden)

        val lv = live
        val v = volger
        val rechts = x + dp(26f)
        // These are vertical bands already taken by labels. Stops reserve theirs first, so
        // pass-through names and then service points only fill the gaps left over.
        val bezet = mutableListOf<ClosedFloatingPointRange<Float>>()

        val punten = r.punten.filter { zichtbaar(it.km) }
        // Stops: volgens de dienstregeling, of live gemeld en niet vervallen.
        val stops = punten.filter { p ->
            p.stopt || lv?.stop(p.code)?.let { it.stopt && !it.vervalt } == true
        }

        // Ruimte van de stops reserveren voor de labels
        stops.forEach { p ->
            val yy = yVoor(p.km)
            bezet.add((yy - dp(13f))..(yy + dp(13f)))
        }

        // Dienstregelpunten als ruitjes op het spoor
        val drp = if (toonDienstregelpunten) v?.langs
            ?.filter { it.soort == 'D' && zichtbaar(it.km) }
            ?: emptyList() else emptyList()
        // This is set on every draw because the background changes with the theme. Filling before
        // stroking hides the track inside the diamond.
        drpVul.color = achtergrond
        drp.forEach { p ->
            val yy = yVoor(p.km)
            val k = dp(7f)
            drpPad.reset()
            drpPad.moveTo(x, yy - k); drpPad.lineTo(x + k, yy)
            drpPad.lineTo(x, yy + k); drpPad.lineTo(x - k, yy); drpPad.close()
            c.drawPath(drpPad, drpVul)            // dekt het spoor weg
            c.drawPath(drpPad, drpRand)
        }

        // Doorkomende punten: streepje op het spoor
        val nietGestopt = punten.filter { p ->
            !p.stopt && lv?.stop(p.code)?.let { it.stopt && !it.vervalt } != true
        }
        nietGestopt.forEach { p ->
            val yy = yVoor(p.km)
            c.drawLine(x - dp(13f), yy, x + dp(13f), yy, doorStreep)
        }

        // Langskomende seinen links van het spoor; seinen die meer dan
        // 0,02 km achter ons liggen vallen weg.
        if (toonSeinen) {
            val s = dp(0.62f)
            val ix = x - dp(32f)   // lege ruimte links van het spoor
            // Signals get their own collision list because they sit left of the track and never
            // collide with right-hand labels. Earlier entries in `seinen` win.
            val bezetLinks = mutableListOf<ClosedFloatingPointRange<Float>>()
            seinen.forEach { sn ->
                if (!zichtbaar(sn.km)) return@forEach
                // A signal stays shown up to 20 m behind the train, even though the window reaches
                // 150 m back.
                if (sn.km < pos - 0.02) return@forEach // al gepasseerd
                val yy = yVoor(sn.km)
                val halfH = SeinTekenaar.hoogte(sn.soort) / 2f * s
                val bezet = bezetLinks.any { it.start < yy + halfH && it.endInclusive > yy - halfH }
                if (bezet) return@forEach
                bezetLinks.add((yy - halfH)..(yy + halfH))
                streep.color = if (sn.soort == 'V') thema.hint else tekstKleur
                c.drawLine(ix + dp(6f), yy, x - dp(6f), yy, streep)
                SeinTekenaar.teken(c, sn.soort, ix, yy, s)
                seinNr.color = if (sn.soort == 'V') thema.tekstZacht else tekstKleur
                c.drawText(
                    if (sn.soort == 'V') "${sn.nummer} V" else sn.nummer,
                    ix - dp(10f), yy + dp(5f), seinNr
                )
            }
            // streep is recoloured per signal above. It is restored here because the
            // cancelled-stop strikethrough below draws with it.
            streep.color = thema.hint
        }

        // Stations-labels
        val stil = v?.stilBij
        stops.forEach { p ->
            val yy = yVoor(p.km)
            val ls = lv?.stop(p.code)
            val vervalt = ls?.vervalt == true
            val basis = yy + dp(7f)
            val naam = afkorting(p.code)

            if (vervalt) {
                labelAchter.color = achtergrond
                c.drawCircle(x, yy, dp(14f), labelAchter)      // gap in het spoor
                c.drawCircle(x, yy, dp(13f), rood)
                val k = dp(7f)
                c.drawLine(x - k, yy - k, x + k, yy + k, rood)
                c.drawLine(x - k, yy + k, x + k, yy - k, rood)
                afkStop.color = thema.hint
                c.drawText(naam, rechts, basis, afkStop)
                val w = afkStop.measureText(naam)
                c.drawLine(rechts, yy, rechts + w, yy, streep)
                // afkStop is shared by all stops, so the dimmed colour must be undone before the
                // next label.
                afkStop.color = tekstKleur
                label(c, "VERVALT", thema.rood, rechts + w + dp(10f), yy)
            } else {
                c.drawCircle(x, yy, dp(13f), stopVul)
                c.drawCircle(x, yy, dp(13f), stopRand)

                // Eén rij: naam + spoor + gepland uur. Voorbij de halte tonen
                // we het vertrek, ervoor de aankomst.
                var tx = rechts
                c.drawText(naam, tx, basis, afkStop)
                tx += afkStop.measureText("$naam ")
                // 'Gepasseerd' bij een van twee signalen:
                //   • p == stil — de stop waar we stilstaan;
                //   • p.km <= pos + 0.02 — op of achter de huidige positie.
                val vertrekken = (p == stil) || (p.km <= pos + 0.02)
                val spi = spoorVoor(p, ls, vertrekken)
                if (spi.nummer.isNotEmpty()) {
                    spoorNr.color = if (spi.gewijzigd) oranje else tekstKleur
                    c.drawText(spi.nummer, tx, basis, spoorNr)
                    tx += spoorNr.measureText(spi.nummer)
                }
                tx += dp(14f)

                // Geplande tijd: eerst live, anders uit de dienstregeling.
                val eindpunt = ls?.eindpunt == true
                // Live times win over timetable times. Within each source the preferred kind falls
                // back to the other one.
                val gepland = (if (vertrekken) ls?.vertrekGepland ?: ls?.aankomstGepland
                               else ls?.aankomstGepland ?: ls?.vertrekGepland)
                    ?: if (vertrekken) p.vertrek ?: p.aankomst
                       else p.aankomst ?: p.vertrek
                if (gepland != null) {
                    c.drawText(klok(gepland), tx, yy + dp(7f) - dp(1f), tijdStop)
                    // The cursor advances by a fixed width. Because the font is monospace, every
                    // time string of that length lines up with the next label.
                    tx += tijdStop.measureText("00:00")
                }

                // A stop that is not in the timetable got here only through a live stop report, so
                // it is marked as extra.
                if (!p.stopt) label(c, "EXTRA", Color.parseColor("#EF6C00"), tx + dp(10f), yy)
                else if (eindpunt) label(c, "EINDPUNT", Color.parseColor("#EF6C00"), tx + dp(10f), yy)
            }
        }

        nietGestopt.forEach { p ->
            val yy = yVoor(p.km)
            // This is only drawn where it overlaps no stop or earlier label. Once drawn, its band
            // is reserved as well.
            if (vrij(bezet, yy - dp(10f), yy + dp(10f))) {
                val naam = afkorting(p.code)
                c.drawText(naam, rechts, yy + dp(6f), afkDoor)
                p.aankomst?.let { a ->
                    c.drawText(
                        "~" + klok(a), rechts + afkDoor.measureText("$naam  "),
                        yy + dp(6f), tijdDoor
                    )
                }
                bezet.add((yy - dp(10f))..(yy + dp(10f)))
            }
        }

        drp.forEach { p ->
            val yy = yVoor(p.km)
            // Dienstregelpunt met een geschat uur uit de volger, als er plek is.
            if (vrij(bezet, yy - dp(9f), yy + dp(9f))) {
                c.drawText(p.code, rechts, yy + dp(6f), afkDrp)
                v?.geplandOp(p.km)?.let { t ->
                    c.drawText("~" + klok(Math.round(t).toInt()),
                        rechts + afkDrp.measureText("${p.code}  "),
                        yy + dp(6f), tijdDoor)
                }
                bezet.add((yy - dp(9f))..(yy + dp(9f)))
            }
        }

        // Treinmarker: driehoek op het spoor. Dof zonder positie, buiten de
        // route of met een melding.
        val pad = Path()
        pad.moveTo(x, treinY - dp(24f))
        pad.lineTo(x - dp(16f), treinY + dp(10f))
        pad.lineTo(x + dp(16f), treinY + dp(10f))
        pad.close()
        // The marker is drawn at alpha 90 instead of 255 when there is no position, the train is
        // off the route, or a status message is shown.
        trein.alpha = if (posKm == null || !opRoute || status != null) 90 else 255
        c.drawPath(pad, trein)

        // Statusmelding in beeld
        status?.let { s ->
            val bw = melding.measureText(s) + dp(32f)
            c.drawRoundRect(
                width / 2f - bw / 2, height - dp(58f), width / 2f + bw / 2,
                height - dp(14f), dp(10f), dp(10f), meldingAchter
            )
            c.drawText(s, width / 2f, height - dp(29f), melding)
        }
    }

    private fun vrij(bezet: List<ClosedFloatingPointRange<Float>>, a: Float, b: Float) =
        bezet.none { it.start < b && it.endInclusive > a }

    private fun label(c: Canvas, tekst: String, kleur: Int, links: Float, midden: Float) {
        labelAchter.color = kleur
        val w = labelTekst.measureText(tekst) + dp(14f)
        c.drawRoundRect(links, midden - dp(11f), links + w, midden + dp(9f), dp(6f), dp(6f), labelAchter)
        c.drawText(tekst, links + dp(7f), midden + dp(4f), labelTekst)
    }

    /** Leesbare stationsnaam voor een code. Standaard: eerste letter hoofdletter, rest klein. */
    var afkorting: (String) -> String = { it.lowercase(Locale.ROOT).replaceFirstChar { c -> c.uppercase(Locale.ROOT) } }
        set(v) { field = v; invalidate() }
}
