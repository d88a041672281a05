/*
 * Gives chat-process views a shared base that builds a hidden vertical container and stacks child
 * views inside it. Subclasses call initBigView first to create and attach the container, then
 * addSubView for each child. wrapParams supplies the full-width, wrap-content-height params the
 * container uses. addSubView does nothing until initBigView has run, so that order matters. This
 * class leaves the container GONE.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.view.ChatBottomPayView
import com.garteza.logistics.view.ProcessCommonHeader

abstract class BaseChatView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var mFooter: OrderFooterView? = null
    private var mEndFooter: OrderEndTitleView? = null
    private var mOtherMoneyView: OtherMoneyView? = null
    private var llContainer: LinearLayout? = null
    private var mProcessEntry: DealProcess? = null
    private var mProcessCommonHeader: ProcessCommonHeader? = null
    private var smallView: OrderSmallCompleteView? = null
    private var mChatPayView: ChatBottomPayView? = null
    private var mRvList: RecyclerView? = null

    protected fun setBottomViewStyle(state: String) {
        when (state) {
            ChatProcessView.stateEnd -> {
            }
            ChatProcessView.stateIng -> {
            }
        }
    }

    protected fun initBigView() {
        llContainer = LinearLayout(context)
        // With these params the container spans the full width of this layout and grows with its
        // children.
        llContainer!!.layoutParams = wrapParams()
        // Converts 1dp to whole pixels (truncated by toInt) and uses it as equal padding on all
        // four sides.
        val space = dp2px(context, 1f).toInt()
        llContainer!!.setPadding(space, space, space, space)
        llContainer!!.orientation = LinearLayout.VERTICAL
        this.addView(llContainer)
        llContainer!!.visibility = GONE
    }

    protected fun wrapParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    protected fun addSubView(view: View) {
        // Safe call: before initBigView the container is null and the view is silently dropped.
        llContainer?.addView(view)
    }

    /**
     * 未开始样式
     */
    private fun initNotBeginView(): TextView {
        val textView = TextView(context)
        // Fixed 40dp height whatever the text size; the text is centred vertically and inset 17dp
        // from the left.
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 40f).toInt())
        textView.text = "尚未开始"
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setTextColor(textView.resources.getColor(R.color.AAAAAA))
        textView.setBackgroundResource(R.drawable.shape_ee)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(dp2px(textView.context, 17f).toInt(), 0, 0, 0)
        textView.layoutParams = params
        return textView
    }
}
