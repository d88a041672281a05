/*
 * Shows one product's detail screen: it reads an id and an optional flag from the launching
 * intent, asks ProductDetailPresenter for the detail through a home or a regular endpoint, and
 * fills the info, process, pickup and web views when productDetailSuc returns. The collect button
 * toggles a favourite through the same presenter, and isCollect and the button style change only
 * in the success callbacks. The buy button fetches the user's info and routes by verification
 * status to an order screen or a dialog. The chat button asks ImPresenter for the seller's chat
 * account and then opens ChatActivity. initView needs initData to have run first, because it reads
 * the id and flag that initExtra sets.
 */
package com.garteza.logistics.ui.activity

import android.view.View
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectionBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.ImContract
import com.garteza.logistics.mvp.contract.ProductDetailContract
import com.garteza.logistics.mvp.presenter.ImPresenter
import com.garteza.logistics.mvp.presenter.ProductDetailPresenter
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.utils.ViewUtils
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.TitleDialog
import com.hyphenate.easeui.HxUserProvider
import com.hyphenate.easeui.domain.EaseUser
import kotlinx.android.synthetic.main.activity_product_deatil.*
import org.jetbrains.anko.startActivity

class ProductDetailActivity : BaseActivity() , ProductDetailContract.View, ImContract.View {

    /**
     * Only null versus non-null matters here: any "flag" extra sends the request to the home
     * detail endpoint.
     */
    private var homeFlag: String ?= null
    /**
     * Null until productDetailSuc runs, so the buy and chat handlers return early or fall back to
     * 0 when pressed before loading finishes.
     */
    private var mProductEntry : ProductDetailEntry ?= null
    /**
     * productId comes from the loaded entry and is what collect and cancel send, while id is the
     * intent extra used only to request the detail.
     */
    private var productId = 0
    private var id = 0
    /**
     * Seeded from entry.isCollected and flipped only by the collect and cancel success callbacks,
     * so a request that never succeeds leaves it unchanged.
     */
    private var isCollect = false
    private val mPresenter : ProductDetailPresenter by lazy {
        ProductDetailPresenter()
    }
    private val mImPresenter : ImPresenter by lazy {
        ImPresenter()
    }
    /**
     * One dialog reused for every cancel confirmation; showCancelDialog resets its content each
     * time.
     */
    private val mHandleDialog : HandlerDialog by lazy {
        HandlerDialog(this)
    }
    override fun getUserInfoSuccess(entry: UserInfoEntry) {
        super.getUserInfoSuccess(entry)
    }

    override fun initData() {
        setLoadType(mStateView)
        setEnterAnimal(animal_right)
        // Both presenters are attached before initView sends any request, and onDestroy detaches
        // them.
        mPresenter.attachView(this)
        mImPresenter.attachView(this)
        initExtra()
    }

    override fun initView() {
        initClickView()
        // The body is built once and captured by the retry listener, so a retry resends the same
        // id to the same endpoint.
        val entry = ProductDetailBodyEntry(id)
        mStateView.showLoading()
        if (homeFlag != null) {
            mPresenter.getProductHomeDetail(entry)
        } else {
            mPresenter.getProductDetail(entry)
        }

        mStateView.setOnRetryClickListener {
            if (homeFlag != null) {
                mPresenter.getProductHomeDetail(entry)
            } else {
                mPresenter.getProductDetail(entry)
            }

        }
    }

    private fun initExtra() {
        // Falls back to -1 when the intent carries no "id" extra.
        id = intent.getIntExtra("id",-1)
        homeFlag = intent.getStringExtra("flag")
    }

    override fun productDetailSuc(entry: ProductDetailEntry) {
        mProductEntry = entry
        setProductInfo()
        productId = entry.productId
        isCollect = entry.isCollected
        setCollectBtnStyle(isCollect)
        mProductInfoView.setCompany(mProductEntry?.userName, mProductEntry?.prodName)
        mProductInfoView.setNum(mProductEntry?.minAmount,mProductEntry?.unitText)
        mProductInfoView.setPriceList(mProductEntry?.priceList,mProductEntry?.unitText)
        // "0" shows the route view plus pickup info, "1" hides the pickup view, and "2" shows the
        // overseas warehouse view plus pickup info; any other value sets none of them.
        when(mProductEntry?.sevType) {
            "0" -> {
                initWuLiuView()
                initLanHuoInfo()
            }
            "1" -> {
                initFwcsView()
            }
            "2" -> {
                initHwcView()
                initLanHuoInfo()
            }
        }

        //设置详情数据
        val appContent = mProductEntry?.appContent
        // isNullOrEmpty covers both a null entry and blank content, and either case hides the
        // detail section.
        if (appContent.isNullOrEmpty()) {
            llDetail.visibility = View.GONE
        } else {
            llDetail.visibility = View.VISIBLE

            ViewUtils.initWebViewSetting(mWeb)
            mWeb.settings.setDefaultFontSize(13)
            // Wraps the HTML fragment in a page with a device-width viewport, hidden line breaks
            // and grey text. An onload script caps each image at 100% width with auto height, so
            // wide images scale down to the screen.
            var data = "<html><meta id=\"viewport\" name=\"viewport\" content=\"width=device-width; " +
                    "initial-scale=1.0; maximum-scale=1; user-scalable=no;\"><style> br {display : none;} " +
                    "body {line-height:20px;color:#AAAAAA;}</style> <script type='text/javascript'> " +
                    "window.onload = function(){var \$img = document.getElementsByTagName('img');" +
                    "for(var p in  \$img){\$img[p].style.maxWidth = '100%'; \$img[p].style.height" +
                    " ='auto'}}</script> <body> " + appContent + " </body></html>"
            // A null base URL means relative links in the content have no base to resolve against.
            mWeb.loadDataWithBaseURL(null, data, "text/html;charset=UTF-8", "utf-8", null)
        }

        mStateView.showContent()
    }

    override fun requestProductDetailFail(msg: String) {
        mStateView.showRetry(msg)
    }

    private fun initHwcView(){
        mProductEntry?.run {
            mProductInfoView.setHwcCountry(toCountry,toCountryCode, toCountryText)
            mProductInfoView.setHwcCity(county,city,depotAddr,depotPostCode)
        }
    }

    private fun initFwcsView(){
        mLanHuoView.visibility = View.GONE
    }
    private fun initWuLiuView(){
        mProductEntry?.run {

            // Builds the flag image paths for both ends of the route from each country and its
            // code.
            val fromPicPath = StrUtils.formatImgPath(fromCountry,fromCountryCode)
            val toPicPath = StrUtils.formatImgPath(toCountry,toCountryCode)
            mProductInfoView.setWuLiuView(fromPicPath, fromCountryText, tranMedlText, timeNum, toPicPath, toCountryText)
        }
    }

    override fun collectProductSuc(title: String?) {
        isCollect = true
        setCollectBtnStyle(isCollect)
        toastMsg("收藏成功")
    }

    override fun cancelProductProductSuc(title: String?) {
        isCollect = false
        setCollectBtnStyle(isCollect)
        toastMsg("取消收藏成功")
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field in.
     */
    private fun setCollectBtnStyle (isCollect: Boolean){
        if (isCollect) {
            btnCollect.setTextColor(resources.getColor(R.color.white))
            btnCollect.setBackgroundResource(R.drawable.shape_search_btn)
            btnCollect.text = "已收藏"
        } else {
            btnCollect.setTextColor(resources.getColor(R.color.logo_color))
            btnCollect.setBackgroundResource(R.drawable.shape_btn_white)
            btnCollect.text = "收藏"
        }
    }

    private fun initClickView() {
        btnBuy.setOnClickListener {
            mPresenter.getUserInfo()
        }
        btnChat.setOnClickListener {
            // Does nothing when there is no chat login, without any message.
            if (!DemoHelper.getInstance().isLoggedIn) {
                return@setOnClickListener
            }
            setLoadType(IRvView())
            val imInfo = StrUtils.readHxAccountCookie()
            // Only the presence of the cookie's userId is checked. The request itself uses the
            // seller's fuId, or 0 if the detail has not loaded.
            if (imInfo?.userId != null) {
                showLoading(true)
                mImPresenter.getHxUser(mProductEntry?.fuId ?: 0)
            } else {
                toastMsg("账号信息获取失败...")
            }
        }
        btnCollect.setOnClickListener {
            // Cancelling asks for confirmation first, while collecting sends the request at once.
            if (isCollect) {
                showCancelDialog()
            } else {
                mPresenter.collectProduct(CollectionBodyEntry(productId))
            }
        }
    }

    /**
     * Description: 获取环信账号成功后进入聊天界面
     */
    override fun regImSuccess(entry: ImInfo) {
        if(entry.activated != "0"){
           toastMsg("")
        }
        val userAccount = entry.username?.toLowerCase()
        val orgName = entry.organization
        val orgLogo = entry.organizationPic
        val user = EaseUser(userAccount?.toLowerCase())
        user.avatar = orgLogo
        user.nickname = orgName
        // Saves the seller as a contact, with the organization name as nickname and its logo as
        // avatar, before ChatActivity opens with chatType 1.
        DemoHelper.getInstance().saveContact(user)
        HxUserProvider.getInstance().setUser(user)
        startActivity<ChatActivity>("userId" to userAccount, "chatType" to 1)

        // 设置聊天界面进场动画
        setEnterAnimal(animal_right)
        // Ends the loading that the chat click started with showLoading(true); regImFail ends it
        // too.
        hideLoad()
    }

    override fun regImFail(msg: String) {
        hideLoad()
        toastMsg(msg)
    }

    override fun getUserInfoSuc(userInfoEntry: UserInfoEntry) {
        // A null autStatus counts as "3", so a user with no status gets the prompt to verify
        // rather than no response.
        when(userInfoEntry.autStatus ?: "3") {
            "0" -> {
                showErrorDialog("我们正在审核您的信息,请耐心等待")
            }
            "1" -> {
                // Returns without any feedback if the detail has not loaded yet.
                val product = mProductEntry ?: return
                val myId = userInfoEntry.id
                val fuId = product.fuId
                // A null myId never matches, so a user without an id goes straight to ordering.
                if (myId != null && myId == fuId) {
                    val dialog = TitleDialog(this)
                    dialog.setContent("提示", "不可以购买自己的产品", "知道了") {

                    }
                    dialog.show()
                } else {
                    // Only sevType "0" opens AddOrderInfoActivity; every other type, "1" included,
                    // opens HwcOrderActivity.
                    if (mProductEntry?.sevType == "0") {
                        startActivity<AddOrderInfoActivity>("data" to mProductEntry)
                        setEnterAnimal(animal_right)
                    } else {
                        startActivity<HwcOrderActivity>("data" to mProductEntry)
                        setEnterAnimal(animal_right)
                    }

                }

            }
            "2" -> {
                showErrorDialog("您的信息认证失败,请重新认证")
            }
            "3" -> {
                // A fresh dialog is built here; only "确定" opens UpdateUserInfoActivity with the
                // user's phone and an order type.
                val dialog = HandlerDialog(this)
                dialog.setContent("提示",
                    "您的信息还未认证,是否前往认证","取消","确定",leftClick = { },
                    rightClick = {
                        startActivity<UpdateUserInfoActivity>(
                            "phone" to userInfoEntry.phone, "type" to "下单"
                        )
                        setEnterAnimal(animal_bottom)
                    })
                dialog.show()
            }
        }
    }

    /**
     * 设置产品信息显示
     */
    private fun setProductInfo() {
        initProcessInfo()
        llContainer.visibility = View.VISIBLE
    }

    /**
     * 初始化流程信息
     */
    private fun initProcessInfo() {
        mProductEntry?.run {
            // Every kept step adds code "9", so both lists stay the same length. For example,
            // steps A, 结单, B give names [A, B] and codes ["9", "9"].
            val codeList = ArrayList<String>()
            val nameList = ArrayList<String>()

            ysProcesses?.forEach {
                if (it.processName != "结单") {
                    codeList.add("9")
                    nameList.add(it.processName)
                }
            }
            mProcessView.initView(nameList, codeList)
        }
    }

    /**
     * 加载仓储相关信息
     */
    private fun initLanHuoInfo() {
        mProductEntry?.run {
            mLanHuoView.setLanHuoInfo(depotContact,
                depotTel,depotPostCode,depotAddr,
                "送货入仓")
            // Pickup is enabled only when goCust is exactly "T"; null or any other value disables
            // it.
            mLanHuoView.setCanLanHuo(goCust == "T")
        }
    }

    private fun showCancelDialog() {
        mHandleDialog.setContent("提示","是否确认取消收藏"
                                            ,"取消","确认",leftClick = { },
            rightClick = {
                mPresenter.cancelCollectProduct(CancelCollectBodyEntry(arrayListOf(productId)))
            })
        mHandleDialog.show()
    }

    private fun showErrorDialog(msg: String) {
        val dialog = TitleDialog(this)
        dialog.setContent("提示", msg, "知道了") {

        }
        dialog.show()
    }

    override fun layoutId(): Int  = R.layout.activity_product_deatil

    override fun isNeedHideLoad(): Boolean {
        // Returning false tells BaseActivity not to hide loading automatically, so this screen's
        // flows call hideLoad themselves.
        return false
    }

    override fun onDestroy() {
        // Exceptions from tearing down the web view are swallowed, so super.onDestroy and both
        // detachView calls still run.
        try {
            mWeb.clearHistory();
            mWeb.destroy()
        }catch (e : Exception){

        }
        super.onDestroy()
        mPresenter.detachView()
        mImPresenter.detachView()
    }
}
