/*
 * Home screen fragment that fills a two-column staggered grid from locally built data and opens
 * the product list or search screen on taps. When lazy loading runs, it attaches itself to a
 * message presenter and requests the message list. A successful reply only refreshes the search
 * bar's message count, and the presenter is detached when the view is destroyed.
 */
package com.garteza.logistics.ui.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.mvp.contract.MsgContract
import com.garteza.logistics.mvp.presenter.MsgPresenter
import com.garteza.logistics.net.DataServer
import com.garteza.logistics.ui.activity.ProductListActivity
import com.garteza.logistics.ui.activity.SearchActivity
import com.garteza.logistics.ui.adapter.HomeAdapter
import com.garteza.logistics.view.SpacesItemDecoration

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_home1.*

import org.jetbrains.anko.startActivity

class Home1Fragment : BaseFragment(), MsgContract.View {

    /**
     * Assigned in initView; reading it before then throws IllegalStateException from
     * Delegates.notNull.
     */
    private var homeAdapter: HomeAdapter by Delegates.notNull()

    override fun pageLayoutId(): Int = R.layout.fragment_home1

    override fun initView() {
        val mData = DataServer.homeData(context!!)
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, giving two
        // vertically scrolling columns.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, 1)//瀑布流
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val mlist = rvList
        mlist.layoutManager = staggeredGridLayoutManager
        rvList.addItemDecoration(SpacesItemDecoration(context!!, 17))
        homeAdapter = HomeAdapter(data = mData)
        rvList.adapter = homeAdapter
        // Every item opens the same product list screen, because the clicked position is not used.
        homeAdapter.setOnItemClickListener { _, _, position ->
            context!!.startActivity<ProductListActivity>()
            setEnterAnimal(animal_alpha)
        }
        searchBar.setOpenDrawerListener {//侧滑监听

        }
        searchBar.setSearchListener {//搜索框监听
            context!!.startActivity<SearchActivity>()
            setEnterAnimal(animal_alpha)
        }
    }

    private val mMsgPresenter: MsgPresenter by lazy { MsgPresenter() }

    override fun lazyLoad() {
        mMsgPresenter.attachView(this)
        mMsgPresenter.requestMsgList(MsgBodyEntry())
    }

    /**
     * The total and the list are both ignored; only the badge is refreshed.
     */
    override fun msgListSuccess(total: Int?, title: List<MsgList>) {
        searchBar.notifyMsgNum()
    }

    override fun msgListFail(msg: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in lazyLoad.
        mMsgPresenter.detachView()
    }

}
