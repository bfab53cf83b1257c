/*
 * Checks the rules of Dienstregeling, Infra and Spoor against the app's own data, reached through
 * the Robolectric application context. Each test builds a fresh object from that shared context,
 * so the tests need no particular order. The asserted numbers are the data's own values: trip
 * numbers, times, kilometres, platforms and coordinates.
 */
package nl.alrirex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Regels van de dienstregeling, de punten en het spoor, op de gegevens van de app. */
@RunWith(RobolectricTestRunner::class)
class GegevensTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun zoekKiestEenRitDieOpDeWeekdagRijdt() {
        val d = Dienstregeling(context)
        // zoek returns a pair of the trip and whether it runs on the given day, or null for an
        // unknown number; the padded " 37712 " still matches, so the number is trimmed before the
        // lookup.
        val (maandag, rijdt) = d.zoek("37712", 0)!!
        assertTrue(rijdt)
        assertEquals("ma t/m vr", maandag.dagenTekst())
        assertFalse(d.zoek(" 37712 ", 5)!!.second)
        assertNull(d.zoek("12345", 0))
    }

    @Test
    fun doorkomendePuntenStoppenNietEnHebbenGeenVertrek() {
        val rit = Dienstregeling(context).zoek("37790", 0)!!.first
        assertEquals(listOf("HRL", "LG", "KRD"), rit.stops.map { it.code })
        val door = rit.punten.first { it.code == "HRLW" }
        assertFalse(door.stopt)
        assertEquals(454, door.aankomst)
        assertNull(door.vertrek)
        assertEquals("07:32", klok(rit.punten.first().tijdWeg!!))
        assertEquals(9.0, rit.lengteKm, 0.0)
    }

    @Test
    fun vervolgKiestDeTreinDieBinnen40MinutenVanHetEindpuntVertrekt() {
        val d = Dienstregeling(context)
        val v = d.vervolg(d.zoek("37710", 0)!!.first, 0)!!
        assertEquals("37715", v.nummer)
        assertEquals(515, v.vertrek)
        assertEquals("KRD", v.station)
        assertEquals("1", v.spoor)
        // Op zaterdag rijdt 37712 niet, dus geen vervolg na 37715.
        assertEquals("37712", d.vervolg(d.zoek("37715", 0)!!.first, 0)!!.nummer)
        assertNull(d.vervolg(d.zoek("37715", 5)!!.first, 5))
    }

    @Test
    fun infraLeestAfkortingenPerronsOverwegenEnSeinen() {
        val i = Infra(context)
        // A known and an unknown code both come back with only the first letter capitalised.
        assertEquals("Krd", i.afkorting("krd"))
        assertEquals("Onbekend", i.afkorting("ONBEKEND"))
        // perron accepts a lowercase station code and a padded platform number.
        assertEquals(50.890574 to 5.986442, i.perron("HRL", " 4 "))
        assertEquals(50.9036 to 6.0286, i.perron("lg", "9"))
        // The crossing OVW 3.9 has no angle and names its platform side only by exclusion:
        // perronWel is empty and perronNiet holds platform 2.
        val lg = i.punten.first { it.code == "OVW 3.9" }
        assertEquals('O', lg.soort)
        assertNull(lg.hoek)
        assertEquals("LG", lg.perronStation)
        assertEquals(emptySet<String>(), lg.perronWel)
        assertEquals(setOf("2"), lg.perronNiet)
        assertEquals(145, i.punten.first { it.code == "OVW 0.6" }.hoek)
        assertEquals('D', i.punten.first { it.code == "LGA" }.soort)
        val sein = i.seinen.first { it.nummer == "402" }
        assertEquals('H', sein.soort)
        assertEquals(mapOf("HRL" to setOf("4", "5")), sein.perrons)
        assertEquals(86, sein.richting)
    }

    @Test
    fun padVolgtDeLijnenHeenEnTerug() {
        val s = Spoor(context)
        // From LG to EGHM the path has 4 entries on lint 0 followed by 11 more, the fifth already
        // on lint 1; the reverse trip yields the same list backwards, and an unknown end gives
        // null.
        val heen = s.pad("LG", "EGHM")!!
        assertEquals(4 + 11, heen.size)
        assertEquals(listOf(0, 0, 0, 0, 1), heen.take(5).map { s.lint(it) })
        assertEquals(heen.reversed(), s.pad("EGHM", "LG"))
        assertNull(s.pad("HRL", "XYZ"))
        assertEquals("Hrl-Hz", s.lintNaam[0])
    }
}
