/*
 * Holds nine nullable payment strings, such as prepay id, nonce and signature.
 */
package com.garteza.logistics.entry

data class WxPayEntry(
        val `package`: String?,
        val appid: String?,
        val noncestr: String?,
        val out_trade_no: String?,
        val partnerid: String?,
        val prepayid: String?,
        val sign: String?,
        val timestamp: String?,
        val payId: String?)
