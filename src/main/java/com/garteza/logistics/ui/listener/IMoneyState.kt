/*
 * Holds the integer codes 1, 2 and 3 for three money states as companion values.
 */
package com.garteza.logistics.ui.listener

class IMoneyState {
    companion object {
        /**
         * 待结清
         */
        val typeLeave = 1

        /**
         * 冻结
         */
        val typeFrozen = 2

        /**
         * 可提现
         */
        val typeCash = 3
    }
}
