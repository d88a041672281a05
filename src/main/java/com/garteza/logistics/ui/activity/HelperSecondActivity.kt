/*
 * Lists the second-level help topics for the helper id passed in the intent. The presenter loads
 * them, and pull-to-refresh loads them again. Tapping a row opens HelperInfoActivity with that
 * topic's name and description HTML. Results come back through helperSecondListSuc or
 * helperSecondListFail, and both stop the refresh indicator. The presenter is attached in initData
 * and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.HelperEntry
import com.garteza.logistics.entry.HelperSecondEntry
import com.garteza.logistics.mvp.contract.HelperContract
import com.garteza.logistics.mvp.presenter.HelperPresenter
import com.garteza.logistics.ui.adapter.HelperSecondAdapter
import com.garteza.logistics.ui.decoration.HelperSecondDecoration
import com.garteza.logistics.view.stateview.EmptyView
import kotlinx.android.synthetic.main.activity_helper_second.*
import org.jetbrains.anko.startActivity

class HelperSecondActivity : BaseActivity(), HelperContract.View {

    private var title: String? = null
    /**
     * Stays 0 when the intent carries no "id" extra, and that 0 is still sent to the presenter.
     */
    private var helperId: Int = 0

    private val mPresenter: HelperPresenter by lazy {
        HelperPresenter()
    }

    /**
     * The adapter holds this same list instance, so results replace its contents in place rather
     * than swapping the list.
     */
    private val mData: MutableList<HelperSecondEntry> by lazy {
        mutableListOf<HelperSecondEntry>()
    }

    private val mAdapter: HelperSecondAdapter by lazy {
        HelperSecondAdapter(data = mData)
    }

    override fun initData() {
        mPresenter.attachView(this)
        showLoading(true)
        setAnimalType(animal_right)
    }

    private fun request() {
        mPresenter.helperSecondList(helperId)
    }

    override fun initView() {
        // Must be set before request() below, because request() sends helperId to the presenter.
        helperId = intent.getIntExtra("id",0)
        title = intent.getStringExtra("title")

        mToolBarView.setCenterTitle(title ?: "")

        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.addItemDecoration(HelperSecondDecoration(this))

        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entry = mData[position]
            startActivity<HelperInfoActivity>("title" to entry.themeName, "html" to entry.themeDesc)
            setEnterAnimal(animal_right)
        }
        // Initial load; a pull-to-refresh repeats the same request.
        request()
        mFreshView.setOnRefreshListener {
            request()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_helper_second
    }

    override fun helperListSuc(entry: List<HelperEntry>?) {

    }

    override fun helperSecondListSuc(data: List<HelperSecondEntry>?) {
        // A null result leaves the list empty, so the adapter can show its empty view.
        mData.clear()
        data?.let {
            mData.addAll(data)
        }
        mAdapter.notifyDataSetChanged()
        mFreshView.finishRefresh()
    }

    override fun helperListFail(msg: String?) {

    }

    override fun helperSecondListFail(msg: String?) {
        // On failure the empty view shows the error message, and mData keeps the rows it already
        // had.
        mAdapter.emptyView=EmptyView(this).setEmptyTitle(null, msg)
        mAdapter.notifyDataSetChanged()
        mFreshView.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
