/*
 * Draws one step of a deal timeline: the process name, a status dot, a dashed line, and an
 * embedded ChatContentView that holds the step's details. setChatState fills the name and the
 * content first, then sizes the line, then colours the dot, title and line by state, then wires
 * the detail open and close clicks. The line height is only known once the content has been laid
 * out, so setLineHeight defers the measuring to a layout listener. notifyChatView refreshes only
 * the content and re-measures the line.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.view.DashLineView

import kotlinx.android.synthetic.main.view_chat_process.view.*

class ChatProcessView : RelativeLayout {
    // State codes, compared as strings against the state passed in; BaseChatView and
    // OrderSmallCompleteView compare against them too.
    companion object {
        const val stateEnd = "7"
        const val stateNotBegin = "9"
        const val stateIng = "8"

    }

    // 30dp in pixels, or 0 when the context is null.
    private var smallHeight: Int = 0
    // Last measured content height plus 16dp, written only inside the layout listener in
    // setLineHeight.
    private var bigHeight: Int = 0

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_process, this)
        smallHeight = context?.let { dp2px(it, 30f).toInt() } ?: 0
    }


    fun setChatState(state: String, mDealEntry: DealDetailEntry, index: Int) {
        // processList must be non-null and hold the index: a null list throws via !! and a bad
        // index throws IndexOutOfBoundsException.
        val process = mDealEntry.processList!![index].processName
        val tvProcess = findViewById<TextView>(R.id.tvProcess)
        tvProcess.text = process
        // The content is filled before setLineHeight so that the listener measures the new
        // content.
        chatContent.initChatView(state, mDealEntry, index)
        setLineHeight()
        initTextBaseOnState(state)
        initClickView(state)
    }

    fun notifyChatView(mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        chatContent.notifyChatView(mDealEntry, mProcessEntry)
        setLineHeight()
    }

    fun notifyAllView(state: String, mDealEntry: DealDetailEntry, index: Int) {
        setChatState(state, mDealEntry, index)
        setLineHeight()
    }

    val chatItemView: ChatContentView get() {
        return chatContent
    }

    /**
     * 根据state来初始化颜色等其他
     */
    private fun initTextBaseOnState(state: String) {
        // Any state other than the three codes matches no branch and leaves the dot, title colour
        // and line colour as they were.
        when (state) {
            stateEnd -> {
                val color = resources.getColor(R.color.chat_green_txt)
                val viewPoint = findViewById<View>(R.id.viewPoint)
                viewPoint.setBackgroundResource(R.drawable.shape_deal_end)
                findViewById<TextView>(R.id.tvProcess).setTextColor(color)
                findViewById<DashLineView>(R.id.chatLine).setDashLineColor(color)
            }

            stateNotBegin -> {
                val color = resources.getColor(R.color.AAAAAA)
                val viewPoint = findViewById<View>(R.id.viewPoint)
                viewPoint.setBackgroundResource(R.drawable.shape_deal_not_start)
                findViewById<TextView>(R.id.tvProcess).setTextColor(color)
                findViewById<DashLineView>(R.id.chatLine).setDashLineColor(color)
            }

            stateIng -> {
                val color = resources.getColor(R.color.main_msg_color)
                val viewPoint = findViewById<View>(R.id.viewPoint)
                viewPoint.setBackgroundResource(R.drawable.shape_deal_ing)
                findViewById<TextView>(R.id.tvProcess).setTextColor(color)
                findViewById<DashLineView>(R.id.chatLine).setDashLineColor(color)
            }
        }

    }

    private fun initClickView(state: String) {
        // Not-begun steps get no open or close handlers, so their line is sized only from
        // setChatState.
        if (state == stateNotBegin) return
        // Expanding or collapsing the details changes the content height, so the line is measured
        // again after each.
        chatContent.setDetailCloseClick {
            setLineHeight()
        }
        chatContent.setDetailOpenClick {
            setLineHeight()
        }
    }

    /**
     * 设置线的高度
     */
    private fun setLineHeight() {
        val view = chatContent
        // The height is read in a global layout listener because chatContent has no final height
        // until the next layout pass; reading it at once could give 0 or an old value.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // For example, a 200px content at density 2 gives 200 + 32 = 232px of line.
                bigHeight = findViewById<ChatContentView>(R.id.chatContent).height +
                        dp2px(context, 16f).toInt()
                val lineParam =
                    findViewById<DashLineView>(R.id.chatLine).layoutParams as RelativeLayout.LayoutParams
                lineParam.height = bigHeight
                findViewById<DashLineView>(R.id.chatLine).layoutParams = lineParam
                // The listener removes itself, so each call to setLineHeight resizes the line
                // once, after the next layout.
                findViewById<ChatContentView>(R.id.chatContent).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
    }

    fun hideDashLine(){
        findViewById<DashLineView>(R.id.chatLine).visibility = GONE
    }

}
