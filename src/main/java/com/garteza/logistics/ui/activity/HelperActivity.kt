/*
 * Lists help topics grouped under headings and reloads them on pull-to-refresh. initData attaches
 * the presenter and requests the list. helperListSuc flattens each heading and its items into
 * mData, which the adapter shares. Tapping a row opens HelperSecondActivity with that row's id and
 * title, and onDestroy detaches the presenter.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.HelperEntry
import com.garteza.logistics.entry.HelperListEntry
import com.garteza.logistics.entry.HelperSecondEntry
import com.garteza.logistics.mvp.contract.HelperContract
import com.garteza.logistics.mvp.presenter.HelperPresenter
import com.garteza.logistics.ui.adapter.HelperAdapter
import com.garteza.logistics.view.stateview.EmptyView

import kotlinx.android.synthetic.main.activity_helper.*
import org.jetbrains.anko.startActivity

class HelperActivity : BaseActivity(), HelperContract.View {
    private val mPresenter: HelperPresenter by lazy { HelperPresenter() }

    /**
     * This single flat list backs the adapter: type 1 rows are headings and type 2 rows are items.
     */
    private val mData: MutableList<HelperListEntry> by lazy { ArrayList<HelperListEntry>() }
    private val mAdapter: HelperAdapter by lazy { HelperAdapter(mData) }

    override fun layoutId(): Int = R.layout.activity_helper

    override fun initData() {
        mPresenter.attachView(this)
        showLoading(true)
        setAnimalType(animal_right)
        request()
    }

    override fun initView() {
        mFreshView.setOnRefreshListener {
            request()
        }

        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRvList)
        // Heading rows also respond to taps and pass their itemIdx as the id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<HelperSecondActivity>("id" to mData[position].id, "title" to mData[position].title)
            setEnterAnimal(animal_right)
        }
    }

    private fun request() {
        mPresenter.helperList()
    }

    override fun helperListSuc(entry: List<HelperEntry>?) {
        mData.clear()
        entry?.let {
            for (it_entry in it) {
                // A heading with null or empty items gets no row, so a group of 3 items plus an
                // empty group gives 4 rows.
                if (it_entry.items.isNullOrEmpty()) continue
                mData.add(HelperListEntry(it_entry.itemName, it_entry.itemIdx, 1))
                for (it_entry_item in it_entry.items) {
                    mData.add(HelperListEntry(it_entry_item.itemName, it_entry_item.id, 2))
                }
            }
        }
        mAdapter.notifyDataSetChanged()
        // This ends the pull-to-refresh animation, and the failure path does the same.
        mFreshView.finishRefresh()
    }

    override fun helperListFail(msg: String?) {
        // Rows from an earlier success stay in mData; only the empty view and the refresh state
        // change.
        mAdapter.setEmptyView(EmptyView(this).setEmptyTitle(null, msg))
        mAdapter.notifyDataSetChanged()
        mFreshView.finishRefresh()
    }

    override fun helperSecondListSuc(entry: List<HelperSecondEntry>?) {

    }

    override fun helperSecondListFail(msg: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
