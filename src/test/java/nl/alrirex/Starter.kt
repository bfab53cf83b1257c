package nl.alrirex

import android.Manifest
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.Switch
import android.widget.TextView
import java.io.File
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * De start van de app onder Robolectric als gastheer: geeft de locatie-toestemming, zet de GPS aan,
 * maakt MainActivity en laat de hoofdlus lopen. Invoer zoals een gebruiker die geeft:
 * -Dtrein=nummer (intypen en Laden), -Dtik=id,id,… (tikken in die volgorde), -Dgps=lat,lon,snelheid;…
 * (GPS-fixes, één per seconde), -Dklok=uu:mm (de klok van het toestel) en -Dsleutel=… (de NS-sleutel
 * in ⚙ intypen en live aanzetten; NS-adres via -Dnsapi.basis).
 * Bewaart het scherm als PNG (-Dscherm, standaard target/scherm.png) en drukt de teksten af.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class Starter {

    @Test
    fun start() {
        // -Dklok=08:01[:30]: de klok van het toestel (via zijn tijdzone), voor een zinnige vertraging.
        invoer("klok")?.split(':')?.map { it.trim().toLong() }?.let { k ->
            val d = (k[0] * 3600 + k[1] * 60 + k.getOrElse(2) { 0 }) * 1000 - System.currentTimeMillis()
            TimeZone.setDefault(SimpleTimeZone((Math.floorMod(d + 43_200_000, 86_400_000L) - 43_200_000).toInt(), "toestel"))
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lus = shadowOf(Looper.getMainLooper())
        lus.idle()
        // Zoals een gebruiker bij elke start: het welkomstvenster lezen en met zijn knop sluiten.
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            teksten(it.window!!.decorView); it.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); lus.idle()
        }
        val rust = { repeat(3) { a.liveData.werk.submit(Runnable {}).get(); lus.idle() } }   // vragen aan NS afwachten
        // -Dsleutel: in ⚙ de NS-sleutel intypen en live aanzetten, dan naast ⚙ tikken, zoals een gebruiker.
        invoer("sleutel")?.let { s ->
            a.b.btnInstellingen.performClick(); lus.idle()
            vensters().last().findViewById<TextView>(R.id.menuSleutel)!!.text = s
            vensters().last().findViewById<Switch>(R.id.menuLive)!!.let { if (!it.isChecked) it.performClick() }
            vensters().last().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1f, -1f, 0)); rust()
        }
        invoer("trein")?.let { a.b.invoerTrein.setText(it); a.b.btnLaden.performClick(); rust() }
        // naam:n tikt de n-de zichtbare view met die id (rijen in ⚙ delen hun ids), bovenste venster eerst.
        // Een view onder het bovenste venster (⚙, dialoog) tikken is een tik ernaast: die sluit het venster.
        invoer("tik")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { tik ->
            val id = a.resources.getIdentifier(tik.substringBefore(':'), "id", a.packageName)
            val v = vensters().reversed().flatMap { alle(it, id) }
                .getOrNull((tik.substringAfter(':', "1").toInt()) - 1) ?: error("geen view $tik")
            val boven = vensters().last()
            if (v.rootView != boven) boven.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1f, -1f, 0))
            else { v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height)); v.performClick() }
            rust()
        }
        // -Dgps=lat,lon,snelheid;…: één fix per seconde van de hoofdlus, met als tijd de klok van het
        // toestel; een los getal laat zoveel seconden verstrijken zonder fix.
        invoer("gps")?.split(';')?.filter { it.isNotBlank() }?.map { f -> f.split(',').map { it.trim().toDouble() } }?.forEach { w ->
            if (w.size >= 3) shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = w[0]; longitude = w[1]; speed = w[2].toFloat()
                    accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            lus.idleFor(Duration.ofSeconds(if (w.size >= 3) 1 else w[0].toLong()))
        }
        val wortel = a.window.decorView
        val beeld = Bitmap.createBitmap(wortel.width, wortel.height, Bitmap.Config.ARGB_8888)
        val doek = Canvas(beeld)
        // Vensters over de activity (⚙, dialogen) op hun plek erover tekenen, met het dimmen van een dialoog.
        for (v in vensters()) {
            val lp = v.layoutParams as WindowManager.LayoutParams
            if (v != wortel && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
                doek.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            val plek = Rect().also { Gravity.apply(lp.gravity, v.width, v.height, Rect(0, 0, beeld.width, beeld.height), lp.x, lp.y, it, v.layoutDirection) }
            doek.save(); doek.translate(plek.left.toFloat(), plek.top.toFloat()); v.draw(doek); doek.restore()
        }
        val bestand = File(invoer("scherm") ?: "target/scherm.png")
        bestand.absoluteFile.parentFile.mkdirs()
        bestand.outputStream().use { beeld.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("scherm: ${bestand.absolutePath}")
        vensters().forEach { teksten(it) }
        ShadowToast.getTextOfLatestToast()?.let { println("melding: $it") }
        shadowOf(a.b.deiWeb).lastLoadedUrl?.let { println("dei: $it") }
    }

    private fun invoer(naam: String) = System.getProperty(naam)?.takeIf { it.isNotBlank() }

    /** Alle zichtbare vensters van de app, onderste (de activity) eerst. */
    private fun vensters() = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

    private fun alle(v: View, id: Int): List<View> = (if (v.id == id && v.isShown) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { alle(v.getChildAt(it), id) } else emptyList()

    private fun teksten(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty())
            println("${if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else v.tag}: ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) teksten(v.getChildAt(i))
    }
}
