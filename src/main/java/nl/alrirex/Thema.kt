/*
 * Defines an ARGB colour int for every role in the interface, plus two fixed palettes, one dark
 * and one light. The colours are parsed from hex strings once, when the companion object is first
 * used. Code picks DONKER or LICHT and reads the fields by role, and donker tells which of the two
 * it holds.
 */
package nl.alrirex

import android.graphics.Color

/**
 * Kleuren — donker en licht.
 */
data class Thema(
    val donker: Boolean,
    val achtergrond: Int,
    val balk: Int,
    val veld: Int,
    val tekst: Int,
    val tekstZacht: Int,
    val hint: Int,
    val spoor: Int,
    val spoorGereden: Int,
    val stopVul: Int,
    val stopRand: Int,
    val doorStreep: Int,
    val naamDoor: Int,
    val tijd: Int,
    val tijdDoor: Int,
    val verwacht: Int,
    val info: Int,
    val trein: Int,
    val raster: Int,
    val rasterTekst: Int,
    val meldingAchter: Int,
    val meldingTekst: Int,
    val vak: Int,
    val paars: Int,
    val rood: Int
) {
    companion object {
        /**
         * meldingAchter uses eight-digit #AARRGGBB, which gives a translucent background; all
         * other colours are opaque.
         */
        val DONKER = Thema(
            donker = true,
            achtergrond = c("#12161B"), balk = c("#1C2228"), veld = c("#2A3138"),
            tekst = c("#FFFFFF"), tekstZacht = c("#DDE3E8"), hint = c("#6B7680"),
            spoor = c("#5B6670"), spoorGereden = c("#2A3138"), stopVul = c("#FFFFFF"), stopRand = c("#12161B"),
            doorStreep = c("#9AA5AF"), naamDoor = c("#9AA5AF"),
            tijd = c("#DDE3E8"), tijdDoor = c("#7E8993"),
            verwacht = c("#FFB300"), info = c("#4FC3F7"), trein = c("#4FC3F7"),
            raster = c("#2A3138"), rasterTekst = c("#4A545D"), meldingAchter = c("#E61C2228"), meldingTekst = c("#C3CCD4"),
            vak = c("#232A31"), paars = c("#B39DDB"), rood = c("#EF5350")
        )

        /**
         * Same roles for a light background; stopVul stays white in both palettes.
         */
        val LICHT = Thema(
            donker = false,
            achtergrond = c("#FFFFFF"), balk = c("#ECEFF1"), veld = c("#D5DBE0"),
            tekst = c("#0B0F13"), tekstZacht = c("#26313A"), hint = c("#7B8790"),
            spoor = c("#56616B"), spoorGereden = c("#C9D0D6"), stopVul = c("#FFFFFF"), stopRand = c("#0B0F13"),
            doorStreep = c("#56616B"), naamDoor = c("#4A555E"),
            tijd = c("#0B0F13"), tijdDoor = c("#56616B"),
            verwacht = c("#B35C00"), info = c("#0061A6"), trein = c("#0061A6"),
            raster = c("#E3E7EA"), rasterTekst = c("#8C979F"), meldingAchter = c("#F2ECEFF1"), meldingTekst = c("#26313A"),
            vak = c("#ECEFF1"), paars = c("#6A4FB3"), rood = c("#D32F2F")
        )

        /**
         * Color.parseColor throws IllegalArgumentException on a malformed string, which would fail
         * the first access to the companion.
         */
        private fun c(s: String) = Color.parseColor(s)
    }
}
