/*
 * Shows MyActivityFragment pages in three tabs, one per activityTypes entry, paged by a ViewPager
 * that the TabLayout follows. The fragments are created in initData, so they exist by the time
 * initView builds the adapter. activityTypes and tabTitles pair up by index.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.fragment.MyActivityFragment
import com.garteza.logistics.ui.listener.IRvView
import kotlinx.android.synthetic.main.activity_my_activity.*

/**
 * description: 我的活动
 */
class MyActivityActivity : BaseActivity() {
    private val tabTitles: MutableList<String> by lazy {
        mutableListOf("可使用", "已使用", "已失效")
    }
    private val activityTypes: MutableList<String> by lazy {
        mutableListOf("1", "2", "3")
    }
    private val mFragments: MutableList<MyActivityFragment> = ArrayList()

    override fun layoutId(): Int = R.layout.activity_my_activity

    override fun initData() {
        setLoadType(IRvView())
        setAnimalType(animal_right)
        for (activityType in activityTypes) {
            mFragments.add(MyActivityFragment(activityType))
        }
    }

    override fun initView() {
        initTabLayout()
    }

    /**
     *  初始化TabLayout
     */
    private fun initTabLayout() {
        mViewPager.adapter = SearchPageAdapter(mFragments, tabTitles, supportFragmentManager)
        // With three pages, a limit of 2 keeps all of them alive, so switching tabs doesn't
        // recreate fragments.
        mViewPager.offscreenPageLimit = 2 // 保存2页的缓存
        mTabLayout.setupWithViewPager(mViewPager)
    }

}
