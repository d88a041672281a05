package com.garteza.logistics.entry

/**
 * Every fee may be null, which differs from zero, so check before summing. The accounts list may
 * be null, while processDtos is always a list.
 */
data class BillOrder(
    val orderId: String,//账单
    val orderImpFee: Double?,//应收金额
    val succFee: Double?,//已收金额
    val waitFee: Double?,//未收金额
    val refundFee: Double?,//退款金额
    val impFee: Double?,
    val closeFee: Double?,//关闭金额
    val accounts: List<BillAccount>?,//账号列表
    val comName: String,
    val createTime: Long,
    val laterPay: String?,//后续暗补流程
    val orderStatus: String,//账单状态
    val orderStatusText: String?,//账单状态描述
    val sevType: String?,//放款方式
    val sevTypeName: String?,//放款方式名称
    val fuId: Int,//商户ID
    val cashWithdrawal: String?,//提现标记
    val prodId: Int,//产品ID
    val prodName: String,//产品名称
    val txStatus: String,//交易状态
    val txStatusText: String,//交易状态描述
    val processDtos: List<ProcessDtos>//账单节点列表
)
