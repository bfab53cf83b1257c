/*
 * Draws a level-crossing signal in a fixed 120×150 design grid: a mast, two crossed striped bars,
 * a lamp housing, two round lamps and two striped boards. onDraw centres and uniformly scales that
 * grid, then the helpers balk and streepbord draw with the shared paints and path. When knipperen
 * is true, the lit lamp alternates every 500 ms of uptime and onDraw books its own next redraw
 * only while the view is shown. onVisibilityChanged restarts that cycle once the view becomes
 * visible again.
 */
package nl.alrirex

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/** Twee ronde lampen + gekruiste balken. Knippert (of brandt continu). */
class OverwegLampView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val vul = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rand = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val gloed = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pad = Path()
    private val vlak = RectF()
    private val ROOD = 0xFFE53935.toInt()

    /**
     * The setter redraws only on a real change, so assigning the same value causes no extra frame.
     */
    var knipperen: Boolean = true
        set(v) { if (v != field) { field = v; invalidate() } }

    init { setLayerType(LAYER_TYPE_SOFTWARE, null) } // BlurMaskFilter werkt betrouwbaar in software

    override fun onDraw(c: Canvas) {
        // The scale fits the whole grid without distortion; for example a 240×450 view gives
        // min(2, 3) = 2 and oy = (450 − 300) / 2 = 75, which centres it vertically.
        val ps = min(width / 120f, height / 150f)
        val ox = (width - 120f * ps) / 2f
        val oy = (height - 150f * ps) / 2f
        c.save(); c.translate(ox, oy); c.scale(ps, ps)

        // Mast
        vul.color = 0xFF9AA5AF.toInt()
        c.drawRect(56.5f, 20f, 63.5f, 150f, vul)

        // Twee gekruiste balken boven de mast.
        for (hoek in floatArrayOf(22f, -22f)) balk(c, 60f, 22f, 112f, 14f, hoek)

        // Lampkast
        vul.color = 0xFF2C3238.toInt()
        c.drawRect(30f, 74f, 90f, 82f, vul)

        // Twee rode lampen, om en om
        val aan = SystemClock.uptimeMillis() / 500 % 2 == 0L
        for ((n, lx) in floatArrayOf(30f, 90f).withIndex()) {
            // With blinking off both lamps are lit. Otherwise lamp 0 lights in even 500 ms periods
            // of uptime and lamp 1 in odd ones, so exactly one glows at a time.
            val licht = !knipperen || ((n == 0) == aan)
            if (licht) {
                gloed.color = Color.argb(120, 255, 60, 40)
                gloed.maskFilter = BlurMaskFilter(12f * ps, BlurMaskFilter.Blur.NORMAL)
                c.drawCircle(lx, 78f, 24f, gloed)
            }
            vul.color = 0xFF0B0D10.toInt(); c.drawCircle(lx, 78f, 20f, vul)
            rand.color = 0xFF4A525A.toInt(); rand.strokeWidth = 2.5f
            c.drawCircle(lx, 78f, 20f, rand)
            vul.color = if (licht) 0xFFFF3B2F.toInt() else 0xFF5A1512.toInt()
            c.drawCircle(lx, 78f, 13f, vul)
            if (licht) { vul.color = 0xFFFFB3A8.toInt(); c.drawCircle(lx - 4f, 73.5f, 3.2f, vul) }
        }

        // Twee gestreepte borden onder de lampen, over de hele breedte
        streepbord(c, 6f, 112f, 114f, 125f)
        streepbord(c, 6f, 128f, 114f, 141f)
        c.restore()

        // Alleen zolang het ook echt in beeld staat een frame plannen — anders blijft het tekenen
        // ook op een onzichtbaar scherm doorgaan.
        if (knipperen && isShown) postInvalidateDelayed(500 - SystemClock.uptimeMillis() % 500 + 5)
    }

    // Witte balk met rode schuine strepen en een dun wit randje.
    private fun streepbord(c: Canvas, l: Float, t: Float, r: Float, b: Float) {
        vlak.set(l, t, r, b)
        vul.color = Color.WHITE; c.drawRect(vlak, vul)
        c.save(); c.clipRect(vlak)
        // Stripes start one height left of the board and run until one height past it, because
        // each band leans by h across its height; the clip trims the overhang. Only every other
        // 12-unit step is painted red, which leaves white gaps.
        val h = b - t; val stap = 12f; var x = l - h; var rood = true
        while (x < r + h) {
            if (rood) {
                pad.reset(); pad.moveTo(x, b); pad.lineTo(x + stap, b)
                pad.lineTo(x + stap + h, t); pad.lineTo(x + h, t); pad.close()
                vul.color = ROOD; c.drawPath(pad, vul)
            }
            x += stap; rood = !rood
        }
        c.restore()
        rand.color = Color.WHITE; rand.strokeWidth = 1.5f; c.drawRect(vlak, rand)
    }

    /**
     * Cuts the bar into n equal pieces along its angle and colours them red and white in turn,
     * starting with red. (px, py) is the unit normal used to offset half the thickness to each
     * side; lengte 112 with n 7 gives 16-unit pieces from −56 to 56.
     */
    private fun balk(c: Canvas, cx: Float, cy: Float, lengte: Float, dikte: Float, hoek: Float, n: Int = 7) {
        val a = Math.toRadians(hoek.toDouble())
        val ux = kotlin.math.cos(a).toFloat(); val uy = kotlin.math.sin(a).toFloat()
        val px = -uy; val py = ux
        repeat(n) { i ->
            val t0 = -lengte / 2f + lengte * i / n
            val t1 = -lengte / 2f + lengte * (i + 1) / n
            pad.reset()
            pad.moveTo(cx + ux*t0 + px*dikte/2, cy + uy*t0 + py*dikte/2)
            pad.lineTo(cx + ux*t1 + px*dikte/2, cy + uy*t1 + py*dikte/2)
            pad.lineTo(cx + ux*t1 - px*dikte/2, cy + uy*t1 - py*dikte/2)
            pad.lineTo(cx + ux*t0 - px*dikte/2, cy + uy*t0 - py*dikte/2)
            pad.close()
            vul.color = if (i % 2 == 0) ROOD else Color.WHITE
            c.drawPath(pad, vul)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onDraw stops booking frames while the view is hidden, so this call restarts the blinking
        // when it becomes visible.
        if (visibility == VISIBLE) invalidate()
    }
}
