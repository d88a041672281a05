/*
 * Shows a fixed list from DataServer.declareInfoData in a vertical RecyclerView with item
 * dividers. All data is set up in initView and nothing is fetched, so lazyLoad has nothing to do.
 */
package com.garteza.logistics.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.net.DataServer
import com.garteza.logistics.ui.adapter.DeclareInfoAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration

import kotlinx.android.synthetic.main.fragment_declare_info.*

class DeclareInfoFragment : BaseFragment() {
    override fun pageLayoutId() = R.layout.fragment_declare_info

    override fun initView() {
        val mData = DataServer.declareInfoData()
        val mAdapter = DeclareInfoAdapter(mData)
        // context!! throws if the fragment is not attached when initView runs.
        mRvList.addItemDecoration(RvItemDecoration(context!!))
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter
    }

    override fun lazyLoad() {

    }

}
