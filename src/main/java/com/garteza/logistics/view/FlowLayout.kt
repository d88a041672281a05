/*
 * ViewGroup that packs its visible children into left-to-right lines. onMeasure measures every
 * child, splits them into lines with lines(), and takes the widest line and the summed line
 * heights as its size. onLayout splits the children again using its final width and places each
 * one, offset within its line by its gravity. Both passes depend on measured child sizes, so
 * lines() must run only after the children are measured.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right and wraps to a new line when the width is used up. Each
 * child's gravity places it vertically within its line.
 */
open class FlowLayout(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * gravity can only be set in code; params inflated from XML keep the TOP default.
     */
    class LayoutParams(width: Int, height: Int) : MarginLayoutParams(width, height) {
        var gravity = Gravity.TOP
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Only size and margins are taken from XML attributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams =
        MarginLayoutParams(context, attrs).let { LayoutParams(it.width, it.height).apply { setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) } }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        LayoutParams(p.width, p.height).apply {
            if (p is MarginLayoutParams) setMargins(p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin)
        }

    /**
     * ViewGroup converts any other params through generateLayoutParams, so the casts to
     * LayoutParams below hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    /** The visible children split into lines that fit the given width. */
    private fun lines(maxWidth: Int): List<List<View>> {
        val lines = mutableListOf<MutableList<View>>()
        var lineWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            val width = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // A new line opens for the first child or when the next child would overflow. For
            // example, a maximum of 300 with widths 120, 120, 120 gives one line of two children
            // and one line of one. A child wider than the maximum gets a line to itself.
            if (lines.isEmpty() || lineWidth + width > maxWidth) {
                lines.add(mutableListOf())
                lineWidth = 0
            }
            lines.last().add(child)
            lineWidth += width
        }
        return lines
    }

    /**
     * maxOf would throw on an empty list, but lines() never returns one, because each new line
     * gets a child at once.
     */
    private fun lineHeight(line: List<View>) = line.maxOf {
        val lp = it.layoutParams as LayoutParams
        it.measuredHeight + lp.topMargin + lp.bottomMargin
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Must run before lines(), which reads measured widths.
        measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit, all children fit on one line.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val lines = lines(maxWidth)
        // No visible children gives a width of 0.
        val contentWidth = lines.maxOfOrNull { line ->
            line.sumOf { it.measuredWidth + (it.layoutParams as LayoutParams).let { lp -> lp.leftMargin + lp.rightMargin } }
        } ?: 0
        val contentHeight = lines.sumOf { lineHeight(it) }
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private fun measureChildrenWithMargins(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (line in lines(r - l - paddingLeft - paddingRight)) {
            val height = lineHeight(line)
            var left = paddingLeft
            for (child in line) {
                val lp = child.layoutParams as LayoutParams
                // For example, with a line height of 40 and a 20-high child without margins, the
                // offset is 10 when centred, 20 at the bottom and 0 otherwise.
                val space = height - child.measuredHeight - lp.topMargin - lp.bottomMargin
                val offset = when (lp.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.CENTER_VERTICAL -> space / 2
                    Gravity.BOTTOM -> space
                    else -> 0
                }
                val childLeft = left + lp.leftMargin
                val childTop = top + lp.topMargin + offset
                child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
                left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            }
            top += height
        }
    }
}
