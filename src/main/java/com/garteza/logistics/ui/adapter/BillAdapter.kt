/*
 * Binds each bill order to a row: a service label, order number and time, money views laid out by
 * whether a refund exists, and a nested list of the order's accounts drawn by BillRvSubAdapter.
 * Taps in the nested list reach the ItemClickListener set through setChildClickListener, together
 * with the parent row position read at the moment of the tap.
 */
package com.garteza.logistics.ui.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.BillOrder
import com.garteza.logistics.utils.BillUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.BillMoneyView

class BillAdapter(layoutResId: Int = R.layout.item_bill_list,data : MutableList<BillOrder>?) :
    BaseQuickAdapter<BillOrder, BaseViewHolder>(layoutResId,data) {

    /**
     * Stays null until setChildClickListener is called, so nested taps are dropped by the safe
     * calls until then.
     */
    private var mListener : ItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BillOrder) {

        val billCountMoneyView = helper.getView<BillMoneyView>(R.id.billCountMoneyView)
        val billPayMoneyView = helper.getView<BillMoneyView>(R.id.billPayMoneyView)
        val billNotPayMoney = helper.getView<BillMoneyView>(R.id.billNotPayMoney)
        val billRefundMoney = helper.getView<BillMoneyView>(R.id.billRefundMoney)
        val billWaitMoney = helper.getView<BillMoneyView>(R.id.billWaitMoney)
        val payTypeLayout = helper.getView<LinearLayout>(R.id.payTypeLayout)

        // Any code other than "1" or "2", including null, falls back to the same label as "0".
        val sevType = when (item.sevType){
            "0" -> {
                "国际物流"
            }
            "1" -> {
                "法务财税"
            }
            "2" -> {
                "海外仓"
            }
            else -> {
                "国际物流"
            }
        }
        helper.setText(R.id.tvOrderNo,item.orderId)
            .setText(R.id.tvOrderTime,StrUtils.formatDetailTime(item.createTime))
            .setText(R.id.tvOrderServer,sevType)
            .setText(R.id.tvPayTitle,BillUtils.getBillTitle(item))


        // A null refundFee passes the first test but fails the second, so it goes to the else
        // branch. Only a non-null, non-zero refund shows the refund layout; for example, refundFee
        // 30.0 shows payTypeLayout and hides billWaitMoney.
        if (item.refundFee != 0.0 && item.refundFee != null){
            payTypeLayout.visibility = View.VISIBLE
            billWaitMoney.visibility = View.GONE
            billCountMoneyView.setTitleTxt("应付总金额")
            billCountMoneyView.setContent(false,item.impFee,R.color.logo_color)

            billPayMoneyView.setTitleTxt("已支付金额")
            billPayMoneyView.setContent(false,item.succFee,R.color.chat_green_txt)


            billRefundMoney.setTitleTxt("退款金额")
            billRefundMoney.setContent(false,item.refundFee,R.color.important_color)

            // True when waitFee is null or exactly 0.0; for example, waitFee 12.5 makes it false.
            var isMoneyZero = true
            if (item.waitFee != null && item.waitFee!= 0.0){
                isMoneyZero = false
            }
            billNotPayMoney.setTitleTxt("待支付金额")
            billNotPayMoney.setContent(isMoneyZero,item.waitFee,R.color.main_msg_color)

        } else {
            payTypeLayout.visibility = View.GONE
            billWaitMoney.visibility = View.VISIBLE
            billCountMoneyView.setTitleTxt("应付总金额")
            billCountMoneyView.setContent(false,item.impFee,R.color.logo_color)
            billPayMoneyView.setTitleTxt("已支付金额")
            billPayMoneyView.setContent(false,item.succFee,R.color.chat_green_txt)

            var isMoneyZero = true
            if (item.waitFee !=null && item.waitFee!= 0.0){

                isMoneyZero = false
            }

            // Outside the refund case the pending amount goes to billWaitMoney, because
            // billNotPayMoney sits inside the hidden payTypeLayout.
            billWaitMoney.setTitleTxt("待支付金额")
            billWaitMoney.setContent(isMoneyZero,item.waitFee,R.color.main_msg_color)

        }


        val rvList  = helper.getView<RecyclerView>(R.id.rvList)
        // Row views are recycled, so the layout manager and nested adapter are created only on a
        // view's first bind. Later binds refill the same adapter with setNewData.
        if (rvList.layoutManager == null) {
            rvList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        }

        if (rvList.adapter == null){
            val mAdapter = BillRvSubAdapter(data = item.accounts?.toMutableList())
            rvList.adapter = mAdapter
            rvList.setHasFixedSize(true)
            mAdapter.openLoadAnimation()
            rvList.isNestedScrollingEnabled = false
        } else {
            (rvList.adapter as BillRvSubAdapter).setNewData(item.accounts)
        }

        (rvList.adapter as BillRvSubAdapter).run {
            // Listeners are set again on every bind. The parent position is read from the holder
            // at tap time. After the listener runs, the tapped sub row is rebound so that changes
            // made to its data are drawn.
            setOnItemClickListener { _, _, subPosition ->
                val adapterPos = helper.adapterPosition
                mListener?.subAdapterItemClick(adapterPos,subPosition)
                (rvList.adapter as BillRvSubAdapter).notifyItemChanged(subPosition)
            }

        }

        (rvList.adapter as BillRvSubAdapter).run {
            setOnItemChildClickListener { _, _, subPosition ->
                val adapterPos = helper.adapterPosition
                // Only accounts with accountType "1" and status "5" are forwarded. The lookup goes
                // through this adapter's data at the current position and expects that row's
                // accounts list to be non-null.
                if (this@BillAdapter.mData[adapterPos].accounts!![subPosition].accountType == "1"
                    && this@BillAdapter.mData[adapterPos].accounts!![subPosition].status == "5") {

                    mListener?.subAdapterItemChildClick(adapterPos,subPosition)
                }
            }
        }
    }

    fun setChildClickListener(listener: ItemClickListener){
        this.mListener = listener
    }
    /**
     * parentPos is the adapter position of the order row, and pos is the index within its accounts
     * list.
     */
    interface ItemClickListener{
        fun subAdapterItemClick(parentPos : Int,pos : Int)
        fun subAdapterItemChildClick(parentPos : Int,pos : Int)
    }
}
