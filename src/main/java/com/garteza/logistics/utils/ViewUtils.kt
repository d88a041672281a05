/*
 * Static helpers for Android views: span styling for a TextView, sp and dp to pixel conversion,
 * keyboard hiding, screen size lookup, WebView setup and a span that uses a bundled asset font.
 * They live in the companion object and keep no state between calls. Each one works through
 * services of the given Context or, for the font span, through MyApp.context.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import com.garteza.logistics.MyApp
import com.garteza.logistics.R
import com.garteza.logistics.view.RadiusBackgroundSpan

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

class ViewUtils {
    companion object {

        /**
         * 分割提示字符串-有背景的title字符
         *
         * @param tip         提示字符串
         * @param result      具体数据字符串
         * @param tipTextSize 提示字符串字体大小
         * @param radius      背景圆角大小
         */
        fun titleTipUtils(context: Context, textView: TextView, tip: String, result: String, tipTextSize: Float, resultTextSize: Int,
                          radius: Int) {
            val resultSize = resultTextSize
            val tipSize = tipTextSize
            // The text is result, then a space, then tip; for result "12.5" and tip "kg" the
            // string is "12.5 kg", begin is 5 and end is 7, so the tip spans cover indices 5 to 7
            // and the result size span covers 0 to 5, space included.
            val ssBuilder = SpannableStringBuilder(result + " " + tip)
            val begin = result.length + 1
            val end = begin + tip.length
            // The background span takes two color resources, the radius and the result size in
            // pixels, and it is applied only to the tip range.
            val bgspan = RadiusBackgroundSpan(context.resources.getColor(R.color.main_msg_color), context.resources.getColor(R.color.white), radius, spToPixels(context, resultSize.toFloat()).toInt())
            ssBuilder.setSpan(bgspan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val span = AbsoluteSizeSpan(spToPixels(context, tipSize).toInt())
            ssBuilder.setSpan(span, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val resultSpan = AbsoluteSizeSpan(spToPixels(context, resultSize.toFloat()).toInt())
            ssBuilder.setSpan(resultSpan, 0, begin, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val msp = SpannableStringBuilder()
            msp.append(ssBuilder)
            textView.text = msp

        }

        /**
         * Multiplying by scaledDensity includes the user's font scale; 14sp at a scaledDensity of
         * 3.0 gives 42.0, which callers truncate with toInt.
         */
        private fun spToPixels(context: Context, sp: Float): Float {
            return sp * context.resources.displayMetrics.scaledDensity

        }

        /**
         * 隐藏键盘
         *
         * @param view 随便一个View都可以
         */
        fun hideKeyboard(view: View?) {
            // A null view, or a view without a context, does nothing; otherwise the keyboard is
            // hidden for the window that the view is attached to.
            if (view != null && view.context != null) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }

        }

        /**
         * 根据dp值转换为px值
         */
        fun dp2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before toInt rounds non-negative results to the nearest pixel: 10dp at
            // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 获取屏幕像素
         *
         * @param context 上下文对象
         * @return 宽高
         */
        fun getScreenPixel(context: Context): Point {
            val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            val defaultDisplay = mWindowManager?.defaultDisplay
            // If no default display is available, the returned Point stays at 0,0.
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point)
            }
            return point
        }

        /**
         * 统一初始化WebView设置
         *
         * @param mWebView webView
         */
        fun initWebViewSetting(mWebView: WebView) {
            mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            val settings = mWebView.settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = settings.mixedContentMode
            }
            settings.loadWithOverviewMode = true
            // Fixing the text zoom at 100 percent renders page text at its declared size.
            settings.textZoom = 100
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            settings.useWideViewPort = true//设置webview推荐使用的窗口，使html界面自适应屏幕
            settings.setSupportZoom(true)//设置webview支持缩放
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            // Returning false leaves the long click unconsumed, so the WebView's own long-press
            // handling still runs.
            mWebView.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {

                    return false
                }
            })
            // This assignment sets the final mixed content mode on Lollipop and later:
            // compatibility mode, in which the WebView allows some insecure content on secure
            // pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            settings.javaScriptEnabled = true
        }
        //设置富豪字体
        fun getTypeFaceStr(title: String): CharSequence {
            val fontStr = SpannableStringBuilder()
            fontStr.append(title)
            var iconfont: Typeface
            // TypefaceUtils.load is called on every call, and the span covers the whole title; an
            // empty title yields an empty string with a zero-length span.
            iconfont = TypefaceUtils.load(MyApp.context.assets, "fonts/my_font.ttf")
            fontStr.setSpan(CalligraphyTypefaceSpan(iconfont), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return fontStr
        }
    }
}
