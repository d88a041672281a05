/*
 * A toolbar configured from XML attributes: title, a bar type code and right-hand text. The bar
 * type decides which of the back arrow, title, right text button and message icon are visible. The
 * message icon opens MsgActivity, and the back arrow calls onBackPressed on the host BaseActivity.
 * During construction it registers a resume listener with its host, so the unread badge is read
 * again from StrUtils each time the host resumes.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.ui.activity.MsgActivity

import org.jetbrains.anko.startActivity

/**
 *@packageName com.garteza.logistics.view
 *toolbar 自定义工具栏
 */
class ToolbarCommonView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {
    /**
     * These codes are compared as strings with the XML attribute; any other code, such as "2",
     * matches no branch and leaves the inflated layout unchanged.
     */
    private val barRightMsg = "1"
    private val hideBarRight = "3"
    private val barRightOneTxt = "4"
    private val centerAndMsg = "5"  //隐藏返回键，显示标题和右侧消息
    private val barOnlyLeft = "6"   //仅显示左侧返回键

    /**
     * Kept so setFirstTxtClick can tell its handler which layout is active.
     */
    private var type: String = barRightMsg

    init {
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_common, this)
        // Attribute indices are 0 for bar type, 1 for right text and 2 for title. All are read
        // before recycle, and a missing bar type falls back to "1".
        val type = context.obtainStyledAttributes(attr, R.styleable.ToolbarCommonView)
        val centerTitle = type.getString(2)
        val barType = type.getString(0) ?: barRightMsg
        val rightTxt = type.getString(1)
        type.recycle()
        setBarType(barType, rightTxt)

        //显示当前页面标题
        findViewById<TextView>(R.id.tvToolbarTitle).text = centerTitle ?: ""

        //跳转到消息中心
        findViewById<RelativeLayout>(R.id.imgMsg).apply {
            setOnClickListener {
                context.startActivity<MsgActivity>()
            }
        }

        //返回上一页
        findViewById<ImageView>(R.id.imgBack).apply {
            // The context must be a BaseActivity, or this tap throws a ClassCastException.
            setOnClickListener {
                (context as BaseActivity).onBackPressed()
            }
        }

        // If the context is neither host type, the cast exception is swallowed and the badge is
        // never refreshed automatically.
        try {
            if ((context as Any) is BaseFragment) {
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
        } catch (e: Exception) {

        }

    }

    /**
     * Example: "6" hides the right side and the title, and "5" hides the back arrow and shows the
     * message icon.
     */
    private fun setBarType(type: String, firstTxt: String?) {
        this.type = type
        when (type) {
            barRightMsg -> barRightMsg()
            hideBarRight -> hideBarRight()
            barRightOneTxt -> barRightOneTxt(firstTxt)
            barOnlyLeft -> {
                hideBarRight()
                findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.GONE
            }
            centerAndMsg -> barOnlyCenter()
        }
    }

    //刷新 msg数量
    fun notifyMsgNum() {
        val msgNumCookie = StrUtils.readMsgNumCookie()
        findViewById<TextView>(R.id.tvMsgNum).apply {
            text = msgNumCookie
        }
        // Only the exact string "0" hides the badge; any other string shows it, including an empty
        // one.
        if (msgNumCookie == "0") {
            findViewById<TextView>(R.id.tvMsgNum).apply {
                visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvMsgNum).apply {
                visibility = View.VISIBLE
            }
        }
    }

    fun setCenterTitle(title: String?) {
        findViewById<TextView>(R.id.tvToolbarTitle).text = title ?: ""
    }

    //隐藏返回键，显示标题和右侧消息
    private fun barOnlyCenter() {
        findViewById<ImageView>(R.id.imgBack).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.imgMsg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvFirstTxt).visibility = View.GONE
    }

    //设置左侧返回键是否可见
    fun setImgVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.imgBack).visibility = if (visible) View.VISIBLE else View.GONE
    }

    var firstTxtEnable: Boolean
        get() = findViewById<TextView>(R.id.tvFirstTxt).isEnabled
        set(value) {
            // The getter reads the view's current enabled state, so the view is written only when
            // the value actually changes.
            if (firstTxtEnable != value) {
                findViewById<TextView>(R.id.tvFirstTxt).isEnabled = value  //防止重复设置两次
            }
        }

    //设置右侧txt点击事件
    fun setFirstTxtClick(click: (type: String) -> Unit) {
        findViewById<TextView>(R.id.tvFirstTxt).setOnClickListener {
            // Passes the bar type set at construction, for example "4", so one handler can serve
            // different toolbar layouts.
            click(type)
        }
    }

    //右侧一个txt按钮
    private fun barRightOneTxt(firstTxt: String?) {
        findViewById<TextView>(R.id.tvFirstTxt).apply {
            visibility = View.VISIBLE
            text = firstTxt ?: ""
        }
        findViewById<RelativeLayout>(R.id.imgMsg).visibility = View.GONE

    }

    //隐藏工具栏右侧
    private fun hideBarRight() {
        findViewById<TextView>(R.id.tvFirstTxt).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.imgMsg).visibility = View.GONE
    }

    //右侧一个消息样式，显示消息数量
    private fun barRightMsg() {
        findViewById<TextView>(R.id.tvFirstTxt).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.imgMsg).visibility = View.VISIBLE
    }


}
