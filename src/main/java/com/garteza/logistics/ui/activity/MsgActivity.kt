/*
 * Shows messages in three tabs by building one MsgFragment per entry of mTabParams and binding
 * them, with tabTitles, to a ViewPager that the TabLayout follows. The fragment list is filled in
 * initView before initTabLayout hands it to the adapter, so that order must stay.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.fragment.MsgFragment
import kotlinx.android.synthetic.main.activity_msg.*

/**
 * description: 消息列表
 */
class MsgActivity : BaseActivity() {
    private val tabTitles: MutableList<String> by lazy {
        mutableListOf("全部", "未阅读", "已阅读")
    }
    private val mTabParams: Array<String?> by lazy {
        arrayOf(
            null,
            "F",
            "T"
        )
    }
    private val mFragments: MutableList<MsgFragment> = ArrayList()

    override fun layoutId(): Int = R.layout.activity_msg

    override fun initData() {
        setAnimalType(animal_right)
    }

    override fun initView() {
        mTabParams.forEach {
            // A null param builds the no-argument MsgBodyEntry and other values go into the
            // constructor; mTabParams and tabTitles pair up by index.
            val entry = if (it == null) MsgBodyEntry() else MsgBodyEntry(it)
            mFragments.add(MsgFragment(entry))
        }
        initTabLayout()
    }

    /**
     *  初始化TabLayout
     */
    private fun initTabLayout() {
        mViewPager.adapter = SearchPageAdapter(mFragments, tabTitles, supportFragmentManager)
        // With three pages, a limit of 2 keeps every page alive, so switching tabs doesn't
        // recreate fragments.
        mViewPager.offscreenPageLimit = 2 // 保存2页的缓存
        mTabLayout.setupWithViewPager(mViewPager)
    }

}
