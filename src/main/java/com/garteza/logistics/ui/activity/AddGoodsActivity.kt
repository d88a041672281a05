/*
 * Hosts a two-tab pager with one fragment for goods details and one for declaration details.
 * initData creates both fragments with matching titles, hands them to a SearchPageAdapter and
 * binds the tab layout to the pager.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.fragment.AddDeclareFragment
import com.garteza.logistics.ui.fragment.AddGoodsFragment
import kotlinx.android.synthetic.main.activity_add_goods.*

class AddGoodsActivity : BaseActivity() {
  private lateinit var mPageAdapter: SearchPageAdapter
  override fun layoutId() = R.layout.activity_add_goods

  override fun initData() {
    // Fragment order must match titleList, since both lists are passed to the adapter by index.
    val fragmentList = arrayListOf<BaseFragment>(AddGoodsFragment(), AddDeclareFragment())
    val titleList = arrayListOf("货物信息", "申报信息")
    for (title in titleList) {
      mTabLayout.addTab(mTabLayout.newTab().setText(title))
    }
    mPageAdapter = SearchPageAdapter(fragmentList, titleList, supportFragmentManager)
    mViewPager.adapter = mPageAdapter
    // setupWithViewPager rebuilds the tabs from the pager adapter, which replaces the tabs added
    // in the loop above.
    mTabLayout.setupWithViewPager(mViewPager)
  }

  override fun initView() {

  }


}
