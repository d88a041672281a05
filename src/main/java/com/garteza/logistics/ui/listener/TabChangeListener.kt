/*
 * Open TabLayout listener whose three callbacks do nothing, letting a subclass override just the
 * tab events it handles.
 */
package com.garteza.logistics.ui.listener

import com.google.android.material.tabs.TabLayout

open class TabChangeListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {

    }

}
