/*
 * Declares, for Retrofit, every HTTP endpoint the app calls: login and registration, account funds
 * and withdrawals, payments, coupons, products and favourites, user profile and verification,
 * address book, messages, orders and follow-up orders, email binding, IM accounts and help pages.
 * Retrofit turns the single interface into an implementation, and each method only describes a
 * request: its path, its HTTP verb, an optional urlName header, and a body, form fields, query or
 * multipart parts. Every method returns an RxJava Observable wrapping BaseResponse<T>, so no
 * request is sent until a caller subscribes. The declared T is the type the response payload is
 * parsed into.
 */
package com.garteza.logistics.api

import com.garteza.logistics.entry.ActivityByIdEntry
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.entry.AliPayEntry
import com.garteza.logistics.entry.BillDetailEntry
import com.garteza.logistics.entry.BillEntry
import com.garteza.logistics.entry.HelperEntry
import com.garteza.logistics.entry.HelperSecondEntry
import com.garteza.logistics.entry.InviteEntry
import com.garteza.logistics.entry.LeaveMoneyPayEntry
import com.garteza.logistics.entry.MsgDetailEntry
import com.garteza.logistics.entry.MsgEntry
import com.garteza.logistics.entry.OtherMoneyDetailEntry
import com.garteza.logistics.entry.WxPayEntry
import com.garteza.logistics.entry.body.ActivityPayBodyEntry
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.entry.body.BankAuthBodyEntry
import com.garteza.logistics.entry.body.BillBodyEntry
import com.garteza.logistics.entry.body.BillDetailBodyEntry
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CancelServiceOrderBodyEntry
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.garteza.logistics.entry.body.CheckActivityBodyEntry
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.CloseFollowOrderBodyEntry
import com.garteza.logistics.entry.body.CollectBodyEntry
import com.garteza.logistics.entry.body.CollectionBodyEntry
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.body.DealBodyEntry
import com.garteza.logistics.entry.body.DealCancelBodyEntry
import com.garteza.logistics.entry.body.DealConfirmMoneyBodyEntry
import com.garteza.logistics.entry.body.DealExtendReceiptBodyEntry
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.entry.body.DealServiceBodyEntry
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.entry.body.DealSureGoodsBodyEntry
import com.garteza.logistics.entry.body.DelContactBodyEntry
import com.garteza.logistics.entry.body.EmptyBodyEntry
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayDetailBodyEntry
import com.garteza.logistics.entry.body.ForgetResetPwdBodyEntry
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.garteza.logistics.entry.body.HelperBodyEntry
import com.garteza.logistics.entry.body.ImBodyEntry
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.entry.body.MsgDetailBodyEntry
import com.garteza.logistics.entry.body.MsgUpdateReadBodyEntry
import com.garteza.logistics.entry.body.OpenFollowOrderBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.entry.body.OtherMoneyDetailBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.body.PayDetailBottomBodyEntry
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.entry.body.PayResultBodyEntry
import com.garteza.logistics.entry.body.PhoneCheckBodyEntry
import com.garteza.logistics.entry.body.PhoneCodeBodyEntry
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.entry.body.ResetPwdBodyEntry
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.body.SendLoginSmsBodyEntry
import com.garteza.logistics.entry.body.ServiceActivityBodyEntry
import com.garteza.logistics.entry.body.ServiceDetailBodyEntry
import com.garteza.logistics.entry.body.ServiceListBodyEntry
import com.garteza.logistics.entry.body.ServiceProductBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.entry.body.SmsLoginBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.body.TiXianBodyEntry
import com.garteza.logistics.entry.body.UpdatePhoneBodyEntry
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.entry.net.BankInfoEntry
import com.garteza.logistics.entry.net.BankNameEntry
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.entry.net.CashFundsEntry
import com.garteza.logistics.entry.net.CollectListEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.CountryListEntry
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealExtendReceiptEntry
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.entry.net.DealServiceEntry
import com.garteza.logistics.entry.net.DownDealEntry
import com.garteza.logistics.entry.net.FixAuthInfoEntry
import com.garteza.logistics.entry.net.FixUserInfoEntry
import com.garteza.logistics.entry.net.FollowOrderPayDetailEntry
import com.garteza.logistics.entry.net.FrozenFundsEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.LeaveFundsEntry
import com.garteza.logistics.entry.net.LoginEntry
import com.garteza.logistics.entry.net.OrderEntry
import com.garteza.logistics.entry.net.OrderMsgEntry
import com.garteza.logistics.entry.net.PayDetailEntry
import com.garteza.logistics.entry.net.PayListEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.entry.net.ProductListEntry
import com.garteza.logistics.entry.net.ServiceDetailEntry
import com.garteza.logistics.entry.net.ServiceListEntry
import com.garteza.logistics.entry.net.ServiceProductEntry
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.entry.net.TagEntry
import com.garteza.logistics.entry.net.TranslateEntry
import com.garteza.logistics.entry.net.UploadImgEntry
import com.garteza.logistics.entry.net.UserAuthFileEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.net.BaseResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /****************************************************************************
     *                            用户登录/注册相关                                *
     ****************************************************************************/


    /**发送登录验证码 */
    @Headers("urlName:login")
    @POST("/app/loginSms")
    fun sendLoginSms(@Body entry: SendLoginSmsBodyEntry) : Observable<BaseResponse<String>>

    /**验证码登录 */
    @Headers("urlName:login")
    @POST("/app/verifyLogin")
    fun smsLogin(@Body entry: SmsLoginBodyEntry) : Observable<BaseResponse<LoginEntry>>

    /**密码登录 */
    @Headers("urlName:login")
    @POST("/app/login")
    fun login(@Body entry: LoginBodyEntry) : Observable<BaseResponse<LoginEntry>>

    /**注册 */
    @Headers("urlName:login")
    @POST("/app/signin")
    fun register(@Body entry: RegisterBodyEntry) : Observable<BaseResponse<String>>

    /**检查手机号是否存在 */
    @Headers("urlName:login")
    @POST("/app/check")
    fun phoneCheck(@Body bodyEntry: PhoneCheckBodyEntry) : Observable<BaseResponse<Boolean>>

    /**找回/重置密码 */
    @Headers("urlName:login")
    @POST("/app/forgetPassword")
    fun forgetResetPwd(@Body bodyEntry: ForgetResetPwdBodyEntry) : Observable<BaseResponse<String>>

    /**发送找回密码验证码 */
    @Headers("urlName:login")
    @POST("/app/smspd")
    fun sendForgetSms(@Body smsEntry: SmsCodeBodyEntry) : Observable<BaseResponse<String>>

    /**发送注册验证码 */
    @Headers("urlName:login")
    @POST("/app/signinSms")
    fun sendRegisterSms(@Body smsEntry: SmsCodeBodyEntry) : Observable<BaseResponse<String>>

    /**检查手机验证码是否正确 */
    @Headers("urlName:login")
    @POST("/app/code")
    fun checkPhoneCodeCorrect(@Body codeEntry: PhoneCodeBodyEntry) : Observable<BaseResponse<String>>

    /**设置新密码 */
    @Headers("urlName:login")
    @POST("/app/user/form")
    fun resetPwd(@Body entry: ResetPwdBodyEntry) : Observable<BaseResponse<String>>

    /**检验邀请码是否有效 */
    @Headers("urlName:login")
    @POST("/app/referee")
    @FormUrlEncoded
    fun checkInviteCode(@Field("refereeCode") invite: String) : Observable<BaseResponse<String>>

    /**获取用户信息 */
    @Headers("urlName:login")
    @POST("/app/user/token")
    fun getUserInfo(@Body body: MineBodyEntry) : Observable<BaseResponse<UserInfoEntry>>

    /**获取国际编码列表*/
    @Headers("urlName:login")
    @POST("/u/country")
    fun phoneCodeList(@Body entry: EmptyBodyEntry) : Observable<BaseResponse<List<CountryEntry>>>

    /****************************************************************************
     *                              财务结算相关                                   *
     ****************************************************************************/

    /**可用资金接口 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/acctInfo")
    fun capitalInfo(@Body capitalBodyEntry: CapitalBodyEntry) : Observable<BaseResponse<CapitalEntry>>

    /**订单付款 */
    @Headers("urlName:other")
    @POST("/api/v1/account/payment")
    fun payment(@Body entry: DealPaymentBodyEntry) : Observable<BaseResponse<Boolean>>

    /**支付列表 */
    @Headers("urlName:other")
    @POST("/api/v1/pay/listPage")
    fun payList(@Body entry: PayListBodyEntry) : Observable<BaseResponse<PayListEntry>>

    /**支付详情 */
    @Headers("urlName:other")
    @POST("/api/v1/pay/payDetail")
    fun payDetail(@Body entry: PayDetailBottomBodyEntry) : Observable<BaseResponse<PayDetailEntry>>

    /**账单列表 */
    @Headers("urlName:other")
    @POST("/api/v1/account/listPage")
    fun billList(@Body entry: BillBodyEntry) : Observable<BaseResponse<BillEntry>>

    /**账单详情 */
    @Headers("urlName:other")
    @POST("/api/v1/account/accountDetailed")
    fun billDetail(@Body entry: BillDetailBodyEntry) : Observable<BaseResponse<BillDetailEntry>>

    /**余额支付 订单支付 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/payment")
    fun leaveMoneyPay(@Body entry: PayBodyEntry) : Observable<BaseResponse<LeaveMoneyPayEntry>>

    /***********************支付宝**********************/
    /**支付宝支付 订单支付 */
    @Headers("urlName:other")
    @POST("/api/v2/alipay/pay")
    fun aliPay(@Body entry: PayBodyEntry) : Observable<BaseResponse<AliPayEntry>>

    /**微信支付 订单支付*/
    @Headers("urlName:other")
    @POST("/api/v2/wxpay/pay")
    fun wxPay(@Body entry: PayBodyEntry) : Observable<BaseResponse<WxPayEntry>>

    /**支付宝查询支付状态*/
    @Headers("urlName:other")
    @POST("/api/v2/alipay/query")
    fun aliPayQuery(@Body entry: PayResultBodyEntry) : Observable<BaseResponse<String>>

    /**微信支付状态查询*/
    @Headers("urlName:other")
    @POST("/api/v2/wxpay/query")
    fun wxPayQuery(@Body entry: PayResultBodyEntry) : Observable<BaseResponse<String>>


    /****************************************************************************
     *                              活动卡券相关                                  *
     ****************************************************************************/
    /**活动支付 */
    @Headers("urlName:other")
    @POST("/api/v1/pay/pie")
    fun activityPayOnlyMoneyZero(@Body entry: ActivityPayBodyEntry) : Observable<BaseResponse<String>>

    /**查询账户可用活动 */
    @Headers("urlName:other")
    @POST("/api/v1/account/matchCoupon")
    fun checkActivityByAccountId(@Body entry: CheckActivityBodyEntry) : Observable<BaseResponse<ActivityByIdEntry>>

    /**查询服务订单可用活动 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/matchCoupon")
    fun checkServiceActivityByAccountId(@Body entry: ServiceActivityBodyEntry) : Observable<BaseResponse<ActivityByIdEntry>>

    /**我的活动*/
    @Headers("urlName:other")
    @POST("/api/v2/activity")
    fun checkMyAllActivity(@Body commonEmptyBodyEntry: CommonEmptyBodyEntry) : Observable<BaseResponse<List<ActivityEntry>>>

    /****************************************************************************
     *                              首页相关                                     *
     ****************************************************************************/

    /**图片上传接口 */
    @Headers("urlName:other")
    @POST("api/v1/userInfo/idcard")
    @Multipart
    fun uploadImg(@Part imgFile: MultipartBody.Part,
                  @Part("type") type: RequestBody) : Observable<BaseResponse<UploadImgEntry>>

    /**用户认证接口 */
    @Headers("urlName:other")
    @POST("api/v1/userInfo/userAuth")
    fun updateUserInfo(@Body userAuthBodyEntry: UserAuthBodyEntry) : Observable<BaseResponse<String>>

    /**虚拟账户认证接口 POST /api/v1/userInfo/authAccountStatusFee */
    @Headers("urlName:other")
    @POST("/api/v1/userInfo/authAccountStatusFee")
    fun bankAuth(@Body entry: BankAuthBodyEntry) : Observable<BaseResponse<String>>


    /****************************************************************************
     *                              产品相关                                   *
     ****************************************************************************/
    /**获取国家列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/selectitemkey")
    fun countryList(@Body entry: CountryBodyEntry) : Observable<BaseResponse<CountryListEntry>>


    /**获取银行名称列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/selectitemkey")
    fun bankList(@Body entry: CountryBodyEntry) : Observable<BaseResponse<BankNameEntry>>

    /**获取翻译列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/selectitemkey")
    fun translateList(@Body entry: CountryBodyEntry) : Observable<BaseResponse<TranslateEntry>>

    /**查询商品列表 首页*/
    @Headers("urlName:other")
    @POST("/api/v1/prod/searchprod")
    fun productList(@Body entry: ProductBodyEntry) : Observable<BaseResponse<ProductListEntry>>

    /**获取该用户开通的服务类产品列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/searchprodbyfuid")
    fun serviceProductList(@Body entry: ServiceProductBodyEntry) : Observable<BaseResponse<ServiceProductEntry>>

    /**获取产品标签列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/getcfgtagall")
    fun tagList() : Observable<BaseResponse<List<TagEntry>>>

    /**商品收藏 收藏商品*/
    @Headers("urlName:other")
    @POST("/api/v1/prod/conllection")
    fun collection(@Body entry: CollectionBodyEntry) : Observable<BaseResponse<String>>

    /**商品取消收藏 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/cancelcollection")
    fun cancelCollect(@Body entry: CancelCollectBodyEntry) : Observable<BaseResponse<String>>

    /**我收藏的商品列表 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/searchcollection")
    fun collectList(@Body entry: CollectBodyEntry) : Observable<BaseResponse<CollectListEntry>>

    /**查询商品详情 商品详情 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/selectproddetail")
    fun productDetail(@Body entry: ProductDetailBodyEntry) : Observable<BaseResponse<ProductDetailEntry>>

    /**查询商品详情 首页商品详情 */
    @Headers("urlName:other")
    @POST("/api/v1/prod/selectproductdetail")
    fun productHomeDetail(@Body entry: ProductDetailBodyEntry) : Observable<BaseResponse<ProductDetailEntry>>


    /****************************************************************************
     *                            提现相关
     ****************************************************************************/
    /**提现  */
    @Headers("urlName:other")
    @POST("/api/v2/acct/withdraw")
    fun tiXian(@Body tiXianBodyEntry: TiXianBodyEntry) : Observable<BaseResponse<String>>

    /**查询银行卡信息 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/bankInfo")
    fun bankInfo(@Body entry: CommonEmptyBodyEntry) : Observable<BaseResponse<BankInfoEntry>>

    /**查询提现记录 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/withdrawRecord")
    fun cashFundsListInfo(@Body cashFundsBodyEntry: CashFundsBodyEntry) : Observable<BaseResponse<CashFundsEntry>>

    /**查询冻结资金流水 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/frozenChange")
    fun frozenFundsListInfo(@Body frozenFundsBodyEntry: FrozenFundsBodyEntry) : Observable<BaseResponse<FrozenFundsEntry>>

    /**查询可用资金流水 */
    @Headers("urlName:other")
    @POST("/api/v2/acct/acctChange")
    fun leaveFundsListInfo(@Body leaveFundsBodyEntry: LeaveFundsBodyEntry) : Observable<BaseResponse<LeaveFundsEntry>>

    /****************************************************************************
     *                                   个人信息
     ****************************************************************************/
    /**更新手机号码 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/updateMobile")
    fun updateMobile(@Body entry: UpdatePhoneBodyEntry) : Observable<BaseResponse<Boolean>>

    /**检查原手机验证码是否正确 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/oldPhonesValidation")
    fun checkOldPhoneSmsInSetting(@Body entry: CheckOldPhoneSmsBodyEntry) : Observable<BaseResponse<String>>

    /**发送原手机验证码 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/sendPhoneCode")
    fun sendOldPhoneSmsInSetting(@Body entry: SmsOldPhoneBodyEntry) : Observable<BaseResponse<String>>

    /**发送新手机验证码 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/sendNewCode")
    @Multipart
    fun sendNewPhoneSmsInSetting(@Part("phone") phone: RequestBody,
                                 @Part("phoneCode") phoneCode: RequestBody) : Observable<BaseResponse<String>>

    /**发送邮箱验证码 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/sendEmail")
    @Multipart
    fun sendEmailSms(@Part("email") email: RequestBody) : Observable<BaseResponse<String>>

    /**查询用户认证信息 开户类 */
    @Headers("urlName:other")
    @POST("/api/v1/userInfo/selectUserAutInfo")
    fun getUserAuthInfo() : Observable<BaseResponse<UserAuthInfoEntry>>

    /**获取用户文件地址 */
    @Headers("urlName:other")
    @GET("/api/v1/userInfo/d_f")
    fun getUserFileUrl() : Observable<BaseResponse<UserAuthFileEntry>>

    /**修改/第一次开通认证信息 */
    @Headers("urlName:other")
    @POST("api/v1/userInfo/updateAutUserInfo")
    fun fixUserAuthInfo(@Body entry: FixUserAuthBodyEntry) : Observable<BaseResponse<FixAuthInfoEntry>>

    /**更新个人非开户信息 */
    @Headers("urlName:other")
    @Multipart
    @POST("/api/v1/userInfo/updateBasicInfo")
    fun fixUserInfo(@Part imgFile: MultipartBody.Part? = null,
                    @Part("userName") userName: RequestBody? = null,
                    @Part("tel") tel: RequestBody? = null,
                    @Part("postCode") postCode: RequestBody? = null,
                    @Part("addr") addr: RequestBody? = null): Observable<BaseResponse<FixUserInfoEntry>>

    /****************************************************************************
     *                                   地址簿
     ****************************************************************************/
    /**获取地址簿列表 */
    @Headers("urlName:other")
    @POST("/api/v1/addr/lists")
    fun addressBookList(@Body entry: AddressBookBodyEntry) : Observable<BaseResponse<List<AddressBookEntry>>>

    /**修改地址簿 */
    @Headers("urlName:other")
    @POST("api/v1/addr/updateCommonAddr")
    fun fixContact(@Body entry: AddressBookBodyEntry) : Observable<BaseResponse<String>>

    /**新增地址簿*/
    @Headers("urlName:other")
    @POST("api/v1/addr/saveCommonAddr")
    fun addContact(@Body entry: AddressBookBodyEntry) : Observable<BaseResponse<String>>

    /**删除地址簿 */
    @Headers("urlName:other")
    @POST("api/v1/addr/delect")
    fun delContact(@Body entry: DelContactBodyEntry) : Observable<BaseResponse<String>>

    /****************************************************************************
     *                                  消息管理
     ****************************************************************************/
    /**获取消息列表 */
    @Headers("urlName:other")
    @POST("/api/v1/message/messagelist")
    fun msgList(@Body entry: MsgBodyEntry) : Observable<BaseResponse<MsgEntry>>

    /**获取消息详情 */
    @Headers("urlName:other")
    @POST("/api/v1/message/messagedetail")
    fun msgDetail(@Body entry: MsgDetailBodyEntry) : Observable<BaseResponse<MsgDetailEntry>>

    /**消息设置已读 */
    @Headers("urlName:other")
    @POST("/api/v1/message/updateread")
    fun updateMsgRead(@Body entry: MsgUpdateReadBodyEntry) : Observable<BaseResponse<Boolean>>

    /**获取未读消息数量 */
    @Headers("urlName:other")
    @POST("/api/v1/message/messagenotread")
    fun msgNotReadCount() : Observable<BaseResponse<Int>>

    /****************************************************************************
     *                                  合作服务商
     ****************************************************************************/
    /**查询合作服务商列表 */
    @Headers("urlName:other")
    @POST("/api/v1/order/selectuserser")
    fun serviceList(@Body entry: ServiceListBodyEntry) : Observable<BaseResponse<ServiceListEntry>>

    /**查询合作服务商公司信息详情 */
    @Headers("urlName:other")
    @POST("/api/v1/userInfo/companyInfo")
    fun serviceDetail(@Body entry: ServiceDetailBodyEntry) : Observable<BaseResponse<ServiceDetailEntry>>


    /****************************************************************************
     *                                  订单
     ****************************************************************************/
    /**查询所有订单 */
    @Headers("urlName:other")
    @POST("/api/v1/order/searchmyorder")
    fun myOrder(@Body entry: DealBodyEntry) : Observable<BaseResponse<OrderEntry>>

    /**创建订单 */
    @Headers("urlName:other")
    @POST("/api/v1/order/saveorder")
    fun saveOrder(@Body entry: SaveOrderBodyEntry) : Observable<BaseResponse<DownDealEntry>>

    /**订单详情 */
    @Headers("urlName:other")
    @POST("/api/v1/order/selectOrderDetail")
    fun orderDetail(@Body entry: OrderDetailBodyEntry) : Observable<BaseResponse<DealDetailEntry>>

    /**确认收货 */
    @Headers("urlName:other")
    @POST("/api/v1/order/confirmorderprocess")
    fun sureGoods(@Body entry: DealSureGoodsBodyEntry) : Observable<BaseResponse<String>>

    /**取消订单 */
    @Headers("urlName:other")
    @POST("/api/v1/order/cancelOrder")
    fun cancelDeal(@Body entry: DealCancelBodyEntry) : Observable<BaseResponse<String>>

    /**取消服务订单 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/cancelOrder")
    fun cancelServiceOrder(@Body detailBody: CancelServiceOrderBodyEntry) : Observable<BaseResponse<String>>

    /**订单延长签收 */
    @Headers("urlName:other")
    @POST("/api/v1/order/extendedreceipt")
    fun extendreceipt(@Body entry: DealExtendReceiptBodyEntry) : Observable<BaseResponse<DealExtendReceiptEntry>>

    /**确认收款 */
    @Headers("urlName:other")
    @POST("/api/v1/order/cuconfirmrefund")
    fun confirmMoney(@Body entry: DealConfirmMoneyBodyEntry) : Observable<BaseResponse<String>>

    /**订单包含的其他费用 */
    @Headers("urlName:other")
    @POST("/api/v1/order/orderprocesscfgfee")
    fun otherMoneyDetail(@Body entry: OtherMoneyDetailBodyEntry) : Observable<BaseResponse<OtherMoneyDetailEntry>>

    /**查询所有跟进单 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/orderList")
    fun dealServiceListInfo(@Body body: DealServiceBodyEntry) : Observable<BaseResponse<DealServiceEntry>>

    /**查询一个跟进单 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/orderDetail")
    fun dealServiceDetailInfo(@Body detailBody: DealServiceDetailBodyEntry) : Observable<BaseResponse<DealServiceDetailEntry>>

    /****************************************************************************
     *                              邀请有奖
     ****************************************************************************/
    @Headers("urlName:other")
    @POST("/api/v1/console/invitationsList")
    fun inviteList(@Body entry: CommonEmptyBodyEntry) : Observable<BaseResponse<InviteEntry>>

    /****************************************************************************
     *                              留言
     ****************************************************************************/
    /**上传 消息 留言 */
    @Headers("urlName:other")
    @POST("/api/v1/order/saveordpromes")
    @Multipart
    fun saveordpromes(@Part("orderProcessId") orderProcessId: RequestBody,
                      @Part("orderId") orderId: RequestBody,
                      @Part imgFile: MultipartBody.Part? = null,
                      @Part("message") message: RequestBody? = null,
                      @Part("uploadType") uploadType: RequestBody? = null
    ): Observable<BaseResponse<OrderMsgEntry>>

    //跟单接口

    /**提交跟进单 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/submitOrder")
    fun submitFollowOrder(@Body detailBody: SubmitFollowOrderBodyEntry) : Observable<BaseResponse<SubmitFollowOrderEntry>>

    /**跟进单订单信息和支付情况 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/prodInfo")
    fun followOrderPayInfo(@Body payDetail: FollowOrderPayDetailBodyEntry) : Observable<BaseResponse<FollowOrderPayDetailEntry>>

    /**跟进单余额支付 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/payment")
    fun followOrderLeaveMoneyPay(@Body detailBody: FollowOrderPayBodyEntry) : Observable<BaseResponse<LeaveMoneyPayEntry>>

    /**跟进单微信支付 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/payment")
    fun followOrderWxPay(@Body detailBody: FollowOrderPayBodyEntry) : Observable<BaseResponse<WxPayEntry>>

    /**跟进单支付宝支付 */
    @Headers("urlName:other")
    @POST("/api/v2/platProd/payment")
    fun followOrderAliPay(@Body detailBody: FollowOrderPayBodyEntry) : Observable<BaseResponse<AliPayEntry>>

    /**开启跟进单 */
    @Headers("urlName:other")
    @POST("/api/v1/order/addWorkOrder")
    fun openFollowOrder(@Body detailBody: OpenFollowOrderBodyEntry) : Observable<BaseResponse<String>>

    /**关闭跟进单 */
    @Headers("urlName:other")
    @POST("/api/v1/order/completeWorkOrder")
    fun closeFollowOrder(@Body detailBody: CloseFollowOrderBodyEntry) : Observable<BaseResponse<String>>

    /****************************************************************************
     *                              邮箱认证
     ****************************************************************************/
    /**绑定邮箱 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/bindEmail")
    fun bindEmail(@Body entry: BindEmailBodyEntry) : Observable<BaseResponse<String>>

    /**验证邮箱 */
    @Headers("urlName:other")
    @POST("/api/v1/userSet/emailVerification")
    fun emailVerify(@Body bodyEntry: VerifyEmailBodyEntry) : Observable<BaseResponse<String>>

    /****************************************************************************
     *                              IM部分
     ****************************************************************************/
    /**注册 */
    @Headers("urlName:other")
    @POST("/api/v2/webim/reg")
    fun regIm(@Body entry: ImBodyEntry) : Observable<BaseResponse<ImInfo>>

    /**单个查询 */
    @Headers("urlName:other")
    @GET("/api/v2/webim/user")
    fun imUser(@Query("userId") userId: Int) : Observable<BaseResponse<ImInfo>>

    /**多个查询 */
    @Headers("urlName:other")
    @POST("/api/v2/webim/username")
    @FormUrlEncoded
    fun getHxContacts(@Field("usernames") usernames: String) : Observable<BaseResponse<List<ImInfo>>>

    /****************************************************************************
     *                              帮助部分
     ****************************************************************************/
    @GET("/item")
    fun helperList(): Observable<BaseResponse<List<HelperEntry>>>

    /**
     * helperList and helperSecondList are the only methods without a urlName header, so their
     * requests go out without it. This one posts a HelperBodyEntry as the converted request body
     * and parses the payload as a list of HelperSecondEntry. helperList is a GET with no
     * parameters that returns a list of HelperEntry.
     */
    @POST("/theme/list")
    fun helperSecondList(@Body body: HelperBodyEntry): Observable<BaseResponse<List<HelperSecondEntry>>>
}
