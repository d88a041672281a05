/*
 * A scrolling strip of image items plus an add button, inflated from view_message_img. Each call
 * to addSubView places a new ItemImgMessageView at child position 1 of llContainer and at the
 * front of views, so the newest item appears first. Closing an item reports its current views
 * index to the registered IImgRemoveListener, then removes it. A LayoutTransition on llContainer
 * animates items as they are added and removed.
 */
package com.garteza.logistics.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView

import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.ui.listener.IImgRemoveListener
import kotlinx.android.synthetic.main.view_message_img.view.*

class MessageImgView : ScrollView {

    // Newest first: index 0 is the latest addition, and the remove listener receives indexes in
    // this order.
    private val views: MutableList<ItemImgMessageView> by lazy { mutableListOf<ItemImgMessageView>() }

    private var mRemoveImgListener: IImgRemoveListener? = null

    constructor(
        context: Context?,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_message_img, this)
        // New items shrink from 1.3x scale to 1x and fade in over 200 ms; removed items shrink,
        // fade out and slide right over 200 ms.
        LayoutTransition().apply {
            setAnimator(LayoutTransition.APPEARING, getAppearingAnimation())
            setDuration(LayoutTransition.APPEARING, 200)
            setStartDelay(LayoutTransition.APPEARING, 0)
            setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation())
            setDuration(LayoutTransition.DISAPPEARING, 200)
        }.also {
            llContainer.layoutTransition = it
        }
    }

    fun setAddListener(addSubview: (() -> Unit)) {
        llAdd.setOnClickListener {
            addSubview.invoke()
        }
    }

    fun getViewsCount() = views.size

    fun addSubView(path: String?) {
        val itemImgMsgView = ItemImgMessageView(context)
        // true when the path ends with a jpg or png extension
        val imgPath: Boolean =
            path != null && (path.toLowerCase().endsWith("jpg") || path.toLowerCase()
                .endsWith("png"))
        // Inserting at position 1 needs llContainer to already hold at least one child, and it
        // keeps views index i in step with child i+1.
        llContainer.addView(itemImgMsgView, 1)
        //在点击添加的地方添加一个itemview
        itemImgMsgView.setCloseClick {
            // The index is looked up when the close button is clicked, because later additions
            // shift it: the first item starts at 0 and is at 2 after two more are added.
            val index = views.indexOf(itemImgMsgView)
            // 调用关闭按钮的接口
            mRemoveImgListener?.removeImgListener(index)
            itemImgMsgView.setImgNull()
            llContainer.removeView(itemImgMsgView)
            views.removeAt(index)
        }
        // The layout params are only set once addView has run above, so this cast depends on that
        // order.
        val layoutParams = itemImgMsgView.layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = context.dp2px(16f).toInt()
        itemImgMsgView.layoutParams = layoutParams
        views.add(0, itemImgMsgView) // 最新的在左
        itemImgMsgView.setImgBgResId(path, imgPath)
    }

    // The index here is a child position in llContainer, not a views index, and only its upper
    // bound is checked.
    fun setImgUploadState(index: Int, progress: Int) {
        if (index < llContainer.childCount) {
            llContainer.getChildAt(index).apply {
                val imgMsgView = this as ItemImgMessageView
                imgMsgView.setImgUploadState(progress)
            }
        }
    }

    fun setViewRemoveClick(remove: IImgRemoveListener) {
        mRemoveImgListener = remove
    }

    fun clearAllViews() {
        views.forEach {
            // Items whose close button already removed them from llContainer are skipped.
            if (llContainer.indexOfChild(it) != -1) llContainer.removeView(it)
        }
        views.clear()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getAppearingAnimation(): Animator {
        val animatorSet = AnimatorSet()
        // The targets are null because LayoutTransition sets each animation's target to the child
        // that is changing.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(null, "ScaleX", 1.3f, 1f),
            ObjectAnimator.ofFloat(null, "ScaleY", 1.3f, 1f),
            ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f)
        )
        return animatorSet
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getDisappearingAnimation(): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(null, "ScaleX", 1f, 0f),
            ObjectAnimator.ofFloat(null, "ScaleY", 1f, 0f),
            ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f),
            ObjectAnimator.ofFloat(null, "translationX", 0f, 400f)
        )
        return animatorSet
    }
}
