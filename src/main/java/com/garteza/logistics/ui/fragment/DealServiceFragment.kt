/*
 * Shows service orders as four tabbed pages, each a DealServiceSubFragment filtered by the state
 * at the same index in states. tabTitles holds the matching titles and counts, and the pager
 * adapter reads them. Selecting a tab moves the pager and reports the position to the parent,
 * which must be a DealParentFragment for the cast to succeed.
 */
package com.garteza.logistics.ui.fragment

import com.google.android.material.tabs.TabLayout
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.listener.TabSelectListener
import kotlinx.android.synthetic.main.fragment_deal_service.*

class DealServiceFragment : BaseFragment() {

    private var mPageAdapter: SearchPageAdapter? = null

    private val tabTitles = arrayListOf(
        "全部（0）",
        "已支付（0）",
        "待支付（0）",
        "已取消（0）"
    )
    private val states = arrayListOf(null, "1", "0", "2")

    private val mFragments = mutableListOf<DealServiceSubFragment>()

    override fun pageLayoutId(): Int {
        return R.layout.fragment_deal_service
    }

    override fun initView() {


        for (state in states) {
            mFragments.add(DealServiceSubFragment(state))
        }

        mPageAdapter = SearchPageAdapter(mFragments, tabTitles, childFragmentManager)
        mViewPager.adapter = mPageAdapter
        mTabLayout.setupWithViewPager(mViewPager)

        // With four pages, a limit of 3 keeps every page created while any one is shown.
        mViewPager.offscreenPageLimit = 3

    }

    override fun lazyLoad() {
        mTabLayout.addOnTabSelectedListener(object : TabSelectListener() {
            override fun onTabSelected(mTab: TabLayout.Tab) {
                mViewPager.currentItem = mTab.position
                (parentFragment as DealParentFragment).setTabIndex(mTab.position)
            }
        })
    }

    // Swaps the number between the full-width brackets; for example, index 1 with 5 turns the
    // count 0 in that title into 5, and a null count writes 0.
    fun setTabAccountNum(index: Int, integer: Int?) {
        val tabTxt = tabTitles[index]
        val lBracket = tabTxt.indexOf("（")
        val rBracket = tabTxt.indexOf("）")
        val num = tabTxt.substring(lBracket + 1, rBracket)
        tabTitles[index] = tabTxt.replace(num, (integer ?: 0).toString())
        mViewPager.adapter?.notifyDataSetChanged()
    }


    fun requestCurrentData() {
        // Refreshes only the page under the selected tab.
        mFragments[mTabLayout.selectedTabPosition].requestCurrentData()
    }

}
