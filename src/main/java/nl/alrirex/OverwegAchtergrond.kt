package nl.alrirex

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Zelfgetekende achtergrond: een afgerond vlak, in stijl STREEP met een rood/wit gestreepte
 * strook aan de linkerkant, en optioneel een gekleurde rand.
 */
class OverwegAchtergrond(private val dichtheid: Float) : Drawable() {

    /**
     * AMBER draws only the fill and optional border; STREEP adds the striped strip.
     */
    enum class Stijl { AMBER, STREEP }

    private val vul = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lijn = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rondom = Path()
    private val vak = Path()
    private val r = RectF()
    /** Doorzichtigheid uit setAlpha, over de kleuren heen. */
    private var alfa = 255

    var vlak: Int = 0xFF444444.toInt()
    var stijl: Stijl = Stijl.AMBER
    /**
     * The default 0 is fully transparent, so no border is drawn until a colour with alpha is set.
     */
    var rand: Int = 0
    var randDikteDp: Float = 0f

    /** Breedte (dp) van de gestreepte strook in stijl STREEP. */
    val streepDp = 14f

    override fun draw(c: Canvas) {
        val b = bounds
        val radius = 14f * dichtheid
        // Trek het vlak in met de halve randdikte, zodat de lijn binnen de grenzen blijft.
        val p = randDikteDp * dichtheid / 2f
        r.set(b.left + p, b.top + p, b.right - p, b.bottom - p)
        vul.color = vlak; vul.alpha = Color.alpha(vlak) * alfa / 255
        c.drawRoundRect(r, radius, radius, vul)

        if (stijl == Stijl.STREEP) {
            rondom.reset(); rondom.addRoundRect(r, radius, radius, Path.Direction.CW)
            // Clipping to the rounded outline keeps the strip inside the rounded left corners;
            // restore removes both clips.
            c.save(); c.clipPath(rondom)
            val breedte = streepDp * dichtheid
            c.clipRect(r.left, r.top, r.left + breedte, r.bottom)
            // Schuine strepen: om en om rood en wit, herhalend.
            val stap = 13f * dichtheid
            // Starting one strip width above the top lets the first slanted band, which drops 0.8
            // × breedte, cover the corner; the loop likewise runs past the bottom. At density 2,
            // breedte is 28 px and stap 26 px.
            var x = r.top - breedte
            var rood = true
            while (x < r.bottom + breedte) {
                vak.reset()
                vak.moveTo(r.left, x); vak.lineTo(r.left + breedte, x + breedte * 0.8f)
                vak.lineTo(r.left + breedte, x + breedte * 0.8f + stap); vak.lineTo(r.left, x + stap)
                vak.close()
                vul.color = if (rood) 0xFFE53935.toInt() else 0xFFFFFFFF.toInt(); vul.alpha = alfa
                c.drawPath(vak, vul)
                x += stap; rood = !rood
            }
            c.restore()
        }

        if (randDikteDp > 0f && Color.alpha(rand) > 0) {
            lijn.color = rand; lijn.alpha = Color.alpha(rand) * alfa / 255; lijn.strokeWidth = randDikteDp * dichtheid
            c.drawRoundRect(r, radius, radius, lijn)
        }
    }

    override fun setAlpha(alpha: Int) { alfa = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { vul.setColorFilter(colorFilter); lijn.setColorFilter(colorFilter) }
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
