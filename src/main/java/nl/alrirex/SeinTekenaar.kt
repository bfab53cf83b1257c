package nl.alrirex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import kotlin.math.max

/**
 * Tekent een sein als een zwart bordje met de lichten erin.
 *
 *  - Hoofdsein      = 3 lichten (rood / geel / groen)
 *  - Voorsein       = 2 lichten (geel / groen)
 *  - Perron-sein    = 3 lichten met daaronder een witte "P"-vlag
 *
 */
object SeinTekenaar {

    /**
     * These Paint and RectF objects are shared and changed on every teken call, so calls must not
     * overlap.
     */
    private val vul = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rand = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val letter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#0B0D10")
    }
    private val r = RectF()

    private val ROOD = Color.parseColor("#F44336")
    private val GEEL = Color.parseColor("#FFC107")
    private val GROEN = Color.parseColor("#43A047")

    fun hoogte(soort: Char): Float = when (soort) {
        'P' -> 72f
        'V' -> 37f
        else -> 55f
    }

    /** Teken het sein gecentreerd op [cx] / [cy], schaalbaar met [s]. */
    fun teken(c: Canvas, soort: Char, cx: Float, cy: Float, s: Float) {
        val lampen = if (soort == 'V') intArrayOf(GEEL, GROEN) else intArrayOf(ROOD, GEEL, GROEN)
        val stapSec = 8.5f
        // Half the housing height. Three lamps give 28.5 units each side of cy (57 total), two
        // lamps give 20 (40 total).
        val schermH = (lampen.size * stapSec + 3f) * s

        // alleen zwarte behuizing — geen stok
        val breedte = 9f
        r.set(cx - breedte * s, cy - schermH, cx + breedte * s, cy + schermH)
        vul.color = Color.parseColor("#0B0D10")
        c.drawRoundRect(r, 5f * s, 5f * s, vul)
        rand.color = if (soort == 'V') Color.parseColor("#9AA5AF") else Color.parseColor("#E8EDF1")
        // At least 1 px, so the border stays visible at small scales.
        rand.strokeWidth = max(1f, 2f * s)
        c.drawRoundRect(r, 5f * s, 5f * s, rand)

        // Lichten verticaal gestapeld, gecentreerd in het bordje
        lampen.forEachIndexed { i, k ->
            vul.color = k
            val lampR = 6f * s
            // Lamps are 17 units apart and centred on cy. Three lamps sit at −17, 0 and +17, two
            // lamps at −8.5 and +8.5.
            val dy = (i - (lampen.size - 1) / 2f) * 17f * s
            c.drawCircle(cx, cy + dy, lampR, vul)
        }

        if (soort == 'P') {
            // onder het sein: kleine witte "vlag" met P
            val vlagBreedte = 8f * s
            val vlagHoogte = 15f * s
            // The flag starts 2 units below the housing.
            val vlagTop = cy + schermH + 2f * s
            r.set(cx - vlagBreedte, vlagTop, cx + vlagBreedte, vlagTop + vlagHoogte)
            vul.color = Color.WHITE
            c.drawRect(r, vul)
            letter.textSize = 13f * s
            // The baseline sits 12.5 units into the 15-unit flag, so the 13-unit letter stays
            // inside it.
            c.drawText("P", cx, vlagTop + 12.5f * s, letter)
        }
    }
}
