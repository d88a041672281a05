/*
 * A route row for a shipment that shows the sender, the shipping method, the transit time in days
 * and the receiver, with an image at each end. The init block applies one text size from XML to
 * the sender and receiver labels. Both public methods fill the same views with the same text rules
 * and load the two images through GlideUtils.loadImgWithPlace. They differ only in the placeholder
 * passed: a gray colour in one, the guoqi drawable in the other.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.GlideUtils

/**
 * The AttributeSet is non-null, so this constructor can only be called with XML attributes, as
 * happens when the view is inflated from a layout.
 */
class WuLiuWay(context:Context, attr : AttributeSet) : LinearLayout(context, attr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wuliu_way,this)
        val typeArray=context.obtainStyledAttributes(attr,R.styleable.WuLiuWay)
        // getDimension returns pixels, and the fallback is 12dp converted through dp2px, so both
        // cases are in pixels.
        val textSize=typeArray.getDimension(0, dp2px(context,12f).toFloat())
        typeArray.recycle()

        // COMPLEX_UNIT_PX keeps the size in pixels and stops it being scaled a second time. Only
        // tvSender and tvReceiver take this size, while the way and days labels keep their layout
        // sizes.
        findViewById<TextView>(R.id.tvSender).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
        findViewById<TextView>(R.id.tvReceiver).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
    }

    /**
     * show the wuliu information
     */
    fun setWuLiuInfo(senderImg:String?,sender:String?, way:String?, day:String?, receiverImg:String?,receiver:String?){
        // A null sender or receiver name shows the fixed default label "国家".
        findViewById<TextView>(R.id.tvSender).text = sender?:"国家"
        findViewById<TextView>(R.id.tvWuLiuWay).text=way?:""
        // The days text adds the suffix 天 to the number as given, so "5" becomes "5天", while a
        // null or empty day leaves the label blank.
        findViewById<TextView>(R.id.tvDays).text = if (day.isNullOrEmpty()) "" else "${day}天"
        findViewById<TextView>(R.id.tvReceiver).text = receiver?:"国家"
        GlideUtils.loadImgWithPlace(context, senderImg, findViewById<ImageView>(R.id.imgSender), R.color.search_gray)
        GlideUtils.loadImgWithPlace(context, receiverImg, findViewById<ImageView>(R.id.imgReceiver), R.color.search_gray)
    }

    /**
     * show the wuliu information, with the flag image as placeholder
     */
    fun judgeArrowHidden(senderImg:String?,sender:String?, way:String?, day:String?, receiverImg:String?,receiver:String?){
        findViewById<TextView>(R.id.tvSender).text = sender?:"国家"
        findViewById<TextView>(R.id.tvWuLiuWay).text=way?:""
        findViewById<TextView>(R.id.tvDays).text = if (day.isNullOrEmpty()) "" else "${day}天"
        findViewById<TextView>(R.id.tvReceiver).text = receiver?:"国家"
        GlideUtils.loadImgWithPlace(context, senderImg, findViewById<ImageView>(R.id.imgSender), R.drawable.guoqi)
        GlideUtils.loadImgWithPlace(context, receiverImg, findViewById<ImageView>(R.id.imgReceiver), R.drawable.guoqi)
    }

}
