package nl.alrirex

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import java.util.concurrent.Executors
import nl.alrirex.databinding.PopupInstellingenBinding

/** Live data van NS: sleutel, verversen en de live stand op lint en paneel. */
class Live(private val a: MainActivity) {

    private val kluis by lazy { Sleutelkluis(a) }
    private val hand = Handler(Looper.getMainLooper())
    /** Eén draad voor alle vragen aan NS, zodat ze nooit door elkaar lopen. */
    val werk = Executors.newSingleThreadExecutor { Thread(it, "ns").apply { isDaemon = true } }
    private val tik = Runnable { verversen() }
    private var actief = false
    private var laatsteFout: NsFout.Soort? = null
    /** Route-tekst van de rit zonder notities. */
    private var route: CharSequence = ""

    /** Ingekorte rit naast de klok: "Krd → Cvm". */
    private val eindpunt = TextView(a).apply {
        tag = "txtEindpunt"; textSize = 20f; setPadding(0, 0, (10 * a.resources.displayMetrics.density).toInt(), 0)
        a.b.bovenbalk.addView(this, a.b.bovenbalk.indexOfChild(a.b.txtKlok) + 1)
    }

    private fun aan() = a.voorkeuren.getBoolean("live", false)

    /** Sleutel- en live-knoppen van een net geopend instellingenvenster. */
    fun koppel(binding: PopupInstellingenBinding) = with(binding) {
        menuHint.text = "Een sleutel vraag je gratis aan op apiportal.ns.nl (Reisinformatie-API)."
        menuSleutelStatus.text = status()
        menuSleutel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                kluis.sleutel = s.toString()
                menuSleutelStatus.text = status()
                hand.removeCallbacks(tik); hand.postDelayed(tik, 1500)
            }
        })
        menuTesten.setOnClickListener {
            val sleutel = kluis.sleutel ?: return@setOnClickListener a.melding("Geen NS-sleutel ingesteld")
            werk.execute {
                val uitslag = try { NsApi.test(sleutel); "NS-sleutel: OK" } catch (e: Exception) { e.message ?: "Fout" }
                hand.post { a.melding(uitslag) }
            }
        }
        menuLive.isChecked = aan()
        menuLive.setOnCheckedChangeListener { _, aan ->
            a.voorkeuren.edit().putBoolean("live", aan).apply()
            verversen()
        }
    }

    private fun status() = kluis.getZichtbaarDeel()?.let { "Sleutel: …$it" } ?: "Geen sleutel ingesteld"

    /** Een nieuwe rit staat op het lint. */
    fun ritGeladen() {
        route = a.b.txtRoute.text
        laatsteFout = null
        toon(null)
        verversen()
    }

    /** Haalt nu de live stand op (als live aan staat en er een sleutel is) en plant de volgende. */
    private fun verversen() {
        hand.removeCallbacks(tik)
        val nr = a.volger?.rit?.treinnummer ?: return
        val sleutel = kluis.sleutel
        if (!aan() || sleutel == null) { toon(null); return }
        if (actief) hand.postDelayed(tik, (a.voorkeuren.getString("verversen", "30")?.toLongOrNull() ?: 30) * 1000)
        werk.execute {
            val uitslag: Any = try { NsApi.rit(sleutel, nr) } catch (e: Exception) { e }
            hand.post {
                if (a.volger?.rit?.treinnummer != nr || !aan()) return@post
                if (uitslag is LiveRit) { laatsteFout = null; toon(uitslag) } else fout(uitslag as Exception, nr)
            }
        }
    }

    private fun fout(e: Exception, nr: String) {
        a.b.liveIcoon.stand = LiveIcoon.Stand.OFFLINE
        val soort = (e as? NsFout)?.soort ?: NsFout.Soort.ANDERS
        if (soort == laatsteFout) return
        laatsteFout = soort
        a.melding(when (soort) {
            NsFout.Soort.SLEUTEL -> "Live data: de NS-sleutel is ongeldig of niet actief"
            NsFout.Soort.NIET_GEVONDEN -> "Live data: trein $nr is niet bekend bij NS"
            NsFout.Soort.VERBINDING -> "Live data: geen verbinding met NS"
            NsFout.Soort.ANDERS -> "Live data: fout bij NS (${e.message})"
        })
    }

    /** Zet de live stand op lint, paneel, naast de klok en onderin; null = geen live data. */
    private fun toon(lr: LiveRit?) {
        a.b.liveIcoon.stand = if (lr == null) LiveIcoon.Stand.UIT else LiveIcoon.Stand.LIVE
        a.live = lr
        a.b.lint.live = lr
        val naar = a.volger?.rit?.stops?.lastOrNull()?.code
        eindpunt.text = lr?.eindpuntCode?.let { "${a.infra.afkorting(naar ?: "")} → ${a.infra.afkorting(it)}" } ?: ""
        eindpunt.setTextColor(a.thema.verwacht)
        a.b.txtRoute.text = if (lr?.notities.isNullOrEmpty()) route else "$route  ·  ${lr!!.notities.joinToString("  ·  ")}"
        a.volgen.paneelBijwerken()
    }

    /** Zoekt een nummer dat de dienstregeling niet kent bij NS; false als dat niet kan. */
    fun zoek(nummer: String): Boolean {
        val sleutel = kluis.sleutel
        if (!aan() || sleutel == null) return false
        werk.execute {
            val uitslag: Any? = try { NsApi.rit(sleutel, nummer).naarRit(a.spoor) } catch (e: Exception) { e }
            hand.post {
                when {
                    uitslag is Rit -> a.toonRit(uitslag)
                    uitslag is NsFout && uitslag.soort != NsFout.Soort.NIET_GEVONDEN -> a.melding(uitslag.message ?: "Fout")
                    else -> a.melding("Trein $nummer staat niet in de dienstregeling en is niet bekend bij NS")
                }
            }
        }
        return true
    }

    fun hervat() { actief = true; verversen() }

    fun pauzeer() { actief = false; hand.removeCallbacks(tik) }
}
