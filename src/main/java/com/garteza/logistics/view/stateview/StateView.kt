package com.garteza.logistics.view.stateview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.garteza.logistics.R
import com.garteza.logistics.ui.listener.ILoadView

/**
 * Covers the content of a screen while it loads, is empty or failed (with a retry on click), and
 * steps aside (GONE) to show the content. Place it above the content it covers.
 */
class StateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ILoadView {

    fun interface OnRetryClickListener {
        fun onRetryClick()
    }

    private var retryListener: OnRetryClickListener? = null

    init {
        if (background == null) setBackgroundColor(Color.WHITE)
        isClickable = true
        visibility = View.GONE
    }

    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        retryListener = listener
    }

    private fun show(view: View) {
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.VISIBLE
    }

    fun showLoading() {
        show(ProgressBar(context))
    }

    fun showContent() {
        removeAllViews()
        visibility = View.GONE
    }

    fun showEmpty(msg: String?) {
        show(EmptyView(context).setEmptyTitle(R.drawable.empty_list, msg))
    }

    fun showRetry(msg: String?) {
        show(RetryView(context).setRetryTitle(msg).apply {
            setOnClickListener { retryListener?.onRetryClick() }
        })
    }
}
