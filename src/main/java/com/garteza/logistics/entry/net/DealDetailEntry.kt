package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Order detail as one value; data class equality and hashCode cover every constructor property,
 * lists included. Java serialization needs each non-null nested value (order cancel, goods,
 * prices, processes, product, platform product, driver jobs) to be Serializable too, or writing
 * the object throws NotSerializableException. No serialVersionUID is declared, so the default one
 * is computed from the class shape; adding, removing or retyping a property makes instances
 * serialized before the change fail to deserialize with InvalidClassException.
 */
data class DealDetailEntry(
    val cashWithdrawal: String, //预付款
    val contractId: String?,//合同id
    val contractUrl: String?,//合同地址
    val createId: Int, //创建者用户编号
    val createTime: Long, //创建时间
    val isHasBeenExtended:Boolean?,//true代表有初次延期
    val cuId: Int, //客户编号
    val custAvatar: String?, //客户头像
    val orderCancel: OrderCancelEntry?, //oc订单编号
    val custGoodsList: List<DealGoods>?, //客户商品信息
    val priceResults: List<Price>?, //报价结果
    val custMobile: String, //客户手机号
    val custTotalBox: Int, //商品总箱数
    val custTotalVolume: Double, //商品总体积
    val custTotalWeight: Double, //商品总重量
    val custUserName: String?, //客户用户名
    val depotAddr: String?, //港口地址
    val unitText: String?, //单箱价格的单位
    val custNum: Int?, //客户人员编号
    val depotNum: Int?, //仓库人员编号
    val depotContact: String, //仓库人员姓名
    val depotFee: Double, //对应定单代理费(对客户)
    val depotPostCode: String, //港口邮编
    val depotTel: String, //仓库手机号
    val depotTotalBox: Int?, //仓库个人描述的总箱数
    val depotPrice: Double?, //对应订单代理费(给港口人员)
    val depotWantFee: Double?, //仓库人员输入的费用
    val depotTotalVolume: Double?, //仓库个人描述的总体积
    val depotTotalWeight: Double?, //仓库个人描述的总重量
    val servCompanyName: String?, //公司名
    val downFee: Double, //下游运费
    val fromCountry: String, //起运地编码
    val fromCountryCode: String, //起运地编码
    val fromCountryText: String, //起运地名称
    val fuId: Int, //客户的跟进人员编号
    val goodsPassword: String, //提货码
    val goodsType: String?, //货币种类
    val id: String, //订单id
    val impFee: Double, //客户描述的进口关税
    val isAutTime: Boolean, //true为自定义时效m,false为非自定义时效c
    val nextPay: String?, //下一轮阶段
    val otherFee: Double, //客户描述的其他费用
    val price: Double, //客户发布的定单价格
    val processList: List<DealProcess>?, //阶段描述
    val prod: Prod?, //平台产品集合
    val prodId: Int, //产品id
    val prodName: String?, //产品名称
    val realTimeNum: Int?, //实时计费人员
    val receiptAddr: String, //收货地址
    val receiptContact: String, //收货人姓名
    val receiptPostCode: String, //收货人邮编
    val receiptTel: String, //收货人手机号
    val remark: String, //备注
    val senderAddr: String?, //发货人地址
    val senderContact: String?, //发货人姓名
    val senderPostCode: String?, //发货人邮编
    val senderTel: String?, //发货人电话
    val platformProduct: PlatFormProductEntry?,//平台产品对象
    val ysJobDtos: List<YsJobDtosEntry>?, //驾驶员信息
    val servAvatar: String?, //商家头像
    val dealGoodsList: List<DealGoods>, //商家商品信息
    val servMobile: String, //商家手机号
    val servUserName: String?, //商家用户名
    val status: String, //订单状态
    val toCountry: String?, //运输目的地编码
    val toCountryCode: String?, //运输目的地编码
    val toCountryText: String?, //运输目的地名称
    val county: String?,
    val tranMedlText: String?, //运输方式(汉字)
    val txId: String, //通讯编号
    val txStatus: String?, //通讯状态(小红人的状态 随机生成的)
    val unit: String, //客户描述的代理费单位
    val updateTime: Long, //更新时间
    val wantFee: Double?,//我要成为接单人时输入的费用
    val impPayFee: Double?, //报价表中的进口关税
    val whetherAlreadyTx: String?, //是否已交谈
    val buyerName: String?, //买家
    val sellerName: String?, //卖家
) : Serializable
