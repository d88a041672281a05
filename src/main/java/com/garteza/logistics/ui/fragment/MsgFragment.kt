/*
 * Shows a paged list of messages for the filter held in a MsgBodyEntry, fetched through
 * MsgPresenter and shown in MsgAdapter. Every load goes through request(), which writes the
 * current pageNum into that body before handing it to the presenter, and the result returns
 * through msgListSuccess or msgListFail. Pull-to-refresh, the adapter's load-more, onResume and
 * the first lazy load all share pageNum and isRefresh, so each sets them before requesting and the
 * success callback uses them to replace or append. The presenter is attached in initView and
 * detached in onDestroyView.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.mvp.contract.MsgContract
import com.garteza.logistics.mvp.presenter.MsgPresenter
import com.garteza.logistics.ui.activity.MsgDetailActivity
import com.garteza.logistics.ui.adapter.MsgAdapter
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_msg.*
import org.jetbrains.anko.startActivity

/**
 * 描述：消息全部列表页面
 */
class MsgFragment() : BaseFragment(), MsgContract.View {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(body: MsgBodyEntry) : this() { arguments = Bundle().apply { putSerializable("body", body) } }
    /**
     * The fragment must be built with the body constructor: without a "body" argument the first
     * access throws.
     */
    val body by lazy { arguments!!.getSerializable("body") as MsgBodyEntry }

    private val mPresenter by lazy { MsgPresenter() }
    private val mAdapter by lazy { MsgAdapter(data = ArrayList()) }

    //标记是否是下拉刷新，是则加载第一页清空全部，否则添加进列表
    private var isRefresh = false
    /**
     * One-based page index that request() copies into body before every call.
     */
    private var pageNum = 1


    override fun pageLayoutId() = R.layout.fragment_msg

    override fun initView() {
        mPresenter.attachView(this)
        setStateLoadType(IRvView())
        mFreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                isRefresh = true
                pageNum = 1
                // The old rows are cleared and load-more is turned off before page 1 is fetched,
                // so no load-more can add a page in the meantime.
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                mAdapter.setEnableLoadMore(false)
                request()
            }
        })
        initRvList()
    }

    private fun initRvList() {
        mAdapter.setOnLoadMoreListener {
            // The page number goes up before the request, so after page 1 the next call asks for
            // page 2.
            pageNum += 1
            request()
        }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            context!!.startActivity<MsgDetailActivity>("id" to mAdapter.data[position].id)
            enterAnimal = animal_right
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an isRead of "F" reloads on every resume, from page 1, so messages read meanwhile
        // leave the list.
        if (body.isRead != null && body.isRead == "F") {
            showLoading(true)
            isRefresh = true
            pageNum = 1
            mAdapter.setNewData(ArrayList())
            request()
        }
    }

    override fun lazyLoad() {
        showLoading(true)
        request()
    }

    private fun request() {
        // The same body instance is changed in place and sent on each request, so it always
        // carries the latest page.
        body.pageNum = pageNum
        mPresenter.requestMsgList(body)
    }

    override fun msgListSuccess(total: Int?, msgList: List<MsgList>) {
        mFreshView.finishRefresh()
        //添加进列表并设置是否可加载更多
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, total, msgList) {
            // A refresh replaces the rows and clears the flag, so later load-more pages are
            // appended instead.
            if (isRefresh) {
                pageNum = 1
                isRefresh = false
                mAdapter.setNewData(msgList)
            } else {
                mAdapter.addData(msgList)
            }
        }
        // The empty view is set again after each success, replacing any retry view left by an
        // earlier failure.
        mAdapter.emptyView =
            EmptyView(context).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_msg))
    }

    override fun msgListFail(msg: String) {
        mFreshView.finishRefresh()
        if (pageNum > 1 && mAdapter.data.isNotEmpty()) {
            // The footer retry moves pageNum forward again, so the failed page is asked for once more.
            pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
            return
        }
        // This path covers a failed first page or an empty list: a retry view showing the message
        // asks again for the same pageNum.
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }
}
