package com.garteza.logistics.entry

//成交订单数据
data class DealListViewEntry(
    val startWeight: String,//重量
    val endWeight: String,//重量
    val money: String,//金额（美元）
    val price: String,//报价
    val time: String//成交时间

)
