/*
 * A linear layout that inflates the follow-order view into itself. setFollowDetailClick forwards
 * taps on the detail text to a caller's callback and replaces any earlier one.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R

class FollowOrderView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_follow_order, this)
    }

    fun setFollowDetailClick(followClick: () -> Unit) {
        findViewById<TextView>(R.id.tvFollowDetail).setOnClickListener {
            followClick.invoke()
        }
    }
}
