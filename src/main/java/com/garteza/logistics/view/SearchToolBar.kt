/*
 * Top bar with a search area, a drawer button and a message icon whose badge shows the unread
 * count. Each constructor inflates the layout, wires the message icon to open MsgActivity, and
 * registers a resume listener on the hosting screen. That listener makes notifyMsgNum refresh the
 * badge whenever the screen resumes. Search and drawer clicks are forwarded to callbacks the host
 * sets later.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.activity.MsgActivity
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_search_toolbar.view.*
import org.jetbrains.anko.startActivity

class SearchToolBar : RelativeLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_search_toolbar, this)
        findViewById<RelativeLayout>(R.id.imgMsg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity<MsgActivity>()
            }
        })
        // If the context is neither type checked here, the cast throws and the exception is
        // swallowed. The bar still works, but the badge is then updated only by direct calls to
        // notifyMsgNum.
        try {
            if (context is BaseFragment) {
                (context as BaseFragment).setFragmentResumeListener(object : BaseFragment.FragmentResumeListener {
                    override fun fragmentResume() {
                        notifyMsgNum()
                    }
                })
            } else {
                (context as BaseActivity).setActivityResumeListener(object : BaseActivity.ActivityResumeListener {
                    override fun activityResume() {
                        notifyMsgNum()
                    }
                })
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Same setup as the single-argument constructor, used when the bar is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        View.inflate(context, R.layout.view_search_toolbar, this)
        findViewById<RelativeLayout>(R.id.imgMsg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity<MsgActivity>()
            }
        })
        try {
            if (context is BaseFragment) {
                (context as BaseFragment).setFragmentResumeListener(object : BaseFragment.FragmentResumeListener {
                    override fun fragmentResume() {
                        notifyMsgNum()
                    }
                })
            } else {
                (context as BaseActivity).setActivityResumeListener(object : BaseActivity.ActivityResumeListener {
                    override fun activityResume() {
                        notifyMsgNum()
                    }
                })
            }
        } catch (e: java.lang.Exception) {

        }
    }

    fun notifyMsgNum() {
        // The count comes back as a string from StrUtils. The badge text is set first, then the
        // badge is hidden only when the text is exactly "0", so "5" shows a visible badge reading
        // 5.
        val msgNum = StrUtils.readMsgNumCookie()
        findViewById<TextView>(R.id.tvMsgNum).text = msgNum
        if (msgNum == "0") {
            findViewById<TextView>(R.id.tvMsgNum).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvMsgNum).visibility = View.VISIBLE
        }
    }

    /**
     * 查询
     */
    fun setSearchListener(click: () -> Unit) {
        // Each call replaces any earlier click listener, so only the last callback runs.
        findViewById<View>(R.id.searchView).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                click()
            }
        })
    }

    /**
     * 点击侧拉
     */
    fun setOpenDrawerListener(click: () -> Unit) {
        imgSlide.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                click()
            }
        })
    }


}
