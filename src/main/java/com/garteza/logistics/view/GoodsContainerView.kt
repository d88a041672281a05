/*
 * Keeps a vertical stack of goods-entry rows and keeps running totals of volume, weight and count
 * across all of them. Rows are created by initViewAndListener, and each row's own add handler
 * calls initViewAndListener again, so new rows always go on top. Per-field callbacks from each row
 * update the shared totals, and removing a row subtracts that row's values. Every change is
 * reported to the single listener that was passed in when the first row was created. Adding and
 * removing rows is animated by a LayoutTransition.
 */
package com.garteza.logistics.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.garteza.logistics.entry.body.GoodsList
import com.garteza.logistics.extensions.dp2px

/**
 * @desc : 货物信息总容器，用来动态添加子view
 */
class GoodsContainerView : LinearLayout {
    /**
     * Orientation and the transition are set at construction, so every later addView and
     * removeView is animated.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        orientation = VERTICAL
        layoutTransition = setLayoutTransition()
    }

    /**
     * Holds the rows in display order, with index 0 as the newest row at the top.
     */
    private val viewList: MutableList<GoodsItemView> = mutableListOf()
    private val mGoodsList: MutableList<GoodsList> by lazy { mutableListOf() }

    /**
     * These running totals are changed only by row callbacks and by row removal, and they are what
     * the listener receives.
     */
    private var volumeValue = 0f
    private var weightValue = 0f
    private var countValue = 0

    /**
     * 初始化第一个子view并设置页面的监听器
     */
    fun initViewAndListener(listener: ((Float?, Float?, Int?) -> Unit)){
        // The add handler calls this method again with the same listener, so every row reports to
        // one callback. The remove handler first subtracts the row's values, then drops the row
        // from the list and from the layout.
        var currentView : GoodsItemView? = GoodsItemView(context)
        currentView?.setHandlerClick( addView = {
            initViewAndListener(listener)
        }, removeView = {
            addRemoveViewListener(currentView!!, listener)
            viewList.remove(currentView!!)
            removeView(currentView)
            currentView = null
        })
        // Only the top row gets the second style. For example, with one existing row, inserting a
        // new one makes the list size 2, so the old row at index 1 has the style turned off.
        currentView?.setSecondStyle(true)
        addView(currentView, 0)
        addValueChangedListener(currentView!!, listener)
        setCustomLayoutParams(currentView!!)
        viewList.add(0, currentView!!)
        if (viewList.size >= 2){
            viewList[1].setSecondStyle(false)
        }
    }

    /**
     * 子view的数量
     */
    fun getViewCounts(): Int = viewList.size

    /**
     * 检查数据的是否合理
     */
    fun checkValueIsNotEmpty(): Boolean {
        // Any row with a zero count, zero weight or zero computed volume fails the check. An empty
        // list returns true.
        viewList.forEach {
            if (it.count == 0 || it.weight == 0f || it.calculateVolume() == 0f){
                return false
            }
        }
        return true
    }

    /**
     * Unlike the per-field callbacks, this passes all three totals at once.
     */
    private fun addRemoveViewListener(item: GoodsItemView, listener: ((volume: Float?, weight: Float?, count: Int?) -> Unit)){
        volumeValue -= item.calculateVolume()
        weightValue -= item.weight
        countValue -= item.count
        listener.invoke(volumeValue, weightValue, countValue)
    }

    /**
     * The before callbacks subtract their argument and the after callbacks add theirs. Each
     * reports only its own total and passes null for the other two, so the listener must read null
     * as unchanged.
     */
    private fun addValueChangedListener(item: GoodsItemView, listener: ((volume: Float?, weight: Float?, count: Int?) -> Unit)){
        item.setVolumeListener(after = {
            volumeValue += it
            listener.invoke(volumeValue, null, null)
        },
            before = {
                volumeValue -= it
                listener.invoke(volumeValue, null, null)
            })
        item.setWeightListener(after = {
            weightValue += it
            listener.invoke(null, weightValue, null)
        },
            before = {
                weightValue -= it
                listener.invoke(null, weightValue, null)
            })
        item.setCountListener(after = {
            countValue += it
            listener.invoke(null, null, countValue)
        },
            before = {
                countValue -= it
                listener.invoke(null, null, countValue)
            })
    }

    /**
     * 设置每个子view的间隔
     */
    private fun setCustomLayoutParams(newView: GoodsItemView){
        // The cast relies on addView having already assigned LinearLayout params, so this must run
        // after the row is added. It sets a 16dp bottom margin.
        val params = newView.layoutParams as LayoutParams
        params.bottomMargin = dp2px(context,16f).toInt()
        newView.layoutParams = params
    }

    /**
     * 设置layout的动画样式
     */
    private fun setLayoutTransition(): LayoutTransition{
        // Rows appear over 200 ms with no start delay and disappear over 200 ms.
        val animation = LayoutTransition()
        animation.setAnimator(LayoutTransition.APPEARING,getAppearingAnimation())
        animation.setDuration(LayoutTransition.APPEARING,200)
        animation.setStartDelay(LayoutTransition.APPEARING,0)
        animation.setAnimator(LayoutTransition.DISAPPEARING,getDisappearingAnimation())
        animation.setDuration(LayoutTransition.DISAPPEARING,200)
        return animation
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getAppearingAnimation(): Animator{
        // The target is null because LayoutTransition sets each animated child as the target. The
        // row shrinks from 130% to full size while fading in.
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(null, "ScaleX", 1.3f, 1f),
            ObjectAnimator.ofFloat(null, "ScaleY", 1.3f, 1f),
            ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f)
        )
        return set
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getDisappearingAnimation(): Animator{
        // The row shrinks to zero, fades out and slides 400 px to the right, all at once.
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(null, "ScaleX", 1f, 0f),
            ObjectAnimator.ofFloat(null, "ScaleY", 1f, 0f),
            ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f),
            ObjectAnimator.ofFloat(null, "translationX", 0f, 400f)
        )
        return set
    }
}
