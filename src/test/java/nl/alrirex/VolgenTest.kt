package nl.alrirex

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import java.time.Duration
import java.util.Calendar
import kotlin.math.roundToLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class VolgenTest {

    private lateinit var a: MainActivity
    private val lus get() = shadowOf(Looper.getMainLooper())
    private val lm get() = shadowOf(a.getSystemService(LocationManager::class.java))

    @Before
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun laad(nr: String): RouteVolger { a.b.invoerTrein.setText(nr); a.b.btnLaden.performClick(); lus.idle(); return a.volger!! }

    /** Een fix via de LocationManager op rit-km [km], om [min] minuten na middernacht (hele seconden). */
    private fun fix(v: RouteVolger, km: Double, snelheid: Float, min: Double, la: Double? = null) {
        val (b, l) = v.coordinaatOp(km)
        val nacht = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        lus.idleFor(Duration.ofSeconds(1))
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = la ?: b; longitude = l; speed = snelheid; accuracy = 5f
            time = nacht + (min * 60).roundToLong() * 1000; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        lus.idle()
    }

    private fun live(code: String, aan: String, weg: String, gepland: String) = LiveRit("x", "", "", listOf(
        LiveStop(code, code, null, null, "STOP", null, null, null, null, gepland, weg, false,
            aankomstSpoorGepland = gepland, aankomstSpoorActueel = aan, vertrekSpoorGepland = gepland, vertrekSpoorActueel = weg)))

    private fun zichtbaar(v: View) = v.visibility == View.VISIBLE

    @Test
    fun volgtDeTreinMetGps() {
        val v = laad("37710")
        fix(v, 2.5, 20f, v.geplandOp(2.5)!! + 1.5)
        assertEquals(2.5, v.km!!, 0.01)
        assertEquals(v.km!!, a.b.lint.posKm!!, 1e-9)
        assertEquals("km " + kmTekst(v.kilometrering(v.km!!)!!.second), a.b.txtKm.text.toString())
        assertEquals("+1:30", a.b.txtVertraging.text.toString())
        assertTrue(zichtbaar(a.b.vakVolgende))
        assertEquals("Landgraaf", a.b.txtVolgendeNaam.text.toString())
        // Te vroeg telt als 0; ver van het spoor komt er een melding op het lint.
        val w = laad("37710")
        fix(w, 2.5, 20f, w.geplandOp(2.5)!! - 2)
        assertEquals("+0:00", a.b.txtVertraging.text.toString())
        assertEquals(null, a.b.lint.status)
        fix(w, 2.5, 20f, w.geplandOp(2.5)!!, la = 51.5)
        assertFalse(a.b.lint.opRoute)
        assertNotNull(a.b.lint.status)
        // Zonder terugsprong geen strafafstand: even ver als bij een eerste fix daar.
        val ver = w.afstandTotRouteM!!
        val u = laad("37710")
        fix(u, 2.5, 20f, u.geplandOp(2.5)!!, la = 51.5)
        assertEquals(u.afstandTotRouteM!!, ver, 1.0)
        // GPS uit: de app zegt het en blijft werken.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        lus.idleFor(Duration.ofSeconds(1))
        assertNotNull(a.b.lint.status)
    }

    @Test
    fun overwegPerRichtingEnSpoor() {
        val v = laad("37710")
        fun ovw(r: RouteVolger, code: String) = a.volgen.overwegGeldt(r.langs.first { it.code == code })
        val wel1 = LangsPunt('O', "X", "X", 3.7, listOf(Richting(null, "LG", setOf("1"), emptySet())))
        assertTrue(ovw(v, "OVW 0.6"))             // rechts van ons, richting Kerkrade
        assertTrue(ovw(v, "OVW 1.8"))             // een ingang per richting
        assertFalse(ovw(v, "OVW 3.9"))            // LG, niet spoor 2: wij vertrekken van 2
        assertFalse(a.volgen.overwegGeldt(wel1))
        a.live = live("LG", "2", "1", "2")        // vertrek van een gewijzigd spoor: beide sporen
        assertTrue(ovw(v, "OVW 3.9"))
        assertTrue(a.volgen.overwegGeldt(wel1))
        a.live = null
        val w = laad("37715")
        assertFalse(ovw(w, "OVW 0.6"))            // andere richting
        assertTrue(ovw(w, "OVW 3.9"))             // LG spoor 1
        assertTrue(a.volgen.overwegGeldt(wel1))
        // In het paneel: na OVW 1.8 ligt alleen OVW 0.6 nog binnen bereik, en die geldt pas bij een gewijzigd spoor.
        fix(w, 7.9, 20f, w.geplandOp(7.9)!!)
        assertFalse(zichtbaar(a.b.vakOverweg))
        a.live = live("HRL", "4", "", "5")
        a.volgen.paneelBijwerken()
        assertTrue(zichtbaar(a.b.vakOverweg))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun seinVoorOnsSpoor() {
        val v = laad("37715")
        fix(v, v.rit.stops.first().km, 0f, 514.0)
        fun eerste() = a.b.lint.seinen.first().nummer
        assertEquals("451", eerste())
        assertEquals(v.seinen.first { it.nummer == "451" }.tekst, a.b.txtSein.text.toString())
        a.live = live("KRD", "", "2", "1")
        a.volgen.paneelBijwerken()
        assertEquals("453", eerste())
        // Bij Landgraaf: vóór de stop het aankomstspoor (gewijzigd naar 2), erna het vertrekspoor 1.
        a.live = live("LG", "2", "1", "1")
        a.volgen.paneelBijwerken()
        val nrs = a.b.lint.seinen.map { it.nummer }
        assertFalse("421" in nrs)
        assertTrue("423" in nrs)
        // Het P-sein past met zijn vlag in het icoon: niets valt meer dan een pixel onder de view.
        a.live = null
        val w = laad("37710")
        fix(w, w.rit.stops[1].km, 0f, 485.5)
        assertEquals("P-Sein 412", a.b.txtSein.text.toString())
        val i = a.b.seinIcoon
        val beeld = Bitmap.createBitmap(i.width, i.height + 20, Bitmap.Config.ARGB_8888).also { i.draw(Canvas(it)) }
        assertTrue((0 until beeld.height).last { y -> (0 until beeld.width).any { Color.alpha(beeld.getPixel(it, y)) > 0 } } <= i.height)
    }

    @Test
    fun stilstandRingEnVervolg() {
        val v = laad("37710")
        fix(v, v.rit.stops.first().km, 0f, 481.5)   // stil in Heerlen, 30 s voor 08:02
        val r = a.b.ringVertrek
        assertTrue(zichtbaar(a.b.vakVertrek))
        assertEquals("0:30", r.tekst)
        assertEquals(0.5f, r.fractie, 1e-6f)
        lus.idleFor(Duration.ofSeconds(60))        // de ring telt zonder nieuwe fix door
        assertEquals("+0:30", r.tekst)
        assertEquals("+0:30", a.b.txtVertraging.text.toString())
        fix(v, 0.3, 10f, 482.6)                     // rijdend: geen vertrekvak
        assertFalse(zichtbaar(a.b.vakVertrek))
        assertFalse(zichtbaar(a.b.vakVervolg))
        fix(v, v.rit.stops.last().km, 0f, 500.5)     // aan het eindpunt: de vervolgtrein, te laden
        assertTrue(zichtbaar(a.b.vakVervolg))
        a.b.btnVervolg.performClick()
        assertEquals("37715", a.volger!!.rit.treinnummer)
    }

    @Test
    fun demoSpeeltDeRitAf() {
        a.volgen.demo()
        assertNotNull(ShadowToast.getLatestToast())  // zonder rit
        val v = laad("37710")
        a.volgen.demo()
        lus.idleFor(Duration.ofSeconds(10))         // een halve minuut voor vertrek: stil in Heerlen
        assertEquals(v.rit.stops.first(), v.stilBij)
        lus.idleFor(Duration.ofSeconds(80))         // ~08:03, rijdend volgens de dienstregeling
        assertEquals(v.kmOpTijd(483.0), v.km!!, 0.02)
        assertEquals((v.kmOpTijd(483.0) - v.kmOpTijd(482.0)) * 1000 / 60, v.snelheidMs, 0.01)
        assertEquals(v.km!!, a.b.lint.posKm!!, 1e-9)
        lus.idleFor(Duration.ofSeconds(150))        // ~08:05:30: stil in Heerlen Woonboulevard
        assertEquals(v.rit.stops[1].km, v.km!!, 1e-9)
        a.volgen.demo()                              // nog eens: stopt
        val k = v.km
        lus.idleFor(Duration.ofSeconds(10))
        assertEquals(k, v.km)
    }
}
