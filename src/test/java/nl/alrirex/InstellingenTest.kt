/*
 * Drives the settings popup of MainActivity on a landscape screen: each test opens it through
 * btnInstellingen, clicks its controls and checks the effect on the activity's views. A restart is
 * simulated by pausing, stopping and destroying the controller and then starting a new activity,
 * so whatever survives must be stored outside the activity. The tests cover theme and lint
 * options, the panel rows, the choice groups with their marking, and the welcome and developer
 * parts.
 */
package nl.alrirex

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import nl.alrirex.databinding.RijPaneelBinding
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class InstellingenTest {

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * Clicking only schedules the popup; idling the main looper lets it appear before
     * instellingen.popup is read, and the !! fails the test when none was opened.
     */
    private fun open(a: MainActivity) = a.b.btnInstellingen.performClick().let { idle(); a.instellingen.popup!! }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The default colour of a button's background tint shows whether that choice button is marked.
     */
    private fun tint(v: View) = v.backgroundTintList!!.defaultColor

    @Test
    fun themaEnLintBlijvenNaHerstart() {
        val c = start()
        val pb = open(c.get())
        pb.menuLicht.performClick()
        pb.menuSeinen.performClick()
        assertEquals(Thema.LICHT.tekst, pb.menuTitel.currentTextColor)
        // Ending the first activity before starting the next means the light theme and the hidden
        // signals must be read back from stored settings.
        c.pause().stop().destroy()

        val a = start().get()
        assertEquals(Thema.LICHT, a.b.lint.thema)
        assertEquals(Thema.LICHT.balk, (a.b.bovenbalk.background as ColorDrawable).color)
        assertEquals(Thema.LICHT.hint, a.b.invoerTrein.currentHintTextColor)
        assertFalse(a.b.lint.toonSeinen)
        // Terug naar donker: elke rol keert terug naar zijn eigen kleur.
        open(a).menuDonker.performClick()
        assertEquals(Thema.DONKER.tekstZacht, a.b.txtRoute.currentTextColor)
        assertEquals(Thema.DONKER.tekst, a.b.txtRit.currentTextColor)
        assertEquals(Thema.DONKER.achtergrond, (a.b.root.background as ColorDrawable).color)
    }

    @Test
    fun paneelLijstVerbergenVerschuivenStandaard() {
        val c = start()
        val a = c.get()
        val lijst = open(a).menuPaneelLijst
        // The panel list holds other children besides rows, so only views with id rijWortel are
        // counted; row ids repeat, so each row is bound from its own root.
        fun rij(i: Int) = RijPaneelBinding.bind((0 until lijst.childCount).map(lijst::getChildAt).filter { it.id == R.id.rijWortel }[i])
        rij(0).rijNeer.performClick()
        rij(3).rijAan.performClick()   // Sein
        rij(6).rijAan.performClick()   // DEI-knop
        // Asked to show vakSein, toonVak still leaves it gone because its row was switched off,
        // while the untouched vakDrp appears.
        a.toonVak(a.b.vakSein, true)
        a.toonVak(a.b.vakDrp, true)
        assertEquals(View.GONE, a.b.vakSein.visibility)
        assertEquals(View.VISIBLE, a.b.vakDrp.visibility)
        c.pause().stop().destroy()

        val b = start().get()
        val kolom = b.b.paneelKolom
        // Moving row 0 down swapped the first two panels, so vakVertrek now comes first.
        assertEquals(listOf(b.b.vakVertrek, b.b.vakVolgende), listOf(kolom.getChildAt(0), kolom.getChildAt(1)))
        assertEquals(View.GONE, b.b.btnDei.visibility)
        assertFalse(b.instellingen.vakAan(b.b.vakSein))
        // The default button restores the full order and turns the hidden panel and the DEI button
        // back on.
        open(b).menuPaneelStandaard.performClick()
        assertEquals(with(b.b) { listOf(vakVolgende, vakVertrek, vakOverweg, vakSein, vakDrp, vakVervolg) },
            (0 until kolom.childCount).map(kolom::getChildAt))
        assertEquals(View.VISIBLE, b.b.btnDei.visibility)
        assertTrue(b.instellingen.vakAan(b.b.vakSein))
    }

    /**
     * Native graphics mode is needed so that drawing into the bitmap produces real pixels that can
     * be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun keuzegroepenBewarenMarkerenEnPassenToe() {
        val a = start().get()
        val pb = open(a)
        pb.menu10.performClick()
        assertEquals("10", a.voorkeuren.getString("verversen", null))
        assertEquals(listOf(Thema.DONKER.info, Thema.DONKER.veld), listOf(tint(pb.menu10), tint(pb.menu30)))
        pb.menuPaneelLijst.findViewById<Button>(R.id.keuzeB)!!.performClick()
        assertEquals(OverwegAchtergrond.Stijl.STREEP, (a.b.vakOverweg.background as OverwegAchtergrond).stijl)
        // Een gevraagde doorzichtigheid geldt voor het vlak en de strook.
        val beeld = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        with(a.b.vakOverweg.background) { setBounds(0, 0, 100, 40); alpha = 0; draw(Canvas(beeld)) }
        assertEquals(listOf(0, 0), listOf(Color.alpha(beeld.getPixel(5, 20)), Color.alpha(beeld.getPixel(50, 20))))

        // Calls the option handler directly with the first option and the value licht, as a tap on
        // menuLicht would; the overweg background must then take the light field colour.
        MainActivity.onPopupOptionClick(0, Instellingen.OPTIES[0], "licht", a, pb, a.thema, pb.menuLicht)
        assertEquals(Thema.LICHT, a.thema)
        assertEquals(Thema.LICHT.veld, (a.b.vakOverweg.background as OverwegAchtergrond).vlak)
        // Na de themawissel markeren alle groepen, ook bij een volgende klik, in de nieuwe kleuren.
        assertEquals(Thema.LICHT.info, tint(pb.menu10))
        pb.menu30.performClick()
        assertEquals(listOf(Thema.LICHT.veld, Thema.LICHT.info), listOf(tint(pb.menu10), tint(pb.menu30)))
    }

    @Test
    fun welkomOntwikkelaarEnSluiten() {
        val a = start().get()
        // The welcome dialog appears on every start; back leaves it open and only its positive
        // button closes it.
        val welkom = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(welkom.isShowing)
        welkom.onBackPressed()
        assertTrue(welkom.isShowing)
        welkom.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(welkom.isShowing)

        val pb = open(a)
        assertEquals(View.GONE, pb.menuOntwikkelaar.visibility)
        pb.menuVersie.performClick()
        assertEquals(View.VISIBLE, pb.menuOntwikkelaar.visibility)
        pb.menuVerbergen.performClick()
        assertEquals(View.GONE, pb.menuKopOntwikkelaar.visibility)
        // Back is sent as a down and up pair to the popup's root view, which must close the popup
        // and clear instellingen.popup.
        for (actie in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            pb.root.rootView.dispatchKeyEvent(KeyEvent(actie, KeyEvent.KEYCODE_BACK))
        assertNull(a.instellingen.popup)
    }
}
