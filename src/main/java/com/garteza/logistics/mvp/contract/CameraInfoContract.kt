/*
 * MVP contract where uploadImg takes an imgFile string and a type string. The view gets
 * uploadImgSuccess with a nullable UploadImgEntry.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.UploadImgEntry

interface CameraInfoContract {

    interface View : IBaseView {

        fun uploadImgSuccess(str: UploadImgEntry?)

    }

    interface Presenter {

        fun uploadImg(imgFile: String,
                      type:String)

    }
}
