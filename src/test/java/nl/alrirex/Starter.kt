package nl.alrirex

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * De start van de app onder Robolectric als gastheer: geeft de locatie-toestemming, zet de GPS aan,
 * maakt MainActivity en laat de hoofdlus lopen. Invoer zoals een gebruiker die geeft:
 * -Dtrein=nummer (intypen en Laden), -Dtik=id,id,… (tikken in die volgorde),
 * -Dsleutel=… (de NS-sleutel in ⚙ intypen en live aanzetten; NS-adres via -Dnsapi.basis).
 * Bewaart het scherm als PNG (-Dscherm, standaard target/scherm.png) en drukt de teksten af.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class Starter {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lus = shadowOf(Looper.getMainLooper())
        lus.idle()
        val rust = { repeat(3) { a.liveData.werk.submit(Runnable {}).get(); lus.idle() } }   // vragen aan NS afwachten
        invoer("sleutel")?.let { Sleutelkluis(a).sleutel = it; a.voorkeuren.edit().putBoolean("live", true).commit() }
        invoer("trein")?.let { a.b.invoerTrein.setText(it); a.b.btnLaden.performClick(); rust() }
        invoer("tik")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { naam ->
            val id = a.resources.getIdentifier(naam, "id", a.packageName)
            val v = a.window.decorView.rootView.findViewById<View>(id) ?: error("geen view $naam")
            v.performClick(); rust()
        }
        val wortel = a.window.decorView
        val beeld = Bitmap.createBitmap(wortel.width, wortel.height, Bitmap.Config.ARGB_8888)
        wortel.draw(Canvas(beeld))
        val bestand = File(invoer("scherm") ?: "target/scherm.png")
        bestand.absoluteFile.parentFile.mkdirs()
        bestand.outputStream().use { beeld.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("scherm: ${bestand.absolutePath}")
        teksten(wortel)
        ShadowToast.getTextOfLatestToast()?.let { println("melding: $it") }
        shadowOf(a.b.deiWeb).lastLoadedUrl?.let { println("dei: $it") }
    }

    private fun invoer(naam: String) = System.getProperty(naam)?.takeIf { it.isNotBlank() }

    private fun teksten(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty())
            println("${if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else v.tag}: ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) teksten(v.getChildAt(i))
    }
}
