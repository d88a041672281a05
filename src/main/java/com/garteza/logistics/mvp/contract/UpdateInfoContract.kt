/*
 * Declares updating user info, fetching a bank list and uploading an image, with a success
 * callback for each.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.UploadImgEntry

interface UpdateInfoContract {
    interface Presenter {
        fun updateUserInfo(userAuthBodyEntry: UserAuthBodyEntry)
        fun bankList()
        /**
         * imgFile and type are both plain Strings.
         */
        fun uploadImg(imgFile: String, type: String)
    }

    interface View : IBaseView {
        fun updateInfoSuccess(str: String?)
        /**
         * Shares its name with the presenter's bankList, but this one receives the result: a
         * nullable CountryEntry list.
         */
        fun bankList(banks: List<CountryEntry>?)
        fun uploadImgSuccess(str: UploadImgEntry?)
    }

}
