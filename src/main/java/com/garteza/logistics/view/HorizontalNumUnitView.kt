/*
 * Shows a title, a number and a unit in one row, starting from the XML attributes and changeable
 * later through the setters.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R

class HorizontalNumUnitView(context: Context,attr:AttributeSet):LinearLayout(context,attr) {

    private var title:String? = null
    private var unit:String?= null
    private var num:String? = null

    init {
        val style = context.obtainStyledAttributes(attr,R.styleable.HorizontalNumUnitView)
        // styleable indices: 0 = num, 1 = title, 2 = unit
        title = style.getString(1)
        num = style.getString(0)
        unit = style.getString(2)
        // The attributes are read and the typed array recycled first; the layout must be inflated
        // before the setters run, because they look up its text views.
        style.recycle()

        LayoutInflater.from(context).inflate(R.layout.view_horizontal_num_unit,this)
        setTitle(title)
        setNum(num)
        setUnit(unit)
    }


    fun setTitle(title:String?){
        findViewById<TextView>(R.id.tvTitle).text = title ?: ""
    }
    fun setNum(num:String?){
        findViewById<TextView>(R.id.tvNum).text = num ?: ""
    }
    fun setUnit(unit:String?){
        // The unit gets a leading space, so "kg" shows as " kg" and a null unit shows a single
        // space.
        findViewById<TextView>(R.id.tvUnit).text = " ${unit ?: ""}"
    }


}
