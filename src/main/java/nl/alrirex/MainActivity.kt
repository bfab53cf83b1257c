package nl.alrirex

import android.app.Activity
import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import java.util.Calendar
import nl.alrirex.databinding.ActivityMainBinding
import nl.alrirex.databinding.PopupInstellingenBinding

/** Het scherm: lint links, paneel rechts, boven- en onderbalk. */
class MainActivity : Activity() {

    lateinit var b: ActivityMainBinding
    lateinit var dienstregeling: Dienstregeling
    lateinit var infra: Infra
    lateinit var spoor: Spoor
    lateinit var gps: Gps
    /** De geladen rit; null zolang er geen trein geladen is. */
    var volger: RouteVolger? = null
    /** Live stand van de geladen rit (NS); null zonder live data. */
    var live: LiveRit? = null
    /** Gekozen kleuren (⚙ → Weergave). */
    var thema: Thema = Thema.DONKER
    /** Alle instellingen van de gebruiker; blijven na een herstart. */
    val voorkeuren: SharedPreferences by lazy { getSharedPreferences("instellingen", MODE_PRIVATE) }

    lateinit var instellingen: Instellingen
    lateinit var volgen: Volgen
    lateinit var liveData: Live
    lateinit var dei: Dei

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        dienstregeling = Dienstregeling(this)
        infra = Infra(this)
        spoor = Spoor(this)
        b.lint.afkorting = infra::afkorting
        gps = Gps(this, LocatieDoorgever(this))

        b.btnLaden.setOnClickListener { laden(b.invoerTrein.text.toString()) }
        b.txtRoute.text = "${dienstregeling.aantalTreinen} treinen in de dienstregeling"
        volgen = Volgen(this)
        liveData = Live(this)
        dei = Dei(this)
        instellingen = Instellingen(this)
        b.btnInstellingen.setOnClickListener { instellingen.open() }
        instellingen.welkom()
    }

    override fun onResume() {
        super.onResume()
        volgen.hervat()
        liveData.hervat()
    }

    override fun onPause() {
        volgen.pauzeer()
        liveData.pauzeer()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (dei.terug()) return
        @Suppress("DEPRECATION") super.onBackPressed()
    }

    /** Weekdag van vandaag, 0 = maandag … 6 = zondag. */
    fun weekdag(): Int = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7

    /** Laadt een treinnummer uit de dienstregeling; een fout geeft een melding en laat de oude rit staan. */
    fun laden(invoer: String) {
        val nr = invoer.trim()
        if (nr.isEmpty()) { melding("Vul eerst een treinnummer in"); return }
        val (rit, vandaag) = dienstregeling.zoek(nr, weekdag())
            ?: run { if (!liveData.zoek(nr)) melding("Trein $nr staat niet in de dienstregeling"); return }
        toonRit(rit, vandaag)
    }

    /** Zet een rit op het lint en in de balken. */
    fun toonRit(rit: Rit, vandaag: Boolean = true) {
        val v = RouteVolger(rit, spoor, infra)
        volger = v
        b.lint.volger = v
        b.txtRit.text = "${rit.treinnummer}  ${rit.soort} · ${rit.vervoerder}"
        b.txtRoute.text = buildString {
            append("${rit.van} → ${rit.naar}  ·  ${rit.dagenTekst()}")
            if (!vandaag) append("  ·  rijdt vandaag niet")
            if (v.dekking < 1.0) append("  ·  deels zonder geanalyseerd spoor")
        }
        volgen.ritGeladen()
        liveData.ritGeladen()
    }

    /** Toont een paneelvak als het iets te tonen heeft en de instellingen het toelaten. */
    fun toonVak(vak: View, inhoud: Boolean) {
        vak.visibility = if (inhoud && instellingen.vakAan(vak)) View.VISIBLE else View.GONE
    }

    fun melding(tekst: String) = Toast.makeText(this, tekst, Toast.LENGTH_LONG).show()

    companion object {
        /** Klik op een optie van een keuzegroep in de instellingen (via OptieKlikDoorgever). */
        fun onPopupOptionClick(index: Int, opties: List<String>, waarde: String, activity: MainActivity,
                               binding: PopupInstellingenBinding, thema: Thema, view: View) =
            activity.instellingen.optieGekozen(index, opties, waarde, binding, thema, view)
    }

    /** Elke GPS-fix van [Gps]. */
    fun opNieuweLocatie(locatie: Location) = volgen.opLocatie(locatie)
}
