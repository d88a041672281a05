/*
 * Hosts the deal list for one service type as seven ViewPager tabs, one DealSubFragment per order
 * status, each title carrying a count. tabTitles and status are parallel lists, so index i gives
 * both the title and the status of the i-th page. The selected tab is tracked in currentPos, which
 * requestCurrentData uses to refresh only the visible page. The selection is also reported to
 * DealParentFragment.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.listener.TabSelectListener

import kotlinx.android.synthetic.main.fragment_deal.*

class DealFragment() : BaseFragment() {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(sevType: String) : this() { arguments = Bundle().apply { putString("sevType", sevType) } }
    // Throws if the fragment was built without a sevType argument.
    val sevType by lazy { arguments!!.getString("sevType")!! }

    //页面切换 适配器
    private var mPageAdapter: SearchPageAdapter? = null

    //title数组
    private val tabTitles by lazy { mutableListOf("全部（0）", "未生效（0）", "进行中（0）", "已完成（0）", "已终止（0）", "已取消（0）", "纠纷（0）") }
    private val mFragments: MutableList<DealSubFragment> = ArrayList()
    private var currentPos = 0

    //页面状态，与 tabTitles 一一对应
    private val status: ArrayList<String?> by lazy { arrayListOf(null, "0", "1", "4", "5", "6", "7") }

    override fun pageLayoutId(): Int {
        return R.layout.fragment_deal
    }

    override fun initView() {
        for (i in status) {
            // The first page gets a null status, matching the 全部 title.
            mFragments.add(DealSubFragment(sevType, i))
        }
        //viewPager适配器
        mPageAdapter = SearchPageAdapter(mFragments, tabTitles, childFragmentManager)
        mViewPager.adapter = mPageAdapter
        mTabLayout.setupWithViewPager(mViewPager)
        // With seven pages, a limit of six keeps every page alive once it has been created.
        mViewPager.offscreenPageLimit = 6
    }

    override fun lazyLoad() {
        mTabLayout.addOnTabSelectedListener(object : TabSelectListener() {
            override fun onTabSelected(mTab: TabLayout.Tab) {
                mViewPager.currentItem = mTab.position
                currentPos = mTab.position
                /**
                 * 同步给 父Fragment
                 * **/
                if (parentFragment != null) (parentFragment as DealParentFragment).setTabIndex(mTab.position)
            }
        })
    }

    fun requestCurrentData() {
        mFragments[currentPos].parentRequestData()
    }

    /**
     * 设置 各个Tab 的消息角标。
     * */
    fun setTabAccountNum(index: Int, integer: Int?) {
        // Swaps the number between the full-width brackets. For "未生效（0）" and 3, sIndex is 4 and
        // eIndex is 5, so sub is "0" and the title becomes "未生效（3）". A null count is written as
        // "null".
        val s = tabTitles[index]
        val sIndex = s.indexOf("（") + 1
        val eIndex = s.indexOf("）")
        val sub = s.substring(sIndex, eIndex)
        tabTitles[index] = s.replace(sub, integer.toString())
        mViewPager.adapter?.notifyDataSetChanged()
    }
}
