package com.garteza.logistics.entry

import com.garteza.logistics.entry.net.Price
import java.io.Serializable

/**
 * Java serialization of this order serializes every property, so CustGoods, Process, Prod and
 * Price, and whatever runtime values land in the Any-typed fields, must themselves be
 * Serializable, or writing the object throws NotSerializableException. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and adding, removing or retyping a
 * property makes older serialized copies fail to read back. As a data class, equals, hashCode and
 * copy cover all of these properties, including the lists compared element by element.
 */
data class BillDetailOrder(
    val cashWithdrawal: String,  //货款结算方式  0 央行转账 1 支付宝转账 2 微信转账
    val contractId: String?,    //  合同ID
    val createId: Int,  //货运公司id 创建货源的客户的cu_id
    val createTime: Long?,  //创建时间
    val cuId: Int,  // 客户idId
    val custAvatar: String,  //客户头像
    val custGoodsList: List<CustGoods>?,  //客户修改的货物信息
    val custMobile: String,  //客户电话
    val custTotalBox: Int,  //客户预计箱数
    val custTotalVolume: Double,    //客户 预估容积m³
    val custTotalWeight: Double,    //客户预估货物重量
    val custUserName: String,   // 客户姓名
    val depotAddr: String,    //仓库地址
    val depotContact: String, // 交货人姓名
    val depotFee: Double, // 仓库服务费(运费)
    val depotPrice:Double?, // 仓库服务报价(可能为空)
    val depotPostCode: String,  // 仓库邮编
    val depotTel: String, // 仓库电话
    val depotTotalBox: Int?, // 仓库实际收到箱数
    val depotWantFee:Double?, // 仓库实际收取费用
    val depotTotalVolume: Double?, // 仓库实际收到的容积
    val depotTotalWeight: Double?, // 仓库实际收到的重量

    val downFee: Double?, // 目的港提货服务费
    val fromCountry: String?,
    val fromCountryCode:  String?, //装货国别代码
    val fromCountryText:  String?, //装货国别
    val county: String?,  //区级行政代码
    val city: String?,  //市级行政代码
    val fuId: Int,  //需求方用户表ID
    val goodsPassword: String, //货源口令
    val servCompanyName: String?, //货运公司名称
    val goodsType: String, //0 拼箱货
    val id: String?, //主键
    val impFee: Double, //进口清关费用
    val isAutTime: Any,
    val nextPay: Any,
    val otherFee: Double, //其他费用
    val price: Double, //订单总费用
    val processList: List<Process>,                         //订单处理流程(节点)
    val prod: Prod?, //产品实体
    val prodId: Int?, //产品id
    val prodName: String?, //产品名称
    val contractUrl: String?, //合同url
    val realTimeNum: Any,
    val receiptAddr: String, //收货人地址
    val receiptContact: String, //收货人姓名
    val receiptPostCode: String, //收货人邮编
    val receiptTel: String, //收货人电话
    val remark: String, //备注说明
    val senderAddr: String, //发货人地址
    val senderContact: String, //发货人姓名
    val senderPostCode: String, //发货人邮编
    val senderTel: String, //发货人电话
    val sevTypeText: String?, //服务方式
    val servAvatar: String, //货运公司头像
    val servGoodsList: List<CustGoods>,         //货运公司真实货物列表信息(货运公司填写反推)(变更后表单)
    val priceResults: List<Price>, //货运公司的服务报价实体列表
    val servMobile: String, //货运联系人电话
    val servUserName: String?, //货运联系人姓名
    val status: String, //订单状态
    val toCountry: String, //目的国别代码
    val toCountryCode: String, //目的港
    val toCountryText: String, //目的国别
    val tranMedlText: String?, //运输方式文本(海运)
    val txId: Any, //交易ID
    val txStatus: String, //交易状态
    val unit: String?,
    val unitText: String?,
    val custNum:Int?, //需求方结算箱数
    val depotNum:Int?, // 仓库数
    val updateTime: Any, //更新时间
    val succFee: Double?,  //实收金额（成功收款金额）
    val waitFee: Double?,  //待收总额
    val refundFee: Double?,  //退款总额
    val impPayFee: Double?,  //进口清关费
    val wantFee: Double?,  //服务费
    val closeFee: Double?,  //结单费
    val orderImpFee: Double?,    //订单重新计算的进口清关费
    val whetherAlreadyTx:Any  //是否已经上链
):Serializable
