/*
 * Hosts the home screen as a WebView page with a search bar, pull-to-refresh and a state view that
 * shows loading until the first page finishes or fails. initView wires the listeners and the
 * WebView, which loads the home address after a short delay. Links on the same scheme and host
 * stay in the WebView, while others go to an external viewer. After lazyLoad attaches both
 * presenters, the message-list result triggers a user-info request, and a user-info result with no
 * status or status 3 opens a certification dialog. Page JavaScript calls back through
 * WebAppInterface to open native screens.
 */
package com.garteza.logistics.ui.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.MineContract
import com.garteza.logistics.mvp.contract.MsgContract
import com.garteza.logistics.mvp.presenter.MinePresenter
import com.garteza.logistics.mvp.presenter.MsgPresenter
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.ui.activity.ProductListActivity
import com.garteza.logistics.ui.activity.SearchActivity
import com.garteza.logistics.ui.activity.UpdateUserInfoActivity
import com.garteza.logistics.ui.activity.WebHomeActivity
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.utils.ViewUtils
import com.garteza.logistics.view.HandlerDialog
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.startActivity

class HomeFragment : BaseFragment(), MsgContract.View, MineContract.View {
    private val url="https://home.app.example"
    private val mMsgPresenter by lazy { MsgPresenter() }
    private val mMineInfoPresenter by lazy { MinePresenter() }
    override fun pageLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun isNeedHideLoad(): Boolean {
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        searchBar.setOpenDrawerListener { }
        /*
          地址栏搜索
         */
        searchBar.setSearchListener {
            context!!.startActivity<SearchActivity>()
            setEnterAnimal(animal_alpha)
        }
        /*
          统一状态视图 加载 异常 无网络
         */
        mStateView.showLoading()
        // The loading view set just above stays until onPageFinished or onReceivedError in
        // initWebView switches to content.
        initWebView()
        mFreshView.setOnRefreshListener {
            // The refresh spinner is stopped by finishRefresh in the WebViewClient callbacks,
            // whether the page finishes, fails or redirects.
            mWebview.reload()
        }
    }

    private fun initWebView() {
        ViewUtils.initWebViewSetting(mWebview)
        // Exposes WebAppInterface to page scripts under the name android, so the page can call,
        // for example, android.checkProductList("1").
        mWebview.addJavascriptInterface(WebAppInterface(context), "android")
        mWebview.webViewClient = object : WebViewClient() {
            // Returning true always cancels the WebView's own navigation. Same-site URLs are
            // loaded explicitly, and others are handed to Android, with the case of no matching
            // app ignored.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isHomeUrl(url)) {
                    mWebview.loadUrl(url)
                } else {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                /**
                 * 重定向后刷新完成
                 */
                mFreshView.finishRefresh()
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mStateView.showContent()
                mFreshView.finishRefresh()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {

                // An error also reveals the content area, so the state view does not stay on
                // loading after a failed load.
                mStateView.showContent()
                mFreshView.finishRefresh()
            }
        }
        // Posts the first load 200 ms later through a Handler, after the client and the JavaScript
        // interface above are in place.
        Handler().postDelayed({
            mWebview.loadUrl(url)
        }, 200)
    }

    private fun isHomeUrl(target: String): Boolean {
        val home = Uri.parse(url)
        val uri = Uri.parse(target)
        return home.scheme.equals(uri.scheme, ignoreCase = true) &&
                home.host.equals(uri.host, ignoreCase = true)
    }

    override fun lazyLoad() {
        /**
         * 绑定视图并请求消息列表
         */
        mMsgPresenter.attachView(this)
        mMineInfoPresenter.attachView(this)
        // Both presenters are attached before the request so its callbacks reach this view. The
        // message result then starts the user-info fetch.
        mMsgPresenter.requestMsgList(MsgBodyEntry())
    }

    override fun msgListSuccess(total: Int?, title: List<MsgList>) {
        searchBar.notifyMsgNum()
        mMineInfoPresenter.getUserInfo()
    }

    override fun msgListFail(msg: String) {
        // Every failure except this exact expired-account message still fetches user info. On that
        // message the fetch is skipped.
        if (msg != "账号已过期，请重新登录") {
            mMineInfoPresenter.getUserInfo()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached here to match the attach calls in lazyLoad.
        mMsgPresenter.detachView()
        mMineInfoPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        hideLoad()
        searchBar.notifyMsgNum()
    }

    /**
     * 加载js接口
     */
    inner class WebAppInterface internal constructor(val context: Context?) {

        /**
         * type入驻的页面
         *
         * @param type
         */
        @JavascriptInterface
        fun checkProductList(type: String) {
            // Only the types 0, 1 and 2 open the product list, passed on as sevType. Any other
            // value does nothing.
            if (type == "0" || type == "1" || type == "2") {
                context!!.startActivity<ProductListActivity>("sevType" to type)
                setEnterAnimal(animal_right)
            }
        }

        @JavascriptInterface
        fun checkProductDetail(type: String, i: Int) {
            // The type argument is not used. Only the id i and the flag home reach the detail
            // screen.
            context!!.startActivity<ProductDetailActivity>("id" to i, "flag" to "home")
            setEnterAnimal(animal_right)

        }

        @SuppressLint("CheckResult")
        @JavascriptInterface
        fun clickLargeImg(type: String, refereeCode: String, url: String) {
            // Opens the given url only when the stored status is 1 and either the page's referee
            // code or the stored invite code equals a fixed code. A missing status or invite code
            // counts as 0.
            val item = StrUtils.readUserInfoCookie()
            val authStatus = item.autStatus?:"0"
            val inviteCode = item.inviteCode ?: "0"
            if (authStatus == "1" && (refereeCode == "9DO6I7UMHC" || inviteCode == "9DO6I7UMHC")) {
                context?.startActivity<WebHomeActivity>("url" to url)

            }

        }
    }

    override fun getUserInfoSuccess(userInfoEntry: UserInfoEntry) {
        val autStatus = userInfoEntry.autStatus
        // A null status or status 3 prompts certification. Cancel does nothing, and confirm opens
        // the profile update screen with the user's phone and a type value.
        if(autStatus == null || autStatus == "3") {
            val handlerDialog = HandlerDialog(context!!)
            handlerDialog.setContent(
                "提示",
                "您的信息还未认证,是否前往认证",
                "取消",
                "确定",
                {},
                {
                    context!!.startActivity<UpdateUserInfoActivity>("phone" to userInfoEntry.phone,"type" to "首页")
                    setEnterAnimal(animal_bottom)
                })
            handlerDialog.show()
        }
    }

    override fun getUserInfoFail(msg: String) {
        toastMsg(msg)

    }

    override fun getAuthInfoAuthUrlSuc(entry: UserAuthInfoEntry?) {

    }
}
