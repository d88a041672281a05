/*
 * Holds app-wide constant keys, codes and messages, plus two helpers that read and write boolean
 * flags in the "splash" SharedPreferences file through the application context.
 */
package com.garteza.logistics.utils

import android.content.Context
import com.garteza.logistics.MyApp

class Constant {
    companion object {
        const val WxAppId = "YOUR_WX_APP_ID"
        const val QQAppId = "YOUR_QQ_APP_ID"
        const val SevType_WL = "0"        //物流
        const val SevType_FW = "1"        // 服务
        const val SevType_Hwc = "2"        // 货到超
        const val Page_Max_Size = 10
        const val Page_Min_Size = 10
        const val Jump_Pay_PayDetail = "payDetail"
        const val Jump_Pay_Deal = "payDeal"
        const val Jump_Order_Main = "orderMain"
        const val Jump_Order_Deal = "orderDeal"


        const val Notify_Deal_Cancel = "NotifyDealCancel"
        const val Error_Wx_Not_Install = "您还未安装微信客户端"
        const val Save_Hx_Has_Login = "saveHxHasLogin"
        const val Save_FIRSTIN="FIRSTIN"

        /**
         * Returns true when no flag has been stored under shareName, so a fresh install counts as
         * a first entry.
         */
        public fun getSplashIsFirstIn(shareName: String):Boolean{
            val sharedPreferences = MyApp.context.getSharedPreferences("splash", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(shareName,true)
        }

        /**
         * apply() writes to disk asynchronously, but later reads through getSplashIsFirstIn
         * already see the new value.
         */
        public fun saveSplashFirstInFlag(shareName:String,isFirstIn:Boolean){
            MyApp.context.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean(shareName,isFirstIn).apply()
        }


    }
}
