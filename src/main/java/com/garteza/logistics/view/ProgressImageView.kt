package com.garteza.logistics.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with an upload overlay: setProgress(p) darkens the top p percent (the part not yet
 * uploaded); setUploadFailStyle() covers it in red.
 */
class ProgressImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val paint = Paint()
    private var progress = 0

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        paint.color = Color.argb(140, 0, 0, 0)
        invalidate()
    }

    fun setUploadFailStyle() {
        progress = 100
        paint.color = Color.argb(140, 220, 0, 0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress > 0) canvas.drawRect(0f, 0f, width.toFloat(), height * progress / 100f, paint)
    }
}
