/*
 * Shows one payment's details: a header built from the PayItemEntry passed in the intent, and a
 * list of PayDetailInfo rows fetched by the presenter. initData starts the request with the "id"
 * extra and shows the loading state. initView wires the RecyclerView to an adapter backed by
 * mData. payDetailSuc refills mData, then adds the header and refreshes the list, or shows the
 * empty state. payDetailFail shows the retry view, whose click sends the same request again.
 */
package com.garteza.logistics.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.PayDetailBottomBodyEntry
import com.garteza.logistics.entry.net.PayDetailEntry
import com.garteza.logistics.entry.net.PayDetailInfo
import com.garteza.logistics.entry.net.PayItemEntry
import com.garteza.logistics.mvp.contract.PayDetailContract
import com.garteza.logistics.mvp.presenter.PayDetailPresenter
import com.garteza.logistics.ui.adapter.PayDetailAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProductNumView
import kotlinx.android.synthetic.main.activity_pay_detail.*

class PayDetailActivity : BaseActivity(),PayDetailContract.View {


    private val mPresenter by lazy {
        PayDetailPresenter()
    }

    // Shared with the adapter by reference, so it is mutated in place and never reassigned.
    private  val mData= mutableListOf<PayDetailInfo>()
    private val mAdapter by lazy {
        PayDetailAdapter(data = mData)
    }

    private var mHeaderEntry:PayItemEntry?=null
    private var mPayDetailEntry:PayDetailEntry?=null



    override fun layoutId(): Int {
       return R.layout.activity_pay_detail
    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        // The "data" extra must be a PayItemEntry, because the non-null cast throws if it is
        // missing or of another type.
        mHeaderEntry=intent.getSerializableExtra("data")as PayItemEntry
        setLoadType(mStateView)
        mStateView.showLoading()
        mPresenter.attachView(this)
        mPresenter.payDetail(PayDetailBottomBodyEntry(id))

        // Each retry builds the body from the same id captured in initData.
        mStateView.setOnRetryClickListener {
            mPresenter.payDetail(PayDetailBottomBodyEntry(id))
        }
    }

    override fun initView() {
       mRvList.layoutManager=LinearLayoutManager(this)
        mRvList.addItemDecoration(RvItemDecoration(this))
        mRvList.adapter=mAdapter
    }

    override fun payDetailSuc(entry: PayDetailEntry?) {
        mPayDetailEntry=entry
        // Cleared before adding, so a response replaces the previous rows rather than appending to
        // them.
        mData.clear()
        entry?.list?.let {
            mData.addAll(it)
        }
        // The empty state needs both an empty list and no header entry. A header alone is enough
        // to show content.
        if(mData.isEmpty()&&mHeaderEntry==null){
            mStateView.showEmpty(getString(R.string.empty_title))
        }else{
            // The header goes in before notifyDataSetChanged, so the refresh includes it.
            initHeaderView()
            mAdapter.notifyDataSetChanged()
            mStateView.showContent()
        }

    }



    override fun payDetailFail(msg: String?) {
        mStateView.showRetry(msg)
    }

    // Filled from the intent's PayItemEntry, not from the fetched PayDetailEntry, so the header
    // does not depend on the response.
    private fun initHeaderView(){
        val mHeaderView= View.inflate(this,R.layout.item_pay_header,null)
       val mHeaderData=mHeaderEntry
        mHeaderView.findViewById<TextView>(R.id.tvPayNum).text="支付编号："+mHeaderData?.id
        // The raw pay time goes through StrUtils.formatDetailTime before display.
        mHeaderView.findViewById<TextView>(R.id.tvPayDate).text="下单时间："+StrUtils.formatDetailTime(mHeaderData?.payTime)
        // Amounts and counts are formatted by StrUtils from possibly null fields, so nullable
        // values go straight in.
        mHeaderView.findViewById<ProductNumView>(R.id.mPayMoney).setContent(StrUtils.convertDoubleToString(mHeaderData?.fee))
        mHeaderView.findViewById<ProductNumView>(R.id.mPayCount).setContent(StrUtils.convertIntToString(mHeaderData?.accoutNum))
        mHeaderView.findViewById<ProductNumView>(R.id.mPayOrderNum).setContent(StrUtils.convertIntToString(mHeaderData?.orderNum))
        mHeaderView.findViewById<ProductNumView>(R.id.mActivityMoney).setContent(StrUtils.convertDoubleToString(mHeaderData?.couponFee))
        // The adapter adds this new view as a header each time this method runs.
        mAdapter.addHeaderView(mHeaderView)


    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, so the presenter no longer holds this view.
        mPresenter.detachView()
    }


}
