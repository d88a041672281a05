/*
 * Builds one editable goods row with length, width, height, weight and count fields, plus a handle
 * that adds or removes rows. The listener setters hook callbacks to text changes in the fields.
 * Each callback is passed a value read back from the fields when it runs: the volume from
 * calculateVolume, or the weight or count property. The handle's label, set by setSecondStyle,
 * decides at click time which of setHandlerClick's two callbacks runs.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R

class GoodsItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? =null)
    :RelativeLayout(context,attributeSet){

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_goods_item,this)
    }

    /**
     * True labels the handle "+" and false labels it "-"; setHandlerClick reads this label back
     * instead of keeping the flag.
     */
    fun setSecondStyle(isFirst:Boolean){
        findViewById<TextView>(R.id.tvAdd).text = if (isFirst) "+" else "-"
    }

    fun setHandlerClick(addView:()->Unit,removeView:()->Unit){
        findViewById<RelativeLayout>(R.id.rlHandle).setOnClickListener {
            // Any label other than "+" runs removeView.
            if (findViewById<TextView>(R.id.tvAdd).text=="+"){
                addView.invoke()
            }else{
                removeView.invoke()
            }
        }
    }

    /**
     * Each of the three dimension fields gets its own listener, so an edit in any one of them
     * reports the volume recomputed from all three.
     */
    fun setVolumeListener(after:(Float)->Unit,before:(Float)->Unit){
        findViewById<EditCommonView>(R.id.editLength).addTextChangedListener(
            after = {after.invoke(calculateVolume())},
            before = {before.invoke(calculateVolume())}
        )
        findViewById<EditCommonView>(R.id.editWidth).addTextChangedListener(
            after = {after.invoke(calculateVolume())},
            before = {before.invoke(calculateVolume())}
        )
        findViewById<EditCommonView>(R.id.editHeight).addTextChangedListener(
            after = {after.invoke(calculateVolume())},
            before = {before.invoke(calculateVolume())}
        )
    }

    fun setWeightListener(after:(Float)->Unit,before:(Float)->Unit){
        findViewById<EditCommonView>(R.id.editWeight).addTextChangedListener(
            after = {after.invoke(weight)},
            before = {before.invoke(weight)}
        )
    }

    fun setCountListener(after:(Int)->Unit,before:(Int)->Unit){
        findViewById<EditCommonView>(R.id.editCount).addTextChangedListener(
            after = {after.invoke(count)},
            before = {before.invoke(count)}
        )
    }

    val weight:Float
        get() {
            val weight = findViewById<EditCommonView>(R.id.editWeight).text
            // Empty text gives 0. Non-empty text that isn't a number, such as ".", also gives 0.
            return if (weight.isNotEmpty()) weight.toFloatOrNull() ?: 0F else 0F
        }

    val count:Int
        get() {
            val cnt = findViewById<EditCommonView>(R.id.editCount).text
            // Decimal text such as "1.5" or "." also gives 0.
            return if (cnt.isNotEmpty()) cnt.toIntOrNull() ?: 0 else 0
        }

    /**
     * Returns 0 unless all three fields hold text; with length 2, height 3 and width 4 the result
     * is 2 × 3 × 4 = 24.
     */
    fun calculateVolume():Float{
        val length = findViewById<EditCommonView>(R.id.editLength).text
        val height = findViewById<EditCommonView>(R.id.editHeight).text
        val width = findViewById<EditCommonView>(R.id.editWidth).text
        return if (length.isNotEmpty() && height.isNotEmpty() && width.isNotEmpty()){
            length.toFloat()*height.toFloat()*width.toFloat()
        }else{
            0F
        }
    }

}
