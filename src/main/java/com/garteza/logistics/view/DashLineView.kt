/*
 * Draws one dashed line with 2dp dashes, 2dp gaps and a 1dp stroke, either horizontal along the
 * top edge or vertical along the left edge. The color and orientation come from styled attributes,
 * and setDashLineColor can change the color later and redraw.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px

class DashLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Both properties are lazy, so touching paint in init creates mDash first even though mDash is
     * declared below it.
     */
    private val paint:Paint by lazy {
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = mDash
            strokeWidth = dp2px(context,1f)
        }
        paint
    }
    private val mDash: DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(dp2px(context,2f),dp2px(context,2f)),0f)
    }
    //是否竖线
    private var isVertical:Boolean = false

    init {
        // A software layer makes the path effect draw as dashes, since hardware-accelerated line
        // drawing may ignore it.
        setLayerType(LAYER_TYPE_SOFTWARE,null)
        val array = context.obtainStyledAttributes(attrs, R.styleable.DashLineView)
        val color = array.getColor(0, resources.getColor(R.color.AAAAAA))
        isVertical = array.getBoolean(1, false)
        paint.color = color
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        if (isVertical){
            canvas.drawLine(0f, 0f, 0f,measuredHeight.toFloat(), paint)
        }else{
            canvas.drawLine(0f, 0f, width, 0f, paint)
        }
    }

    fun setDashLineColor(color: Int){
        paint.color = color
        invalidate()
    }
}
