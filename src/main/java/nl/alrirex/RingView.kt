/*
 * Draws a gauge: a 270-degree track arc in kleurBaan, an overlay arc whose sweep scales with
 * fractie, a small heading above the centre and large bold text below it. The setters of fractie,
 * tekst, kop and kleurBoog call invalidate so onDraw runs again, but kleurBaan, kleurTekst and
 * kleurKop have no setter, so a change to them appears only at the next redraw. The paints and the
 * rectangle are reused and reset on every draw.
 */
package nl.alrirex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.min

/** Cirkelvormige voortgangsindicator (boog). [fractie] 1 = vol, 0 = leeg. */
class RingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Clamps the value, so 1.4 is stored as 1. Unlike the other setters, it invalidates even when
     * the value is unchanged.
     */
    var fractie: Float = 1f
        set(value) { field = value.coerceIn(0f, 1f); invalidate() }

    var tekst: String = ""
        set(value) { if (value != field) { field = value; invalidate() } }

    var kop: String = "vertrek over"
        set(value) { if (value != field) { field = value; invalidate() } }

    var kleurBoog: Int = Color.parseColor("#4FC3F7")
        set(value) { if (value != field) { field = value; invalidate() } }

    var kleurBaan: Int = Color.parseColor("#2A3138")
    var kleurTekst: Int = Color.WHITE
    var kleurKop: Int = Color.parseColor("#9AA5AF")

    private val boog = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val groot = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val klein = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val vlak = RectF()

    /**
     * The sp conversion also follows the user's font-size setting.
     */
    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)
    private fun sp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, resources.displayMetrics)

    override fun onDraw(c: Canvas) {
        val dikte = dp(9f)
        // The stroke is centred on the path, so the radius is reduced by the thickness to keep it
        // inside the view. For example, a 200x120 px view at density 2 gives 60 - 18 = 42.
        val r = min(width, height) / 2f - dikte
        val cx = width / 2f
        val cy = height / 2f
        vlak.set(cx - r, cy - r, cx + r, cy + r)

        boog.strokeWidth = dikte
        boog.color = kleurBaan
        c.drawArc(vlak, 135f, 270f, false, boog)       // achtergrondboog

        boog.color = kleurBoog
        // Angles run clockwise from 3 o'clock, so 135 is lower left. A fractie of 0.5 sweeps 135
        // degrees and ends at the top.
        if (fractie > 0f) c.drawArc(vlak, 135f, 270f * fractie, false, boog)

        klein.color = kleurKop
        klein.textSize = sp(11f)
        // The y value is the text baseline, which puts it 12dp above the centre here and 18dp
        // below it for tekst.
        c.drawText(kop, cx, cy - dp(12f), klein)

        groot.color = kleurTekst
        groot.textSize = sp(28f)
        c.drawText(tekst, cx, cy + dp(18f), groot)
    }
}
