/*
 * Mutable data holder with a product id, fee amounts, goods type, sender and receiver contact,
 * phone, postcode and address, customer-declared weight, volume and box totals, a remark, a tax
 * flag, a number and a price.
 */
package com.garteza.logistics.entry.body

import java.io.Serializable
import java.math.BigDecimal

/**
 * Most fields are nullable. BigDecimal fields start at zero, agreement starts at true and number
 * at 0; tax and price cannot be null. The class implements Serializable so Java serialization can
 * handle it.
 */
data class SaveOrderBodyEntry(
    var prodId:Int? = null,

    var agreement :Boolean? = true,

    var downFee:BigDecimal? = BigDecimal(0),

    var wantFee:BigDecimal? = BigDecimal(0),

    var custNum:BigDecimal? = BigDecimal(0),
    //物品类型
    var goodsType:String? = null,
    //发货-联系人
    var senderContact:String? = null,
    //发货-联系电话
    var senderTel: String? = null,
    //发货-邮编
    var senderPostCode: String? = null,
    //发货-地址
    var senderAddr: String? = null,
    //收货-联系人
    var receiptContact:String? = null,
    //收货-联系电话
    var receiptTel: String? = null,
    //收货-邮编
    var receiptPostCode: String? = null,
    //收货-地址
    var receiptAddr: String? = null,

    var custTotalWeight:BigDecimal? = BigDecimal(0),

    var custTotalVolume:BigDecimal? = BigDecimal(0),

    var custTotalBox:BigDecimal? = BigDecimal(0),

    var remark:String? = null,

    var tax:Boolean = false,

    var number : Int? = 0,

    var price: BigDecimal = BigDecimal(0)
):Serializable
