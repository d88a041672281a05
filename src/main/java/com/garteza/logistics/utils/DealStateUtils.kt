/*
 * Read-only predicates over account, process-step and deal entries decide which actions the UI may
 * offer. They compare string status codes such as "0", "1" and "2" against fixed values. The two
 * dispatch checks look only at the last element of the deal's ysJobDtos list. serviceIsBuyNotOpen
 * and serviceIsOpen both build on serviceIsNotBuy, so an unbought service rules out both.
 */
package com.garteza.logistics.utils

import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.entry.net.YsJobDtosEntry

class DealStateUtils {
    companion object {
        /*
        * 当父账单状态处于待付款或者余额不足，且账单类型是应付账款，
        * 系统将会为货主提供付款方式选择功能，且账单类型是应收账款，完全不显示支付按钮*/
        fun canPay(entry: Account): Boolean {
            // True only for status "0" or "2" together with accountType "0"; any other account
            // type never shows payment.
            return (entry.status == "0" || entry.status == "2") && entry.accountType == "0"
        }

        /**
         *     是否显示代付，enum：1,0 1:显示；*/
        fun canAgreementPay(entry: Account): Boolean {
            return entry.laterPay == "1" && entry.status == "0"
        }

        /**
         *     确认环节，确认类型（是否发起确认）enum：0,1 0:是；1:否*/
        fun isSureConfirm(processEntry: DealProcess): Boolean {
            return processEntry.stepType == "0" && processEntry.confirmType == "0"
        }

        /***
         * 环节状态是待处理且环节类型（阶段类型）为确认环节
         * ***/
        fun canSureConfirm(processEntry: DealProcess): Boolean {
            // Adds the pending status "0" on top of isSureConfirm's step and confirm-type checks.
            return processEntry.status == "0"
                    && isSureConfirm(processEntry)
        }

        /**
         * Checks the same three fields as canSureConfirm, so the two return identical results for
         * any process.
         */
        fun canBillSureConfirm(processEntry: DealProcess): Boolean {
            return processEntry.status == "0"
                    && processEntry.stepType == "0"
                    && processEntry.confirmType == "0"
        }

        /**
         *     当前环节是否已经延期，
         * 1：延期；0：未延期；enum：0,1*/
        fun canExtendedSureConfirm(isHasBeenExtended: Boolean?): Boolean {
            // Null is treated as unknown and gives false; only an explicit false allows the
            // confirm action.
            return isHasBeenExtended != null && !isHasBeenExtended
        }

        fun canReturn(entry: Account): Boolean {
            // accountType "1" with status "5" is the only combination that allows a return.
            return entry.accountType == "1" && entry.status == "5"
        }

        fun serviceIsNotBuy(mDealEntry: DealDetailEntry?): Boolean {
            // A null entry or null product means not bought. A product counts as bought unless its
            // flag is exactly false.
            return mDealEntry?.platformProduct == null || mDealEntry?.platformProduct?.flag == false
        }

        /**
         * 已经订购，但是还未下单，则显示  智慧调度 ：开启按键
         * */
        fun serviceIsBuyNotOpen(mDealEntry: DealDetailEntry?): Boolean {
            val ysJobDtos: List<YsJobDtosEntry>? = mDealEntry?.ysJobDtos
            // Short-circuiting means the `!!` and the indexing run only on a non-empty list. An
            // empty or null list counts as not opened, and so does a last job with status "2" or
            // "3". For example, statuses ["0","3"] give true because only the last one, "3", is
            // checked.
            return !serviceIsNotBuy(mDealEntry)
                    && (ysJobDtos.isNullOrEmpty() || ysJobDtos!![ysJobDtos.size - 1].status == "2"
                    || ysJobDtos[ysJobDtos.size - 1].status == "3")
        }

        /**
         * 正在派车
         * */
        fun serviceIsOpen(mDealEntry: DealDetailEntry?): Boolean {
            // Unlike serviceIsBuyNotOpen, an empty or missing job list returns false here.
            if (mDealEntry == null) {
                return false
            }
            if (serviceIsNotBuy(mDealEntry)) {
                return false
            }
            val ysJobDtos = mDealEntry.ysJobDtos
            if (ysJobDtos.isNullOrEmpty()) {
                return false
            }
            // Only the most recent job decides: status "0" or "1" means dispatch is in progress.
            val lastSateIndex = ysJobDtos.size - 1
            return ysJobDtos[lastSateIndex].status == "0"
                    || ysJobDtos[lastSateIndex].status == "1"
        }
    }
}
