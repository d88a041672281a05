/*
 * Shows one status's page of deal-service orders, loaded ten at a time, with pull-to-refresh,
 * load-more and buttons on each row. initView sets up the list and adapter. lazyLoad adds the
 * refresh handler and makes the first request. request() sends the state and page number to
 * DealServicePresenter, whose success or failure callback fills the adapter or undoes the page
 * step. A row-button click stores the entry, its index and its id; the cancel confirmation,
 * payment and chat steps read those stored values later. Both presenters are attached in initView
 * and detached in onDestroy.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.entry.body.DealServiceBodyEntry
import com.garteza.logistics.entry.net.DealServiceEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.mvp.contract.DealServiceContract
import com.garteza.logistics.mvp.contract.ImContract
import com.garteza.logistics.mvp.presenter.DealServicePresenter
import com.garteza.logistics.mvp.presenter.ImPresenter
import com.garteza.logistics.ui.activity.ChatActivity
import com.garteza.logistics.ui.activity.DealServiceDetailActivity
import com.garteza.logistics.ui.activity.FollowCloseAccountActivity
import com.garteza.logistics.ui.adapter.DealServiceAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.stateview.EmptyView
import com.hyphenate.easeui.HxUserProvider
import com.hyphenate.easeui.domain.EaseUser

import kotlinx.android.synthetic.main.fragment_deal_service_sub.*

import org.jetbrains.anko.startActivity

class DealServiceSubFragment() : BaseFragment(), DealServiceContract.View, ImContract.View,
    BaseQuickAdapter.OnItemChildClickListener {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(state: String?) : this() { arguments = Bundle().apply { putString("state", state) } }
    /**
     * Read once, on first access. The !! throws if the fragment was made without arguments, as
     * happens with the no-argument constructor when it is not recreated by the system.
     */
    val state by lazy { arguments!!.getString("state") }

    private val mPresenter by lazy {
        DealServicePresenter()
    }

    private val mImPresenter by lazy {
        ImPresenter()
    }

    /**
     * Starts empty; a refresh replaces the list through setNewData and load-more appends to it.
     */
    private val mAdapter by lazy {
        val list = mutableListOf<SubmitFollowOrderEntry>()
        DealServiceAdapter(list)
    }

    /**
     * Tells requestDealServiceSuc whether to replace the list and update the tab counts, or to
     * append. It is set before each first-page request and cleared once a refresh's data has been
     * applied.
     */
    private var isRefresh = false

    /**
     * Starts at 1 and is raised before each load-more request. On failure it is replaced by the
     * value AdapterUtils.loadMoreFail returns.
     */
    private var pageNum = 1
    /**
     * Tab counts in tab order: the page total, then statusData[1], [0] and [2].
     */
    private val accountNum = mutableListOf<Int?>()

    /**
     * -1 means no row is waiting for a cancel result.
     */
    private var itemClickIndex = -1
    private var orderId: String? = ""

    private var mCurrentClickEntry: SubmitFollowOrderEntry? = null

    override fun initView() {
        mPresenter.attachView(this)
        mImPresenter.attachView(this)

        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.addItemDecoration(RvItemDecoration(context!!))
        mRvList.adapter = mAdapter

        // The page is raised before the request, so request() asks for the next page.
        mAdapter.setOnLoadMoreListener({
            pageNum++
            request()
        }, mRvList)


        mAdapter.setOnItemClickListener { _, _, position ->
            context!!.startActivity<DealServiceDetailActivity>("data" to mAdapter.data[position])
            setEnterAnimal(animal_right)
        }

        mAdapter.onItemChildClickListener = this

    }


    override fun lazyLoad() {
        // Goes back to page 1 and empties the list. Load-more is turned off so it cannot fire on
        // the emptied list while the first page reloads.
        mFreshView.setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }

        // First load, with the loading view shown.
        isRefresh = true
        showLoading(true)
        request()

    }

    /**
     * Does the same reset as a pull-to-refresh, but without the pull gesture, for callers outside
     * this fragment.
     */
    fun requestCurrentData() {
        isRefresh = true
        pageNum = 1
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        mAdapter.setEnableLoadMore(false) // 禁止上拉加载
        request()
    }

    private fun request() {
        mPresenter.requestDealService(DealServiceBodyEntry(state, pageNum, 10))
    }

    /**
     * With isRefresh true and three or more status entries, the tabs get new counts, the list
     * scrolls to the top and the new page replaces the data. Otherwise the page's list is
     * appended.
     */
    override fun requestDealServiceSuc(data: DealServiceEntry?) {
        mFreshView.finishRefresh()
        AdapterUtils.loadMoreSuccess(
            mAdapter,
            isRefresh,
            data?.pageInfo?.total,
            data?.pageInfo?.list
        ) {
            if (isRefresh) {
                setTabAccountNum(data)
                mRvList.scrollToPosition(0)
                mAdapter.setNewData(it)
                isRefresh = false
            } else {
                mAdapter.addData(it)
            }
        }
        // Set again on every success, so it replaces a retry view left by an earlier failure.
        mAdapter.emptyView = EmptyView(context).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_deal))

        hideLoad()
    }

    /**
     * Counts change only when at least three status entries arrive. Example: total 25 and
     * statusData [a, b, c] set tabs 0 to 3 to 25, b, a and c. The cast throws if the parent
     * fragment is not a DealServiceFragment.
     */
    private fun setTabAccountNum(data: DealServiceEntry?) {
        val account = data?.statusData
        accountNum.clear()
        account?.let {
            if (it.size >= 3) {
                accountNum.add(data?.pageInfo?.total)
                accountNum.add(it[1].statusNum)
                accountNum.add(it[0].statusNum)
                accountNum.add(it[2].statusNum)

                for (i in 0..accountNum.size - 1) {
                    val num = accountNum[i]
                    (parentFragment as DealServiceFragment).setTabAccountNum(i, num)
                }
            }
        }
    }


    /**
     * The retry view calls request() again with the same state and the page number after rollback.
     */
    override fun requestDetailServiceFail(title: String?) {
        mFreshView.finishRefresh()
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        mAdapter.emptyView = initRetryView(title ?: "") { request() }
        mAdapter.notifyDataSetChanged()
        hideLoad()
    }



    /**
     * Marks the row's status as "2" in place, without reloading, and then clears the pending
     * index.
     */
    override fun requestCancelOrderSuc() {
        if (itemClickIndex != -1) {
            (mAdapter.data[itemClickIndex] as SubmitFollowOrderEntry).status = "2"
            mAdapter.notifyItemChanged(itemClickIndex)
            itemClickIndex = -1
        }
    }

    /**
     * The entry, index and id are stored before dispatch because the dialog's confirm action,
     * payment and the cancel result read them later.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val entry = mAdapter.data[position] as SubmitFollowOrderEntry
        mCurrentClickEntry = entry
        itemClickIndex = position
        orderId = entry.id

        when (view.id) {
            R.id.BtnDetail -> startDetailActivity(entry)
            R.id.BtnCancelOrder -> cancelOrderDialog()
            R.id.BtnConsult -> chat()
            R.id.BtnPay -> toPay()
        }
    }

    /**
     * Chat needs both a logged-in IM session and a stored IM account with a user id. If the user
     * info has no kfId, 0 is sent.
     */
    private fun chat() {
        val isLogin = DemoHelper.getInstance().isLoggedIn
        if (!isLogin) {
            toastMsg("环信未登录成功.....")
        } else {

            val entry = StrUtils.readHxAccountCookie()
            if (entry?.userId != null) {
                showLoading(true)
                val kefuId = StrUtils.readUserInfoCookie().kfId

                mImPresenter.getHxUser(kefuId ?: 0)

            } else {
                toastMsg("账号信息获取失败...")
            }
        }
    }

    private fun toPay() {
        context!!.startActivity<FollowCloseAccountActivity>("data" to mCurrentClickEntry)
        setEnterAnimal(animal_right)
    }

    /**
     * The confirm action cancels the orderId saved at click time; the cancel action does nothing.
     */
    private fun cancelOrderDialog() {
        HandlerDialog(context!!).apply { setContent("提示",
            "是否确认取消订单",
            "取消", "确定", {}, {
                showLoading(true)
                mPresenter.requestCancelOrder(orderId)
            }) }.show()
    }

    /**
     * The lowercased username is both the contact id and the chat target; the organization name
     * and picture become its nickname and avatar. The chat opens with chatType 1.
     */
    override fun regImSuccess(entry: ImInfo) {
        if (entry.activated != "0") {
            toastMsg("")
        }
        val imName = entry.username?.toLowerCase()
        val imNickName = entry.organization
        val img = entry.organizationPic

        val user = EaseUser(imName?.toLowerCase())
        user.avatar = img
        user.nickname = imNickName

        DemoHelper.getInstance().saveContact(user)
        HxUserProvider.getInstance().setUser(user)

        context?.let {
            it.startActivity<ChatActivity>("userId" to imName, "chatType" to 1)
        }

        setEnterAnimal(animal_right)
        hideLoad()
    }

    override fun regImFail(msg: String) {
        toastMsg(msg)
        hideLoad()
    }


    override fun pageLayoutId(): Int = R.layout.fragment_deal_service_sub


    override fun isNeedHideLoad(): Boolean = false


    private fun startDetailActivity(entry: SubmitFollowOrderEntry) {
        context!!.startActivity<DealServiceDetailActivity>("data" to entry)
        setEnterAnimal(animal_right)
    }


    /**
     * Presenters are detached before super.onDestroy so no callback reaches this view afterwards.
     */
    override fun onDestroy() {
        mImPresenter.detachView()
        mPresenter.detachView()
        super.onDestroy()
    }

}
