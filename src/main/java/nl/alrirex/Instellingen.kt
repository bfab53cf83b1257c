package nl.alrirex

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import java.util.Collections
import nl.alrirex.databinding.PopupInstellingenBinding
import nl.alrirex.databinding.RijPaneelBinding
import nl.alrirex.databinding.RijPaneelKeuzeBinding
import nl.alrirex.databinding.RijPaneelSubBinding

/** ⚙: het instellingenvenster, het thema, het paneel rechts en de dialogen (Wat is nieuw, Over, welkom). */
class Instellingen(private val a: MainActivity) {

    /** Een vak van het paneel rechts zoals de lijst in ⚙ het toont. */
    private class Vak(val view: View, val titel: String, val uitleg: String)

    private val p get() = a.voorkeuren
    private val dp = a.resources.displayMetrics.density
    /** Standaardvolgorde; btnDei blijft onderaan het paneel staan, alleen aan/uit telt. */
    private val vakken = with(a.b) { listOf(
        Vak(vakVolgende, "Volgende stop", "Naam, spoor en afstand van de volgende stop"),
        Vak(vakVertrek, "Vertrek", "Ring die aftelt tot de vertrektijd"),
        Vak(vakOverweg, "Overweg", "De eerstvolgende overweg op jouw spoor"),
        Vak(vakSein, "Sein", "Het eerstvolgende sein"),
        Vak(vakDrp, "Dienstregelpunt", "Het eerstvolgende dienstregelpunt"),
        Vak(vakVervolg, "Volgende trein", "Vanaf de laatste tussenstop de vervolgtrein"),
        Vak(btnDei, "DEI-knop", "Knop onderaan voor de Digital European Instruction")) }

    /** Het geopende instellingenvenster; null als het dicht is. */
    var popup: PopupInstellingenBinding? = null; private set
    private var venster: PopupWindow? = null
    private var keuze: RijPaneelKeuzeBinding? = null

    init {
        a.b.lint.toonDienstregelpunten = p.getBoolean("dienstregelpunten", true)
        a.b.lint.toonSeinen = p.getBoolean("seinen", true)
        a.b.overwegLampen.knipperen = p.getBoolean("knipperen", true)
        zetThema(if (waarde(0) == "licht") Thema.LICHT else Thema.DONKER)
        paneelOrdenen()
    }

    /** Mag dit vak (of btnDei) volgens ⚙ → Paneel rechts getoond worden? */
    fun vakAan(vak: View): Boolean = p.getBoolean(sleutel(vak), true)

    private fun sleutel(vak: View) = "aan_" + a.resources.getResourceEntryName(vak.id)
    private fun waarde(groep: Int) = p.getString(SLEUTELS[groep], STANDAARD[groep])!!
    private fun volgorde(): List<Vak> = p.getString("paneel", null)?.split(',')
        ?.mapNotNull { n -> vakken.find { a.resources.getResourceEntryName(it.view.id) == n } } ?: vakken

    /** Opent ⚙ over het scherm; buiten het venster tikken of de terugknop sluit het. */
    fun open() {
        val pb = PopupInstellingenBinding.inflate(a.layoutInflater)
        popup = pb
        kleur(pb.root, Thema.DONKER, a.thema)
        pb.menuVersie.text = "Versie ${a.packageManager.getPackageInfo(a.packageName, 0).versionName}"
        pb.menuMaker.text = "Gemaakt door $MAKER"
        pb.menuPaneelUitleg.text = "Zet vakken aan of uit en schuif ze met ▲ ▼ in de volgorde die je wilt."
        pb.menuHint.text = "Zonder sleutel werkt de app met de dienstregeling; met een NS-sleutel komt er live data bij."
        schakel(pb.menuDienstregelpunten, "dienstregelpunten", a.b.lint.toonDienstregelpunten) { a.b.lint.toonDienstregelpunten = it }
        schakel(pb.menuSeinen, "seinen", a.b.lint.toonSeinen) { a.b.lint.toonSeinen = it }
        pb.menuPaneelStandaard.setOnClickListener {
            p.edit().remove("paneel").apply { vakken.forEach { remove(sleutel(it.view)) } }.apply()
            paneelGewijzigd()
        }
        ontwikkelaar(pb, false)
        pb.menuVersie.setOnClickListener { ontwikkelaar(pb, true) }
        pb.menuVerbergen.setOnClickListener { ontwikkelaar(pb, false) }
        pb.menuDemo.setOnClickListener { venster?.dismiss(); a.volgen.demo() }
        pb.menuUpdates.setOnClickListener { dialoog("Wat is nieuw", Updatelog.tekst()) }
        pb.menuOver.setOnClickListener { dialoog("Over de app", OVER) }
        lijst(pb)
        val hoogte = a.b.root.height - a.b.bovenbalk.height - (16 * dp).toInt()
        venster = PopupWindow(pb.root, (420 * dp).toInt(), hoogte, true).apply {
            isOutsideTouchable = true
            elevation = 12 * dp
            setOnDismissListener { venster = null; popup = null; keuze = null }
            showAtLocation(a.b.root, Gravity.TOP or Gravity.END, (8 * dp).toInt(), a.b.bovenbalk.height + (4 * dp).toInt())
        }
        a.liveData.koppel(pb)
    }

    /** Welkom en disclaimer bij het opstarten; alleen de knop sluit het. */
    fun welkom() {
        dialoog("Welkom", "De app toont op een lint de stops, overwegen en seinen die eraan komen, " +
            "met je positie, kilometrering en vertraging.\n\n$DISCLAIMER", "Begrepen").setCancelable(false)
    }

    private fun dialoog(titel: String, tekst: String, knop: String = "Sluiten") = AlertDialog.Builder(a,
        if (a.thema.donker) android.R.style.Theme_Material_Dialog_Alert else android.R.style.Theme_Material_Light_Dialog_Alert)
        .setTitle(titel).setMessage(tekst).setPositiveButton(knop, null).show()

    private fun schakel(s: CompoundButton, naam: String, aan: Boolean, zet: (Boolean) -> Unit) {
        s.isChecked = aan
        s.setOnCheckedChangeListener { _, nu -> p.edit().putBoolean(naam, nu).apply(); zet(nu) }
    }

    private fun ontwikkelaar(pb: PopupInstellingenBinding, zichtbaar: Boolean) {
        val v = if (zichtbaar) View.VISIBLE else View.GONE
        pb.menuKopOntwikkelaar.visibility = v; pb.menuOntwikkelaar.visibility = v
    }

    /** Eén rij per vak in de huidige volgorde; onder de overweg de lampen en de stijl van het vak. */
    private fun lijst(pb: PopupInstellingenBinding) {
        val l = pb.menuPaneelLijst
        l.removeAllViews()
        val rijen = volgorde()
        rijen.forEachIndexed { i, vak ->
            val rij = RijPaneelBinding.inflate(a.layoutInflater, l, false)
            rij.rijTitel.text = vak.titel; rij.rijUitleg.text = vak.uitleg
            schakel(rij.rijAan, sleutel(vak.view), vakAan(vak.view)) { paneelGewijzigd() }
            rij.rijOp.isEnabled = i > 0; rij.rijNeer.isEnabled = i < rijen.lastIndex
            rij.rijOp.setOnClickListener { verplaats(i, i - 1) }
            rij.rijNeer.setOnClickListener { verplaats(i, i + 1) }
            l.addView(rij.root)
            if (vak.view != a.b.vakOverweg) return@forEachIndexed
            val sub = RijPaneelSubBinding.inflate(a.layoutInflater, l, false)
            sub.subTitel.text = "Knipperende lampen"; sub.subUitleg.text = "De twee rode lampen knipperen om en om"
            schakel(sub.subAan, "knipperen", a.b.overwegLampen.knipperen) { a.b.overwegLampen.knipperen = it }
            l.addView(sub.root)
            keuze = RijPaneelKeuzeBinding.inflate(a.layoutInflater, l, false).also {
                it.keuzeTitel.text = "Stijl van het vak"; l.addView(it.root) }
        }
        kleur(l, Thema.DONKER, a.thema)
        koppelGroepen(pb)
    }

    private fun verplaats(i: Int, j: Int) {
        val v = volgorde().toMutableList()
        Collections.swap(v, i, j)
        p.edit().putString("paneel", v.joinToString(",") { a.resources.getResourceEntryName(it.view.id) }).apply()
        paneelGewijzigd()
    }

    private fun paneelGewijzigd() {
        paneelOrdenen()
        popup?.let { lijst(it) }
        a.volgen.paneelBijwerken()
    }

    /** Zet de vakken in paneelKolom in de gekozen volgorde; uitgezette vakken en btnDei verdwijnen meteen. */
    private fun paneelOrdenen() {
        val kolom = a.b.paneelKolom
        volgorde().map { it.view }.filter { it.parent == kolom }.forEach { kolom.removeView(it); kolom.addView(it) }
        vakken.forEach { if (!vakAan(it.view)) it.view.visibility = View.GONE }
        if (vakAan(a.b.btnDei)) a.b.btnDei.visibility = View.VISIBLE
    }

    /** Bedraadt de keuzegroepen (Donker/Licht, 10/30 s, Amber/Rood-wit) en markeert de gekozen knop. */
    private fun koppelGroepen(pb: PopupInstellingenBinding) {
        val k = keuze ?: return
        listOf(listOf(pb.menuDonker, pb.menuLicht), listOf(pb.menu10, pb.menu30), listOf(k.keuzeA, k.keuzeB))
            .forEachIndexed { g, knoppen ->
                knoppen.forEachIndexed { i, knop ->
                    knop.setOnClickListener(OptieKlikDoorgever(g, OPTIES[g], OPTIES[g][i], a, pb, a.thema)) }
                markeer(knoppen, OPTIES[g], waarde(g), a.thema)
            }
    }

    private fun markeer(knoppen: List<View>, opties: List<String>, waarde: String, t: Thema) =
        knoppen.filterIsInstance<Button>().forEachIndexed { i, k ->
            val aan = opties[i] == waarde
            k.backgroundTintList = ColorStateList.valueOf(if (aan) t.info else t.veld)
            k.setTextColor(if (aan) t.achtergrond else t.tekst)
        }

    /** Een optie uit een keuzegroep (Donker/Licht, 10/30 s, Amber/Rood-wit) is gekozen. */
    fun optieGekozen(index: Int, opties: List<String>, waarde: String,
                     binding: PopupInstellingenBinding, thema: Thema, view: View) {
        p.edit().putString(SLEUTELS[index], waarde).apply()
        val groep = view.parent as ViewGroup
        markeer((0 until groep.childCount).map(groep::getChildAt), opties, waarde, thema)
        when (index) {
            0 -> {
                val oud = a.thema
                zetThema(if (waarde == "licht") Thema.LICHT else Thema.DONKER)
                kleur(binding.root, oud, a.thema)
                koppelGroepen(binding)
            }
            2 -> overwegStijl()
        }
        a.volgen.paneelBijwerken()
    }

    /** Kleurt het hele scherm in [t]; de views staan nog in de kleuren van a.thema. */
    private fun zetThema(t: Thema) {
        val oud = a.thema
        a.thema = t
        kleur(a.b.root, oud, t)
        a.window.setBackgroundDrawable(ColorDrawable(t.achtergrond))
        a.window.statusBarColor = t.balk
        a.b.lint.thema = t
        with(a.b.ringVertrek) { kleurBaan = t.veld; kleurTekst = t.tekst; kleurKop = t.naamDoor; kleurBoog = t.info; invalidate() }
        a.b.liveIcoon.grijs = t.hint
        with(a.b) { listOf(vakVolgende, vakVertrek, vakSein, vakDrp) }.forEach { it.background = vlak(t.vak, t.veld) }
        a.b.vakVervolg.background = vlak(t.vak, t.info)
        overwegStijl()
    }

    private fun vlak(vul: Int, rand: Int) = GradientDrawable().apply {
        cornerRadius = 12 * dp; setColor(vul); setStroke(dp.toInt().coerceAtLeast(1), rand)
    }

    /** Amber: vak met een amber rand; Rood-wit: grijs vak met de rood-witte strook links. */
    private fun overwegStijl() {
        a.b.vakOverweg.background = OverwegAchtergrond(dp).apply {
            stijl = OverwegAchtergrond.Stijl.valueOf(waarde(2))
            if (stijl == OverwegAchtergrond.Stijl.AMBER) { vlak = a.thema.vak; rand = AMBER; randDikteDp = 2f }
            else vlak = a.thema.veld
        }
        // Bij Rood-wit schuift de inhoud op, voorbij de strook.
        with(a.b.vakOverweg) { setPadding((if (waarde(2) == "STREEP") 24 * dp else 10 * dp).toInt(), paddingTop, paddingRight, paddingBottom) }
    }

    /**
     * Zet de kleuren van [v] en alles eronder van thema [oud] om naar [t]: tekst, hint en vlakken per
     * rol; knoppen krijgen veld en tekst. Het menu zelf krijgt een afgerond vlak in de balkkleur.
     */
    private fun kleur(v: View, oud: Thema, t: Thema) {
        fun om(c: Int, rol: (Thema) -> List<Int>) = rol(oud).indexOf(c).let { if (it < 0) c else rol(t)[it] }
        val tekst = { x: Thema -> listOf(x.tekst, x.tekstZacht, x.hint, x.verwacht, x.paars, x.info, x.rood) }
        if (v is Button && v !is CompoundButton) {
            v.backgroundTintList = ColorStateList.valueOf(t.veld); v.setTextColor(t.tekst)
        } else if (v is TextView) {
            v.setTextColor(om(v.currentTextColor, tekst)); v.setHintTextColor(om(v.currentHintTextColor, tekst))
        }
        (v.background as? ColorDrawable)?.let { v.setBackgroundColor(om(it.color) { x -> listOf(x.achtergrond, x.balk, x.veld) }) }
        if (v.id == R.id.menuWortel) v.background = vlak(t.balk, t.rasterTekst)
        if (v.id == R.id.menuScheiding || v.id == R.id.menuScheidingPaneel) v.setBackgroundColor(t.veld)
        if (v is ViewGroup) for (i in 0 until v.childCount) kleur(v.getChildAt(i), oud, t)
    }

    companion object {
        /** Keuzegroepen: sleutel in de voorkeuren, opties in knopvolgorde en de standaard. Live leest "verversen". */
        val SLEUTELS = listOf("thema", "verversen", "overwegstijl")
        val OPTIES = listOf(listOf("donker", "licht"), listOf("10", "30"), listOf("AMBER", "STREEP"))
        val STANDAARD = listOf("donker", "30", "AMBER")
        const val MAKER = "Pim Voorbeeld"
        private val AMBER = Color.parseColor("#FFB300")
        const val DISCLAIMER = "De app is een hulpmiddel op basis van openbare gegevens, die kunnen afwijken " +
            "van de werkelijkheid. De machinist blijft altijd zelf verantwoordelijk: volg altijd de seinen, " +
            "de borden langs de baan en de aanwijzingen van de treindienstleider."
        const val OVER = "Gemaakt door $MAKER.\n\n" +
            "Met dank aan de machinisten die meereden, meetestten en meedachten.\n\n" +
            "Bronnen: openbare gegevens van NS (dienstregeling en live data) en ProRail (kilometrering, " +
            "sporen, overwegen, seinen en de DEI-site).\n\n$DISCLAIMER"
    }
}
