/*
 * Shows a web page whose address comes in the "url" extra, keeps link navigation inside the
 * WebView, and lets the page open product details through a JavaScript bridge named "android".
 * initData stores the address, and initView sets up the WebView. The load itself is posted 200 ms
 * later. isPause is set in onPause and cleared in onResume, and it stops the page-finish and error
 * callbacks from hiding the loading view while the activity is paused; onResume hides the loading
 * view itself. The back key steps back through WebView history before it leaves the screen.
 */
package com.garteza.logistics.ui.activity

import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_web_home.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 首页web
 */
class WebHomeActivity :BaseActivity(){
    private var url :String? = null
    private var isPause = false

    override fun initData() {
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        initWebView()
    }

    override fun layoutId()= R.layout.activity_web_home

    private fun initWebView(){
        ViewUtils.initWebViewSetting(mWebview)
        mWebview.addJavascriptInterface(WebAppInterface(this),"android")
        mWebview.webViewClient = object :WebViewClient(){
            // Loading the link here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                mWebview.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!isPause) hideLoad()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (!isPause) hideLoad()
            }
        }
        // The delay means url is read when the runnable runs, not when initWebView is called.
        Handler().postDelayed(object :Runnable{
            override fun run() {
                mWebview.loadUrl(url)
            }
        },200)
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        hideLoad()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * 与网页的交互文件
     */
    inner class WebAppInterface(val context: Context?){
        /**
         * Page script can call this as android.checkProductDetail(type, id), because of the name
         * used in addJavascriptInterface.
         */
        @JavascriptInterface
        fun checkProductDetail(type:String,id:Int){
            // Starts ProductDetailActivity with the id and the flag "home", then plays the
            // right-side enter animation.
            AnkoInternals.internalStartActivity(context!!, ProductDetailActivity::class.java, arrayOf("id" to id,"flag" to "home"))
            setEnterAnimal(animal_right)
        }

    }

}
