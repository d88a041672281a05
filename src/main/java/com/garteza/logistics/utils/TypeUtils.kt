package com.garteza.logistics.utils

/**
 * Codes for each group are compared as strings, except the Service_ group, which is Int. Groups
 * reuse the same values, so a code means something only within its own group.
 */
object TypeUtils {
    const val Update_Type_Home = "首页"
    const val Update_Type_Login = "登录"
    const val Update_Type_Mine = "我的"
    const val Update_Type_Order = "下单"

    //合同类型
    const val Deal_State_NoEffect = "0"//未生效
    const val Deal_State_Gonging = "1"//物流公司申请
    const val Deal_State_hasSure = "2"//物流供应商同意
    const val Deal_State_jieSuan = "3"//甲方申请解约
    const val Deal_State_Complete = "4"//已完结
    const val Deal_State_Over = "5"//完成
    const val Deal_State_Cancel = "6"//取消
    const val Deal_State_JiuFen = "7"//协同客服ing
    const val Deal_Confirm_JiaFang = "0"//甲方同意
    const val Deal_Confirm_Company = "1"//委托方同意
    const val Deal_Process_Ing = "0"//流程未完成
    const val Deal_Process_Complete = "1"//流程已完成
    const val Deal_Step_Confirm = "0"//合同确定
    const val Deal_Step_Pay = "1"//已支付
    const val Deal_Step_Get_Money = "2"//已收款
    //流水类型
    const val Account_Type_Receipt = "0"//运费
    const val Account_Type_Return = "1"//货款
    const val Account_State_Paying = "0"//支付中
    const val Account_State_Payed = "1"//已支付
    /**
     * Account state codes do not follow declaration order. Prepaid is "4" and agreement payment is
     * "2"; "3" has no constant here.
     */
    const val Account_state_YuZhiFu = "4"//预支付
    const val Account_state_Agreement_Pay = "2"//协议支付
    const val Account_State_Returning = "5"//回款中
    const val Account_State_Returned = "6"//已回款
    //协议支付的反显状态描述
    const val AgreementPay_Disable = "0"
    const val AgreementPay_Enable = "1"
    //卡券的使用类型  0-未生效 1-可使用 2-已使用 3-已过期 4-已领取未激活
    const val Activity_Type_NoUse = "0"
    const val Activity_Type_CanUse = "1"
    const val Activity_Type_Used = "2"
    const val Activity_Type_Expire = "3"
    const val Activity_Type_Receive = "4"
    //服务购买状态 未购买		 已购买未开通		   开通但未使用		退订
    const val Service_Not_Buy = 1
    const val Service_Buy_Not_Open = 2
    const val Service_Open = 3
    const val Service_End = 4

}
