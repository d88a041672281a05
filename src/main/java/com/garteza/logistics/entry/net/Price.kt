package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Serializable, with every field type serializable; dcStartTime, unit, unitText and both ids are
 * non-null.
 */
data class Price(
        val startValue:Double?,//起始值
        val endValue:Double?,//终止值
        val price:Double?,//原价
        val dcPrice:Double?,//优惠价
        val dcStartTime:String,//优惠起始时间
        val dcEndTime:String?,//优惠终止时间
        val dc:Boolean?,//是否优惠
        val unit:String,//单位
        val unitText:String,//单位文本
        val priceId:Int,//价格id
        val prodId:Int//产品id
):Serializable
