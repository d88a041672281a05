/*
 * Extends a vertical LinearLayoutManager so that children cannot make the list scroll by asking
 * for a rectangle to be shown on screen. The four-argument overload hands off to the five-argument
 * one, which does nothing.
 */
package com.garteza.logistics.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Keeps the list from scrolling to a child that requests to be shown on screen
class FocusNoLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean
    ): Boolean {
        // Passes focusedChildVisible as false; the value does not matter, because the overload it
        // calls ignores every argument.
        return requestChildRectangleOnScreen(parent, child, rect, immediate, false)
    }

    override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean,
            focusedChildVisible: Boolean
    ): Boolean {
        // A false result tells RecyclerView that no scroll took place, so the scroll position
        // stays where the user left it.
        return false
    }
}
