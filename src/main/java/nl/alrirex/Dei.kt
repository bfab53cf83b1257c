package nl.alrirex

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/** Het DEI-venster (Digital European Instruction) over lint en paneel. */
class Dei(private val a: MainActivity) {

    private val b get() = a.b

    init {
        b.btnDei.setOnClickListener { open() }
        b.btnDeiVernieuw.setOnClickListener { b.deiWeb.reload() }
        b.btnDeiSluiten.setOnClickListener { sluit() }
    }

    /** Opent het venster; de site wordt geladen als er nog geen pagina staat (anders blijft die staan). */
    @SuppressLint("SetJavaScriptEnabled")
    fun open() {
        b.deiVenster.visibility = View.VISIBLE
        if (b.deiWeb.url != null) return
        b.deiWeb.settings.javaScriptEnabled = true
        b.deiWeb.settings.domStorageEnabled = true
        // Met een eigen WebViewClient blijven links in deiWeb.
        b.deiWeb.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                b.deiLaden.visibility = View.VISIBLE
            }
            override fun onPageFinished(view: WebView, url: String?) {
                b.deiLaden.visibility = View.GONE
                invullen(view)
            }
        }
        b.deiWeb.loadUrl(ADRES)
    }

    fun sluit() { b.deiVenster.visibility = View.GONE }

    /** Het treinnummer van de geladen rit in het eerste lege tekstveld (de sms-code vult de machinist zelf in). */
    private fun invullen(web: WebView) {
        val nr = a.volger?.rit?.treinnummer ?: return
        web.evaluateJavascript("(function(){var v=document.querySelectorAll('input[type=text],input:not([type])');" +
            "for(var i=0;i<v.length;i++)if(!v[i].value){v[i].value='$nr';" +
            "v[i].dispatchEvent(new Event('input',{bubbles:true}));break;}})()", null)
    }

    /** Terugknop: sluit het venster als het open is; true als de terugknop daarmee op is. */
    fun terug(): Boolean = (b.deiVenster.visibility == View.VISIBLE).also { if (it) sluit() }

    companion object {
        const val ADRES = "https://dei.partner.prorail.nl"
    }
}
