/*
 * Shows one help topic. It takes an HTML string and a title from the launching intent and puts the
 * title in the toolbar. It then parses the HTML on a background thread, downloading each embedded
 * image through imgGetter, and posts the styled text to tvContent on the UI thread.
 */
package com.garteza.logistics.ui.activity

import android.graphics.drawable.Drawable
import android.text.Html
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import kotlinx.android.synthetic.main.activity_helper_info.*
import org.jetbrains.anko.custom.async
import java.net.URL

class HelperInfoActivity : BaseActivity() {

    private var html:String?=null
    private var title :String?= null

    override fun initData() {
        setAnimalType(animal_right)
        html=intent.getStringExtra("html")
        title=intent.getStringExtra("title")

        mToolBarView.setCenterTitle(title ?: "")
    }

    override fun initView() {
        initWebView()
    }

    /**
     * Called once for each image source in the HTML; the source string is opened directly as a
     * URL.
     */
    private val imgGetter = Html.ImageGetter {
        //路径
        val drawable = try {
            val url = URL(it)
            url.openStream().use { stream -> Drawable.createFromStream(stream, "img") }
        } catch (e: Exception) {
            return@ImageGetter null
        }
        // Sets bounds to the image's own pixel size; a drawable with empty bounds would take up no
        // space in the text.
        drawable?.let { d -> d.setBounds(0,0,d.intrinsicWidth,d.intrinsicHeight) }
        return@ImageGetter drawable
    }

    private fun initWebView() {
        // Parsing runs off the main thread because imgGetter does blocking network reads.
        async {
            val spanned = Html.fromHtml(
                html,
                imgGetter,
                null
            )
            runOnUiThread {
                tvContent.text=spanned
            }
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_helper_info
    }
}
