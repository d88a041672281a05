/*
 * Abstract TabLayout listener with all three callbacks empty; it must be subclassed, yet no
 * override is required.
 */
package com.garteza.logistics.ui.listener

import com.google.android.material.tabs.TabLayout

abstract class TabSelectListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(mTab: TabLayout.Tab) {

    }

    override fun onTabUnselected(mTab: TabLayout.Tab) {

    }

    override fun onTabSelected(mTab: TabLayout.Tab) {

    }

}
