package nl.alrirex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Het kleine signaal "live data is aangesloten". Drie toestanden:
 *
 *  - [Stand.UIT]     — onzichtbaar.
 *  - [Stand.LIVE]    — groen, gevulde stip met uitstralende bogen.
 *  - [Stand.OFFLINE] — grijs en doorgestreept.
 */
class LiveIcoon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class Stand { UIT, LIVE, OFFLINE }

    var stand: Stand = Stand.UIT
        set(v) {
            // Setting the same stand again skips the visibility, description and redraw work.
            if (v == field) return
            field = v
            visibility = if (v == Stand.UIT) GONE else VISIBLE
            contentDescription = when (v) {
                Stand.LIVE -> "live data verbonden"
                Stand.OFFLINE -> "geen live data"
                Stand.UIT -> null
            }
            invalidate()
        }

    /** Kleur als er geen live data is; bij LIVE wordt altijd groen getekend. */
    var grijs: Int = Color.parseColor("#6B7680")
        set(v) { field = v; invalidate() }

    private val verf = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private val boog = RectF()

    init {
        // Begint in stand UIT, dus onzichtbaar.
        visibility = GONE
    }

    override fun onDraw(c: Canvas) {
        val dp = resources.displayMetrics.density
        val cx = width / 2f
        val cy = height / 2f
        val kleur = if (stand == Stand.LIVE) Color.parseColor("#43A047") else grijs

        // De stip zelf.
        verf.color = kleur
        // Style is reset on each draw because the arcs below leave it at STROKE.
        verf.style = Paint.Style.FILL
        c.drawCircle(cx, cy, 4f * dp, verf)

        // Twee korte bogen aan weerszijden van de stip: signaalsterkte.
        verf.style = Paint.Style.STROKE
        verf.strokeWidth = 2.4f * dp
        // The outer arc reaches 16 dp plus half the 2.4 dp stroke, so the view needs about 35 dp
        // across.
        for (straal in floatArrayOf(10f * dp, 16f * dp)) {
            boog.set(cx - straal, cy - straal, cx + straal, cy + straal)
            // Canvas angles start at three o'clock: 140–220° centres on 180°, −40–40° on 0°.
            c.drawArc(boog, 140f, 80f, false, verf)  // linkerboog
            c.drawArc(boog, -40f, 80f, false, verf)  // rechterboog
        }

        // OFFLINE: schuine streep door het icoon.
        if (stand == Stand.OFFLINE) {
            // Drawn with the arcs' stroke settings; spans 30 by 24 dp.
            c.drawLine(cx - 15f * dp, cy + 12f * dp, cx + 15f * dp, cy - 12f * dp, verf)
        }
    }
}
