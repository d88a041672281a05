/*
 * MVP contract for help pages. helperList loads the top list and helperSecondList loads a page by
 * integer id. Each has its own success callback with a nullable list and its own failure callback
 * with a nullable message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.HelperEntry
import com.garteza.logistics.entry.HelperSecondEntry

interface HelperContract {
    interface View : IBaseView {
        fun helperListFail(msg:String?)
        fun helperListSuc(entry: List<HelperEntry>?)
        fun helperSecondListSuc(entry: List<HelperSecondEntry>?)
        fun helperSecondListFail(msg:String?)
    }

    interface Presenter {

        //获取帮助列表
        fun helperList()

        //获最后一级页面
        fun helperSecondList(id:Int)
    }
}
