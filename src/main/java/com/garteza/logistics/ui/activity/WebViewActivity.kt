/*
 * Loads the address from the "url" extra into a WebView behind a loading view, and opens with the
 * bottom animation. initView reads the address, shows the loading view, then sets up the WebView.
 * loadUrl is called before the clients are attached. The loading view is hidden when the page
 * finishes, when a load error arrives, or when progress reaches 100.
 */
package com.garteza.logistics.ui.activity

import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * webview 加载界面
 */
class WebViewActivity : BaseActivity() {
    private var url :String? = null
    private var isPause = false
    override fun initData() {
        setAnimalType(animal_bottom)
    }

    override fun initView() {
        url = intent.getStringExtra("url")
        showLoading(true)
        initWebView()
    }
    private fun initWebView(){
        ViewUtils.initWebViewSetting(mWebview)
        val webSettings = mWebview.settings
        // LOAD_DEFAULT uses cached responses while they are valid and fetches from the network
        // otherwise.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mWebview.loadUrl(url)
        mWebview.webViewClient = object :WebViewClient(){
            // Loading the link in the same view and returning true keeps navigation on this
            // screen.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoad()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                hideLoad()
            }
        }
        mWebview.webChromeClient = object :WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress of 100 counts as done, even if onPageFinished has not fired yet.
                if (newProgress == 100) hideLoad()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun layoutId()= R.layout.activity_web_view
}
