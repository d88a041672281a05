package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.activity.MsgActivity
import com.garteza.logistics.utils.StrUtils
import org.jetbrains.anko.startActivity

class BillToolBarView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_bill_toolbar, this)
        findViewById<RelativeLayout>(R.id.imgMsg).setOnClickListener {
            context.startActivity<MsgActivity>()
        }
        // The unread badge refreshes each time the host resumes. Any exception here is caught and
        // ignored, including a context that is neither BaseFragment nor BaseActivity. The view
        // still inflates, and the badge then changes only through direct notifyMsgNum calls.
        try {
            if (context is BaseFragment) {
                context.setFragmentResumeListener(object : BaseFragment.FragmentResumeListener {
                    override fun fragmentResume() {
                        notifyMsgNum()
                    }
                })
            }else {
                (context as BaseActivity).setActivityResumeListener(object : BaseActivity.ActivityResumeListener{
                    override fun activityResume() {
                        notifyMsgNum()
                    }
                })
            }
        }catch (e: Exception) {

        }
    }

    fun setTitle(title: String?) = findViewById<TextView>(R.id.tvTitle).run {
        text = title ?: ""
    }

    fun setTypeTxt(type: String?) = findViewById<TextView>(R.id.tvType).run {
        text = type ?: ""
    }

    /**
     * The callback gets the current tvType text, so it sees the latest setTypeTxt value.
     */
    fun setCenterClick(click: (String)->Unit) {
        findViewById<LinearLayout>(R.id.llCenter).setOnClickListener {
            click(findViewById<TextView>(R.id.tvType).text.toString())
        }
    }

    /**
     * The badge shows the stored unread count as is. Only the exact string "0" hides it. Any other
     * string, even an empty one, shows it.
     */
    fun notifyMsgNum() {
        val unReadMsgNumCookie = StrUtils.readMsgNumCookie()
        findViewById<TextView>(R.id.tvMsgNum).text = unReadMsgNumCookie
        if (unReadMsgNumCookie == "0") {
            findViewById<TextView>(R.id.tvMsgNum).visibility = View.GONE
        }else {
            findViewById<TextView>(R.id.tvMsgNum).visibility = View.VISIBLE
        }
    }

}
