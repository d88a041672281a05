package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.EventBusEntry
import com.garteza.logistics.ui.fragment.BillFragment
import com.garteza.logistics.ui.fragment.DealParentFragment
import com.garteza.logistics.ui.fragment.HomeFragment
import com.garteza.logistics.ui.fragment.MineFragment
import com.garteza.logistics.utils.Constant
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：底部四个 Tab（首页、订单、账单、我的）
 */
class MainActivity : BaseActivity() {

    companion object {
        @JvmField
        var instance: MainActivity? = null
    }

    private val mDealFragment by lazy { DealParentFragment() }
    private val mBillFragment by lazy { BillFragment() }

    // Same order as the tabs of BottomSwitchBar: home, resource (orders), bill, mine.
    private val mFragments: List<BaseFragment> by lazy { listOf(HomeFragment(), mDealFragment, mBillFragment, MineFragment()) }

    private var currentPos = 0

    /**
     * The last EventBusEntry message; it is acted on at the next resume, once the screens above
     * this one are gone.
     */
    private var eventMsg: String? = null

    override fun layoutId(): Int = R.layout.activity_main

    override fun initData() {
        instance = this
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        supportFragmentManager.beginTransaction().add(R.id.flContainer, mFragments[0]).commit()
        mBottomBar.setOnBottomBarItemClick { _, index -> showFragment(index) }
    }

    // A tab is added the first time it is shown, so BaseFragment.lazyLoad runs when it first
    // opens; after that it is only hidden and shown.
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction().hide(mFragments[currentPos])
        if (mFragments[index].isAdded) {
            transaction.show(mFragments[index]).commit()
        } else {
            transaction.add(R.id.flContainer, mFragments[index]).commit()
        }
        currentPos = index
    }

    private fun selectTab(index: Int) {
        if (index == currentPos) return
        mBottomBar.setBottomBarBtnStyle(currentPos, index)
        showFragment(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(entry: EventBusEntry) {
        eventMsg = entry.msg
    }

    override fun onResume() {
        super.onResume()
        when (eventMsg) {
            Constant.Jump_Order_Main -> selectTab(0)
            Constant.Jump_Order_Deal, Constant.Jump_Pay_Deal -> {
                selectTab(1)
                refreshDeal()
            }
            Constant.Jump_Pay_PayDetail -> {
                selectTab(2)
                if (mBillFragment.isAdded) mBillFragment.requestCurrentPageData()
            }
            Constant.Notify_Deal_Cancel -> refreshDeal()
        }
        eventMsg = null
    }

    // A list not yet added loads itself when it is first shown.
    private fun refreshDeal() {
        if (mDealFragment.isAdded) mDealFragment.requestCurrentPageData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        instance = null
    }
}
