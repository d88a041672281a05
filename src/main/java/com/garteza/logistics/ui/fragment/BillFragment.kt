/*
 * Hosts six bill-list tabs, each a BillSubFragment built with its tab index, in a ViewPager tied
 * to a TabLayout whose titles carry a count in full-width brackets. A service type picked from a
 * bottom dialog is pushed into the current sub fragment before that sub fragment is asked to
 * request data. mIsLoaded records, for each tab, whether a request was made under the current
 * type. Picking a type clears it, so other tabs request again when next selected. setTabAccountNum
 * rewrites a title's count and refreshes the pager.
 */
package com.garteza.logistics.ui.fragment

import com.google.android.material.tabs.TabLayout
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.ui.listener.TabSelectListener
import com.garteza.logistics.view.BottomSevTypeDialog
import kotlinx.android.synthetic.main.fragment_bill.*

class BillFragment : BaseFragment() {

    private var currentFragmentIndex = 0

    private var currentSevType = "0"

    private val tabTitles: MutableList<String> by lazy {
        mutableListOf(
            "全部（0）",
            "已退款（0）",
            "退款中（0）",
            "协议支付（0）",
            "已支付（0）",
            "待支付（0）"
        )
    }

    // One flag per tab, in tabTitles order; its size must match the six titles, or indexing by tab
    // position fails.
    private var mIsLoaded = mutableListOf(
        false, false, false, false, false, false
    )

    private val mFragments = ArrayList<BillSubFragment>()

    override fun pageLayoutId() = R.layout.fragment_bill

    override fun initView() {
        setStateLoadType(IRvView())
        tabTitles.indices.forEach {
            mFragments.add(BillSubFragment(it))
        }
        // 初始化TabLayout
        initTabLayout()

        mToolBarView.setTitle("账单列表")
        mToolBarView.setTypeTxt("国际物流")

        initClickView()
    }

    var mBottomDialog: BottomSevTypeDialog? = null

    private fun initClickView() {
        mToolBarView.setCenterClick {
            if (mBottomDialog == null) {
                mBottomDialog = BottomSevTypeDialog(context!!, false)
                mBottomDialog!!.setServiceGone()
            }
            mBottomDialog!!.setItemSelectListener { txt, type ->
                mToolBarView.setTypeTxt(txt)
                currentSevType = type
                // 清空状态
                mIsLoaded = mutableListOf(
                    false, false, false, false, false, false
                )
                setCurrentFragmentType()
                requestCurrentPageData()
                mIsLoaded[currentFragmentIndex] = true
            }
            mBottomDialog!!.show()
        }
    }

    private fun initTabLayout() {
        mViewPager.adapter = SearchPageAdapter(mFragments, tabTitles, childFragmentManager)
        // Five offscreen pages plus the current one keep all six sub fragments alive at once.
        mViewPager.offscreenPageLimit = 5
        mTabLayout.setupWithViewPager(mViewPager)

        mTabLayout.addOnTabSelectedListener(object : TabSelectListener() {
            override fun onTabSelected(mTab: TabLayout.Tab) {
                currentFragmentIndex = mTab.position
                // 设置当前fragment的type
                setCurrentFragmentType()
                // 请求数据
                if (!mIsLoaded[currentFragmentIndex] && mFragments[currentFragmentIndex].isLoaded) {
                    requestCurrentPageData()
                }
                mIsLoaded[currentFragmentIndex] = true
            }
        })
        // The listener is added after setupWithViewPager, so tab 0's first selection is not seen
        // by it; tab 0 is marked here instead.
        mIsLoaded[currentFragmentIndex] = true
    }

    override fun lazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        mToolBarView.notifyMsgNum()
    }

    /**
     * 请求当前页面数据
     */
    fun requestCurrentPageData() {
        mFragments[currentFragmentIndex].parentFragmentRequest()
    }

    private fun setCurrentFragmentType() {
        mFragments[currentFragmentIndex].placeSevType(currentSevType)
    }

    /**
     * 更新账单数量
     */
    fun setTabAccountNum(index: Int, integer: Int?) {
        val beforeText = tabTitles[index]
        // Takes the text between the full-width brackets: for 已退款（0） and a count of 12, afterText
        // is 0 and the title becomes 已退款（12）; a null count shows as null.
        val afterText = beforeText.substring(beforeText.indexOf("（") + 1, beforeText.indexOf("）"))
        tabTitles[index] = beforeText.replace(afterText, integer.toString())
        // Makes the pager read the titles again so the new count appears on its tab.
        mViewPager.adapter?.notifyDataSetChanged()
    }
}
