/*
 * Holds compile-time string constants: base URLs for login, help, H5 pages and the API, plus plain
 * key strings.
 */
package com.garteza.logistics.api

object UrlConstant {
    //登录使用
    const val LOGIN_URL = "https://login.cargoapp.example"

    //看的帮助网
    const val HELP_URL = "https://help.cargoapp.example"

    //H5使用
    const val HOME_URL = "https://app.cargoapp.example"
     const val OTHER_URL = "https://api.cargoapp.example"

    //用的h5
    const val Url_Agreement = "$HELP_URL/trading.html?type=1"

    //我的信息
    const val Save_Mine_Data = "userInfoCookie"
    const val Save_Msg_Num = "saveMsgNum"
    //单次交易
    const val Save_Deal_Detail = "save_deal_detail"

    //保存环信账号信息
    const val Save_Hx_Account = "saveHxAccount"

    //上传token
    const val Save_upload_Token = "UploadToken"

}
