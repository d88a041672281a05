package com.garteza.logistics.entry

/**
 * The other fee lines of an order process.
 */
data class OtherMoneyDetailEntry(val list: List<Fee>?) {
    data class Fee(val feeName: String?, val fee: Double?, val feeInfo: String?)
}
