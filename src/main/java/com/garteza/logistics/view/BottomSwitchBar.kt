/*
 * Provides a four-tab bottom bar. It inflates its own layout and keeps parallel lists of tab
 * containers, icons and labels, each indexed 0 to 3. When the selected tab changes, it swaps the
 * icon drawables and label colors. A handler registered through setOnBottomBarItemClick gets the
 * previous and new positions before the styles change, and lastPos tracks the current tab between
 * clicks.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R

class BottomSwitchBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Index i of this list and of imgNormalList must match index i of buttons and imgViews, or the
     * wrong icon is shown.
     */
    private val imgSelectLists by lazy { arrayListOf(R.drawable.home_select, R.drawable.deal_check, R.drawable.bill_select, R.drawable.mine_select) }
    private val imgNormalList by lazy { arrayListOf(R.drawable.home_normal, R.drawable.deal_normal, R.drawable.bill_normal, R.drawable.mine_normal) }

    private val buttons: List<LinearLayout>
    private val imgViews: List<ImageView>
    private val txtViews: List<TextView>
    /**
     * Starts at 0, so the first tab counts as selected until setBottomBarBtnStyle moves it.
     */
    private var lastPos = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_switch_bar, this)
        // Views are looked up right after the layout is inflated
        buttons = arrayListOf(
            findViewById<LinearLayout>(R.id.llHome),
            findViewById<LinearLayout>(R.id.llResource),
            findViewById<LinearLayout>(R.id.llBill),
            findViewById<LinearLayout>(R.id.llMine))
        imgViews = arrayListOf(
            findViewById<ImageView>(R.id.imgHome),
            findViewById<ImageView>(R.id.imgResource),
            findViewById<ImageView>(R.id.imgBill),
            findViewById<ImageView>(R.id.imgMine))
        txtViews = arrayListOf(
            findViewById<TextView>(R.id.tvHome),
            findViewById<TextView>(R.id.tvResource),
            findViewById<TextView>(R.id.tvBill),
            findViewById<TextView>(R.id.tvMine))
    }

    fun setOnBottomBarItemClick(click: (lastPos: Int, currentPos: Int) -> Unit) {
        buttons.forEachIndexed { index, btn ->
            btn.setOnClickListener {
                // A tap on the tab that is already current does nothing: the callback is not
                // called and nothing is restyled.
                if (lastPos == index) { return@setOnClickListener }
                // The callback runs before restyling, so it still sees the old position as
                // lastPos.
                click(lastPos, index)
                setBottomBarBtnStyle(lastPos, index)
            }
        }
    }

    /**
     * Can also be called directly to select a tab in code; for example, (0, 2) gives tab 2 its
     * selected icon and logo color and returns tab 0 to normal.
     */
    fun setBottomBarBtnStyle(lastPos: Int, index: Int) {
        imgViews[index].setBackgroundResource(imgSelectLists[index])
        imgViews[lastPos].setBackgroundResource(imgNormalList[lastPos])
        txtViews[index].setTextColor(resources.getColor(R.color.logo_color))
        txtViews[lastPos].setTextColor(resources.getColor(R.color.AAAAAA))
        // Later clicks are compared against this value.
        this.lastPos = index
    }

}
