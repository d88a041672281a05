/*
 * Shows three search pages in a ViewPager with linked tabs. The fragments are built first, then
 * the adapter pairs each fragment with the title at the same index.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.fragment.SearchHWCFragment
import com.garteza.logistics.ui.fragment.SearchWuLiuFragment
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 描述：查询主页面
 */
class SearchActivity: BaseActivity() {

    // Order matters: the fragment at index i is shown under mTabTitles[i].
    private val mFragments: MutableList<BaseFragment> by lazy { ArrayList<BaseFragment>() }

    override fun layoutId() = R.layout.activity_search

    override fun initView() {
        initFragments()
        initViewPager()
        setAnimalType(animal_alpha)
    }

    private fun initViewPager() {
        val mTabTitles = arrayListOf("国际物流", "海外仓", "法务财税")
        for (t in mTabTitles)
            mTabLayout.addTab(mTabLayout.newTab().setText(t))

        mViewPager.adapter = SearchPageAdapter(mFragments, mTabTitles, supportFragmentManager)
        // A limit of 2 keeps all three pages alive once created, so switching tabs does not
        // rebuild them.
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun initFragments() {
        mFragments.add(SearchWuLiuFragment())
        // The same fragment class is used twice, differing only in its string argument, for the
        // second and third tabs.
        mFragments.add(SearchHWCFragment("2"))
        mFragments.add(SearchHWCFragment("1"))
    }

    override fun initData() {
    }
}
