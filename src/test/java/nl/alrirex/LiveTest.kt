package nl.alrirex

import android.os.Looper
import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread
import nl.alrirex.databinding.PopupInstellingenBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveTest {

    companion object {
        private val extra = File.createTempFile("extra", ".dat").apply {
            deleteOnExit()
            writeText("R;37799;Sprinter;Arriva;1111111;HRL,,602,4,0.0|LG,607,608,2,3.6|KRD,614,,1,9.0\n" +
                "R;37801;Sprinter;Arriva;1111111;LG,,1435,2,0.0|KRD,1450,,1,5.4\n" +
                "R;37803;Sprinter;Arriva;1111111;HRL,,480,4,0.0|*KRD,490,,,9.0\n")
        }
        private val servers = HashMap<String, String>()
        private const val STORING = "--vertraging 3 --vervalt EGHM --spoor LG=3 --ingekort CVM --begint HRLW --notitie Werk"

        /** Start de stand-in uit stubs/ns (eenmaal per set opties) en richt NsApi erop. */
        fun standIn(opties: String = STORING) = System.setProperty("nsapi.basis", servers.getOrPut(opties) {
            val p = ProcessBuilder(listOf("java", "stubs/ns/NsStandIn.java", "--sleutel", "goed", "--poort", "0",
                "--extra", extra.path) + opties.split(" ")).redirectErrorStream(true).start()
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            val uit = p.inputStream.bufferedReader()
            // The first output line is taken as the base address; the rest is drained on a daemon
            // thread so the process never stalls on a full pipe.
            uit.readLine().also { thread(isDaemon = true) { uit.readLines() } }
        })
    }

    private fun app(live: Boolean = true): MainActivity {
        standIn()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Sleutelkluis(a).sleutel = "goed"
        a.voorkeuren.edit().putBoolean("live", live).commit()
        return a
    }

    /**
     * Each round blocks until an empty task has run on liveData.werk, so earlier queued work is
     * done, and then idles the main looper; three rounds let results posted back to the main
     * thread start further work and let it finish.
     */
    private fun MainActivity.rust() = repeat(3) { liveData.werk.submit(Runnable {}).get(); shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.laad(nr: String) { b.invoerTrein.setText(nr); b.btnLaden.performClick(); rust() }

    private fun popup(a: MainActivity) = PopupInstellingenBinding.inflate(a.layoutInflater).also { a.liveData.koppel(it) }

    @Test
    fun liveStandOpLintEnUit() {
        val a = app()
        a.laad("37710")
        assertEquals(LiveIcoon.Stand.LIVE, a.b.liveIcoon.stand)
        val live = a.live!!
        assertSame(live, a.b.lint.live)
        // Under the default options EGHM is cancelled, the run ends at CVM and LG moves to
        // platform 3, which spoorVoor reports as changed.
        assertTrue(live.stop("EGHM")!!.vervalt)
        assertEquals("CVM", live.eindpuntCode)
        val lg = a.volger!!.rit.punten.first { it.code == "LG" }
        assertEquals(SpoorInfo("3", true), spoorVoor(lg, live.stop("LG"), true))
        popup(a).menuLive.isChecked = false
        assertEquals(LiveIcoon.Stand.UIT, a.b.liveIcoon.stand)
        assertNull(a.live); assertNull(a.b.lint.live)
    }

    @Test
    fun sleutelInvullenTestenEnWissen() {
        val a = app()
        val p = popup(a)
        p.menuSleutel.setText("fout")
        p.menuTesten.performClick(); a.rust()
        assertEquals("Sleutel ongeldig of niet actief", ShadowToast.getTextOfLatestToast())
        p.menuSleutel.setText(" goed ")
        assertEquals("goed", Sleutelkluis(a).sleutel)
        p.menuTesten.performClick(); a.rust()
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("OK"))
        p.menuSleutel.setText("")
        assertNull(Sleutelkluis(a).sleutel)
    }

    @Test
    fun onbekendNummerViaNs() {
        val a = app()
        a.laad("37799")
        assertEquals(listOf("HRL", "LG", "KRD"), a.volger!!.rit.stops.map { it.code })
        assertEquals(LiveIcoon.Stand.LIVE, a.b.liveIcoon.stand)
        a.laad("12345")
        assertEquals("37799", a.volger!!.rit.treinnummer)
        a.voorkeuren.edit().putBoolean("live", false).commit()
        a.laad("37801")
        assertEquals("37799", a.volger!!.rit.treinnummer)
    }

    @Test
    fun ritUitNs() {
        standIn()
        val r = NsApi.rit("goed", " 37710 ")
        // The stops are HRL, HRLW, LG, EGHM, CVM, KRD: begint HRLW cancels HRL, vervalt cancels
        // EGHM and ingekort CVM cancels KRD, while the delay of 3 shows as 180 seconds at LG.
        assertEquals(listOf(true, false, false, true, false, true), r.stops.map { it.vervalt })
        assertEquals(listOf("HRLW"), r.stops.filter { it.beginpunt }.map { it.code })
        assertEquals(listOf("CVM"), r.stops.filter { it.eindpunt }.map { it.code })
        assertEquals(180, r.stop("LG")!!.vertragingSec)
        assertNull(r.stop("EGHM")!!.vertragingSec)                  // vervallen: geen delayInSeconds
        assertEquals(listOf("Werk"), r.notities)
        val nacht = NsApi.rit("goed", "37801").stop("KRD")!!
        // 37801 is planned into KRD at 1450, and the default delay of 3 makes the actual time
        // 1453.
        assertEquals(1450 to 1453, nacht.aankomstGepland to nacht.aankomstActueel)
        assertEquals(NsFout.Soort.NIET_GEVONDEN, soort { NsApi.rit("goed", "37803") })   // één stop
        standIn("--vertraging onbekend")
        val gewoon = NsApi.rit("goed", "37710")
        assertNull(gewoon.stop("LG")!!.vertragingSec)                 // delayInSeconds null
        assertTrue(gewoon.stops.none { it.vervalt || it.beginpunt || it.eindpunt })
    }

    /**
     * Yields null when the block succeeds and the NsFout's soort when the block throws that error.
     */
    private fun soort(blok: () -> Unit) = try { blok(); null } catch (e: NsFout) { e.soort }

    @Test
    fun foutSoorten() {
        standIn()
        assertEquals(NsFout.Soort.SLEUTEL, soort { NsApi.rit("fout", "37710") })
        assertEquals(NsFout.Soort.NIET_GEVONDEN, soort { NsApi.rit("goed", "12345") })
        // The socket is closed as soon as its port is known, so nothing listens there and the call
        // fails to connect.
        val vrij = ServerSocket(0).use { it.localPort }
        System.setProperty("nsapi.basis", "http://127.0.0.1:$vrij/api")
        assertEquals(NsFout.Soort.VERBINDING, soort { NsApi.test("goed") })
    }

    @Test
    fun spoorPerRichting() {
        val p = LintPunt("LG", "Landgraaf", 50.9, 6.0, 489, 490, "2", 3.6, true)
        fun ls(aG: String, aA: String, vG: String, vA: String) = LiveStop("LG", "Landgraaf", null, null, "STOP",
            null, null, null, null, "", "", false, aankomstSpoorGepland = aG, aankomstSpoorActueel = aA,
            vertrekSpoorGepland = vG, vertrekSpoorActueel = vA)
        // Without a live stop, the point's platform 2 stands unchanged; with the flag true, the
        // departure platform 3 differs from the planned 2 and counts as changed, while false uses
        // the arrival platforms.
        assertEquals(SpoorInfo("2", false), spoorVoor(p, null, true))
        assertEquals(SpoorInfo("3", true), spoorVoor(p, ls("2", "2", "2", "3"), true))
        assertEquals(SpoorInfo("2", false), spoorVoor(p, ls("2", "2", "2", "3"), false))
        assertEquals(SpoorInfo("5", true), spoorVoor(p, ls("", "5", "", ""), true))   // terugval op aankomst, ref p
        assertEquals(SpoorInfo("2", false), spoorVoor(p, ls("", "", "", ""), true))
    }
}
