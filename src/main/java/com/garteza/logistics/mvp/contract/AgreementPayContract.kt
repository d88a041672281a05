/*
 * MVP contract where payment takes a list of ids and reports a boolean. confirmMoney takes a
 * process id and answers with confirmMoneySuccess.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView

interface AgreementPayContract {

    interface View : IBaseView {

        fun paymentSuccess(isSuccess:Boolean)

        fun confirmMoneySuccess(str:String)

    }

    interface Presenter {

        fun payment(listId:List<String>)

        fun confirmMoney(processId:Int)

    }
}
