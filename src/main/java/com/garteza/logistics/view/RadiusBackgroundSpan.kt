package com.garteza.logistics.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text in textColor on a rounded bgColor background. The background is textSize high
 * and centred in the line; the text keeps the size the other spans give it.
 */
class RadiusBackgroundSpan(
    private val bgColor: Int,
    private val textColor: Int,
    private val radius: Int,
    private val textSize: Int
) : ReplacementSpan() {

    private var width = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        width = (paint.measureText(text, start, end) + 2 * radius).toInt()
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = Paint(paint).apply { isAntiAlias = true }
        val centerY = (top + bottom) / 2f
        p.color = bgColor
        canvas.drawRoundRect(RectF(x, centerY - textSize / 2f, x + width, centerY + textSize / 2f), radius.toFloat(), radius.toFloat(), p)
        p.color = textColor
        canvas.drawText(text ?: "", start, end, x + radius, centerY - (p.descent() + p.ascent()) / 2, p)
    }
}
