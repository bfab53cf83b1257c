package nl.alrirex

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/** Klein sein-icoon: hoofdsein = 3 lampen, voorsein = 2. */
class SeinIcoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var soort: Char = 'H'
        set(value) { if (value != field) { field = value; invalidate() } }

    override fun onDraw(c: Canvas) {
        val hoog = 74f                      // hoogte van het hoogste sein (P)
        // Fits a 22-unit width and the 74-unit height of the tallest sign (57 housing, 2 gap,
        // 15 flag), so every kind uses one scale.
        val s = min(width / 22f, height / hoog)
        val schermH = (if (soort == 'V') 2 else 3) * 8.5f + 3f
        // The P sign is raised one lamp step to make room for its flag below.
        val cy = height / 2f - if (soort == 'P') 8.5f * s else 0f
        // Keeps the housing's top edge at least 1 px inside the view.
        SeinTekenaar.teken(c, soort, width / 2f, cy.coerceAtLeast(schermH * s + 1f), s)
    }
}
