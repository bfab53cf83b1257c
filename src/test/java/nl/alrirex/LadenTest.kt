/*
 * Loads a train through the input field and the Laden button and checks the trip and route texts.
 * It then checks that blank or unknown input only raises a toast.
 */
package nl.alrirex

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LadenTest {

    @Test
    fun treinLadenEnMeldingenBijLeegOfOnbekend() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Before any load, the route line reports how many trains the timetable holds, five here.
        assertEquals("5 treinen in de dienstregeling", a.b.txtRoute.text.toString())

        a.b.invoerTrein.setText("37710")
        a.b.btnLaden.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The lint's volger holds the loaded trip; the failed loads below must leave this same
        // instance in place.
        val volger = a.b.lint.volger!!
        assertEquals("37710", volger.rit.treinnummer)
        assertEquals(listOf("HRL", "HRLW", "LG", "EGHM", "CVM", "KRD"), volger.rit.stops.map { it.code })
        assertEquals("37710  Sprinter · Arriva", a.b.txtRit.text.toString())
        assertTrue(a.b.txtRoute.text.startsWith("Heerlen → Kerkrade Centrum  ·  dagelijks"))

        // Each case sets the text, clicks Laden and expects its own toast, while the trip text
        // stays on 37710.
        for ((invoer, melding) in listOf("  " to "Vul eerst een treinnummer in",
                "99999" to "Trein 99999 staat niet in de dienstregeling")) {
            a.b.invoerTrein.setText(invoer)
            a.b.btnLaden.performClick()
            assertEquals(melding, ShadowToast.getTextOfLatestToast())
            assertSame(volger, a.b.lint.volger)
            assertEquals("37710  Sprinter · Arriva", a.b.txtRit.text.toString())
        }
    }
}
