/*
 * Shows one deal's detail in a two-tab pager, loading it through the presenter by the "id" string
 * passed in the intent. initData attaches the presenter and registers on the EventBus before
 * initView starts the first request. A retry click, a pull-to-refresh and a resume after an event
 * all go through request. The first successful answer chooses the first tab from the product's
 * sevType and builds the tabs once; later answers only push new data into those fragments.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.mvp.contract.DealDetailContract
import com.garteza.logistics.mvp.presenter.DealDetailPresenter
import com.garteza.logistics.ui.adapter.SearchPageAdapter
import com.garteza.logistics.ui.fragment.DealDetailInfoFragment
import com.garteza.logistics.ui.fragment.DealDetailOtherFragment
import com.garteza.logistics.ui.fragment.DealDetailProcessFragment
import com.liulishuo.filedownloader.FileDownloader
import kotlinx.android.synthetic.main.activity_deal_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DealDetailActivity : BaseActivity(), DealDetailContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_deal_detail
    }

    private lateinit var id: String

    /**
     * Set by any MessageEvent; a non-null value means the next onResume reloads the deal.
     */
    private var eventTag: String? = null

    private var mFragments: List<BaseFragment>? = null

    private val mPresenter by lazy {
        DealDetailPresenter()
    }

    private var firstInit = true

    /**
     * True for the first load and for pull-to-refresh, then cleared after each success, so a
     * reload after an event hands false to the process fragment.
     */
    private var isRefresh = true

    override fun initData() {
        id = intent.getStringExtra("id")
        setLoadType(mStateView)
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        mStateView.showLoading()
        // After the pager's first layout, so that the answer setting its adapter builds the fragments at once.
        mViewPager.post { request() }
        mStateView.setOnRetryClickListener { request() }
        mFreshView.setOnRefreshListener {
            isRefresh = true
            request()
        }
    }

    private fun initTabLayout(sevType: String?) {

        // A sevType of "0" selects the info fragment; null or any other value selects the other
        // fragment, and the second tab is always the process fragment.
        mFragments = if ((sevType ?: "") == "0") {
            arrayListOf(DealDetailInfoFragment(), DealDetailProcessFragment())
        } else {
            arrayListOf(DealDetailOtherFragment(), DealDetailProcessFragment())
        }


        // The titles pair by index with mFragments.
        val mTitles = arrayListOf("订单信息", "流程操作")

        mTitles.forEach { string ->
            mTabLayout.addTab(mTabLayout.newTab().setText(string))
        }

        mViewPager.adapter = SearchPageAdapter(mFragments!!, mTitles, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(res: MessageEvent) {
        eventTag = res.code
    }

    override fun onResume() {
        super.onResume()
        if (null != eventTag) {
            eventTag = null
            showLoading(true)
            request()
        }
    }

    private fun request() {
        mPresenter.dealDetail(id)
    }


    override fun dealDetailSuccess(data: DealDetailEntry?) {

        // The tabs are built only on the first success, so a later answer with a different sevType
        // keeps the fragments already chosen.
        if (firstInit || mFragments.isNullOrEmpty()) {

            val sevType = data?.prod?.sevType
            initTabLayout(sevType)
        }

        // Index 0 and 1 follow the order set in initTabLayout; data!! throws if the presenter
        // reports success with null.
        if (mFragments!![0] is DealDetailOtherFragment) {
            (mFragments!![0] as DealDetailOtherFragment).setData(data!!)
        } else {
            (mFragments!![0] as DealDetailInfoFragment).setData(data!!)
        }
        firstInit = false

        if (mFragments!![1] is DealDetailProcessFragment) {
            (mFragments!![1] as DealDetailProcessFragment).setData(data, isRefresh)
        }
        isRefresh = false

        mStateView.showContent()
        mFreshView.finishRefresh()
    }

    override fun dealDetailFail(title: String) {
        mFreshView.finishRefresh()
        mStateView.showRetry(title)
        // Drops an event that arrived while this request ran, so the next resume does not reload
        // again.
        if (null != eventTag) {
            eventTag = null
        }
    }

    override fun requestCloseFollowOrderSuccess() {
    }

    override fun onDestroy() {
        FileDownloader.setup(this)
        FileDownloader.getImpl().pauseAll()
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

}
