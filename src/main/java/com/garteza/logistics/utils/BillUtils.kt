/*
 * Builds the status sentence shown for a bill, either from a list-row BillOrder or from a detail
 * view's accounts and order. Both methods read the second-to-last process step and flag a pending
 * refund when any account has accountType "1" and status "5". They then choose a message from the
 * step status, txStatus and waitFee.
 */
package com.garteza.logistics.utils

import com.garteza.logistics.entry.BillDetailAccount
import com.garteza.logistics.entry.BillDetailOrder
import com.garteza.logistics.entry.BillOrder

object BillUtils {

    fun getBillTitle(entry: BillOrder): String {
        // Needs at least two process entries; this is read before the accounts null check.
        val status = entry.processDtos[entry.processDtos.size - 2].status
        entry.accounts ?: return ""
        var isBalance = true
        entry.accounts.forEach {
            if (it.accountType == "1" && it.status == "5") {
                isBalance = false
            }
        }
        // With step status "1", txStatus "1" or "2" wins. Otherwise a waitFee above zero asks for
        // payment and exactly zero reports the order paid, each with refund wording when isBalance
        // is false. A null or negative waitFee yields "".
        return if (status == "1") {
            if (entry.txStatus == "2" || entry.txStatus == "1") {
                "订单已完成。"
            } else if ((entry.waitFee ?: 0.0) > 0.0 && isBalance) {
                "该订单的进度已完成，请及时完成支付。"
            } else if (entry.waitFee == 0.0 && isBalance) {
                "订单全单已完成支付。"
            } else if ((entry.waitFee ?: 0.0) > 0.0 && !isBalance) {
                "该订单的进度已完成，请及时完成支付、确认退款。"
            } else if (entry.waitFee == 0.0 && !isBalance) {
                "该订单的进度已完成，请及时确认退款。"
            } else {
                ""
            }
        } else {
            "该订单正在进行中。"
        }
    }

    fun getBillDetailTitle(accounts: List<BillDetailAccount>?, order: BillDetailOrder?): String {
        // Unlike getBillTitle, an empty accounts list also returns "" here.
        if (accounts.isNullOrEmpty()) return ""
        order ?: return ""
        val status = order.processList[order.processList.size - 2].status
        var isBalance = true
        accounts.forEach {
            if (it.accountType == "1" && it.status == "5") {
                isBalance = false
            }
        }
        return if (status == "1") {
            if (order.txStatus == "2" || order.txStatus == "1") {
                "订单已完成。"
            } else if ((order.waitFee ?: 0.0) > 0.0 && isBalance) {
                "该订单的进度已完成，请及时完成支付。"
            } else if (order.waitFee == 0.0 && isBalance) {
                "订单全单已完成支付。"
            } else if ((order.waitFee ?: 0.0) > 0.0 && !isBalance) {
                "该订单的进度已完成，请及时完成支付、确认退款。"
            } else if (order.waitFee == 0.0 && !isBalance) {
                "该订单的进度已完成，请及时确认退款。"
            } else {
                ""
            }
        } else {
            "该订单正在进行中。"
        }

    }
}
