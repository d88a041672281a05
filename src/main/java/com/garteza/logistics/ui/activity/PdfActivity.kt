/*
 * Shows an agreement PDF for the order id passed in the intent by loading a web-based PDF viewer
 * page in a WebView. initView builds the viewer URL from the id. With no id it shows a message in
 * tvTitle instead; otherwise it shows the loading indicator and sets up the WebView. The WebView
 * clients hide that indicator when the page finishes, on a load error or at full progress, and
 * keep every navigation on the same viewer URL.
 */
package com.garteza.logistics.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_pdf.*
import java.net.URLEncoder

class PdfActivity : BaseActivity() {
    var pdfUrl: String? = ""
    private var id: String? = null
    var baseUrl: String = "https://apiv2.freight.example/pdfShow/web/viewer.html?file="

    override fun initData() {
        animalType = animal_bottom
    }

    override fun initView() {
        id = intent.getStringExtra("id")
        mToolBarView.setCenterTitle("电子协议")
        pdfUrl = getPdfUrl(id)
        // pdfUrl is null only when no "id" extra was passed, because getPdfUrl returns null just
        // for a null id.
        if (pdfUrl == null) {
            tvTitle.text = "没有电子协议可展示"
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
            showLoading(true)
            initWebView()
        }

    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        //初始化webview的setting
        ViewUtils.initWebViewSetting(mWebview)
        //使用默认缓存模式
        mWebview.settings.cacheMode = -1

        mWebview.loadUrl(pdfUrl)

        mWebview.webViewClient = object : WebViewClient() {
            // Every link or redirect inside the viewer is cancelled and the viewer URL is loaded
            // again, so the WebView never leaves it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(pdfUrl)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoad()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                //6.0 调用
                super.onReceivedError(view, request, error)
                hideLoad()
            }

        }
        mWebview.webChromeClient = object : WebChromeClient() {
            // Progress 100 also hides the indicator, so together with onPageFinished it may be
            // dismissed more than once per load.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    hideLoad()
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_pdf

    /**
     * The download path and its query are encoded as one string so they stay a single value of the
     * viewer's file parameter. For id 7 this gives
     * %2Fapi%2Fv1%2Forder%2Fdownloadeletpprotoctol%3Fid%3D7, which is appended after baseUrl and
     * the fixed host prefix.
     */
    private fun getPdfUrl(id: String?): String? {
        if (id == null) {
            return null
        } else {
            //对协议下载地址进行URL编码
            val encodeUrl = URLEncoder.encode(
                "/api/v1/order/downloadeletpprotoctol?id=$id", "Utf-8"
            )
            return baseUrl + "https://apiv2.freight.example/" + encodeUrl
        }
    }

    private var isPause = false
    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }
}
