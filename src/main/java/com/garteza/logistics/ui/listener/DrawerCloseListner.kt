/*
 * Adapts a plain callback to DrawerLayout.DrawerListener, running it only when a drawer finishes
 * closing; slide, open and state-change events are ignored.
 */
package com.garteza.logistics.ui.listener

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerCloseListner(val closeListener: () -> Unit) : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {
        closeListener()
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

}
