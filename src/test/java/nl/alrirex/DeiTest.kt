package nl.alrirex

import android.graphics.Rect
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DeiTest {

    private fun vlak(v: View) = Rect().also { v.getGlobalVisibleRect(it) }

    @Test
    fun openenInvullenEnSluitenMetTerug() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val b = a.b
        val web = shadowOf(b.deiWeb)
        val lus = shadowOf(Looper.getMainLooper())
        b.btnDei.performClick(); lus.idle()

        // Open: de site geladen met JavaScript en DOM-opslag, over lint en paneel, bovenbalk zichtbaar.
        assertEquals(Dei.ADRES, web.lastLoadedUrl)
        assertTrue(b.deiWeb.settings.javaScriptEnabled && b.deiWeb.settings.domStorageEnabled)
        assertTrue(b.deiVenster.isShown && b.bovenbalk.isShown)
        assertTrue(vlak(b.deiVenster).contains(vlak(b.lint)) && vlak(b.deiVenster).contains(vlak(b.paneel)))
        assertTrue(vlak(b.bovenbalk).bottom <= vlak(b.deiVenster).top)

        // Zonder rit wordt niets ingevuld; deiLaden alleen tijdens het laden.
        val client = web.webViewClient
        client.onPageStarted(b.deiWeb, Dei.ADRES, null)
        assertEquals(View.VISIBLE, b.deiLaden.visibility)
        client.onPageFinished(b.deiWeb, Dei.ADRES)
        assertEquals(View.GONE, b.deiLaden.visibility)
        assertNull(web.lastEvaluatedJavascript)

        // Met een rit: na ↻ en het laden staat het treinnummer in het script.
        a.laden("37710")
        b.btnDeiVernieuw.performClick()
        assertEquals(1, web.reloadInvocations)
        client.onPageFinished(b.deiWeb, Dei.ADRES)
        assertTrue(web.lastEvaluatedJavascript.contains("'37710'"))

        // Terug sluit alleen het venster; daarna gaat terug naar de activity.
        a.onBackPressed()
        assertEquals(View.GONE, b.deiVenster.visibility)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
