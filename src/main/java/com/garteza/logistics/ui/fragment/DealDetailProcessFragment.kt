/*
 * Shows an order's process steps as a column of chat-style item views inside llContainer and
 * handles the actions those items offer. The owner passes order detail through setData, which
 * either rebuilds every item or refreshes only the item at mCurrentClickChatPos. Both paths first
 * rebuild mProcessList and the parallel chatTypes list, picking a type per step from the order and
 * step statuses. Item clicks go to three presenters or open other screens; each successful action
 * reloads the order detail, and dealDetailSuccess then refreshes the clicked item. A full build
 * must come before any single-item refresh, because refreshes look up child views that the full
 * build creates.
 */
package com.garteza.logistics.ui.fragment

import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealExtendReceiptEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.mvp.contract.AgreementPayContract
import com.garteza.logistics.mvp.contract.DealDetailContract
import com.garteza.logistics.mvp.contract.DealProcessContract
import com.garteza.logistics.mvp.presenter.AgreementPayPresenter
import com.garteza.logistics.mvp.presenter.DealDetailPresenter
import com.garteza.logistics.mvp.presenter.DealProcessPresenter
import com.garteza.logistics.ui.activity.BillDetailActivity
import com.garteza.logistics.ui.activity.CloseAccountActivity
import com.garteza.logistics.ui.activity.FollowOrderListActivity
import com.garteza.logistics.ui.activity.FollowOrderPayActivity
import com.garteza.logistics.ui.activity.MessageActivity
import com.garteza.logistics.ui.activity.OpenFollowOrderActivity
import com.garteza.logistics.ui.activity.OtherMoneyDetailActivity
import com.garteza.logistics.view.ChatBottomPayView
import com.garteza.logistics.view.DealProcessView
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.chat.ChatProcessView
import com.garteza.logistics.view.chat.OtherMoneyView
import kotlinx.android.synthetic.main.fragment_deal_detail_process.*
import org.jetbrains.anko.startActivity

class DealDetailProcessFragment : BaseFragment(), DealProcessContract.View, DealDetailContract.View, AgreementPayContract.View {

    private val mPresenter by lazy { DealProcessPresenter() }
    private val mPayPresenter by lazy { AgreementPayPresenter() }
    private val mDetailPresenter by lazy { DealDetailPresenter() }
    /**
     * Latest order detail; every path that reads it runs after setData or dealDetailSuccess has
     * assigned it.
     */
    private lateinit var mDealDetailEntry: DealDetailEntry
    private val mProcessList by lazy { mutableListOf<DealProcess>() }
    /**
     * One type per entry of mProcessList, at the same index: "7", "8" or "9".
     */
    private val chatTypes = mutableListOf<String>() //存放一系列已订好的类型
    /**
     * True until the first full build; later builds reuse the existing child views by position
     * instead of adding new ones.
     */
    private var firstInit = true
    private var isRefresh = false
    /**
     * Index of the step whose item was last acted on; click handlers set it before starting an
     * action so the later reload refreshes that step.
     */
    private var mCurrentClickChatPos = 0

    override fun pageLayoutId(): Int {
        return R.layout.fragment_deal_detail_process
    }

    override fun initView() {
        llContainer.requestFocus()
        mPresenter.attachView(this)
        mDetailPresenter.attachView(this)
        mPayPresenter.attachView(this)
    }

    override fun lazyLoad() {

    }

    /**
     * With isRefresh false, only the item at mCurrentClickChatPos is redrawn; with true, all items
     * are rebuilt, and nothing happens if the order has no process steps.
     */
    fun setData(entry: DealDetailEntry, isRefresh: Boolean) {
        mDealDetailEntry = entry
        this.isRefresh = isRefresh
        if (!isRefresh) {
            notifyItemChatView()
        } else {
            initProcessData()
            if (mProcessList.isEmpty()) return
            formatProcessData()
            initChatViews()
        }
    }

    //初始化数据
    private fun initProcessData() {
        // Both lists are cleared together so chatTypes never keeps types from an earlier order
        // state.
        mProcessList.clear()
        chatTypes.clear()
        mDealDetailEntry.processList?.forEach {
            mProcessList.add(it)
        }
    }

    //根据订单状态生成每一项的类型
    private fun formatProcessData() {
        // Order status "0" or "6" uses the first rule set; any other status uses the per-step rule
        // set.
        when (mDealDetailEntry.status) {
            "0", "6" -> initStateZero()
            else -> initStateOne()
        }
    }

    //第一项状态为0时全部为9，否则第一项为8、其余为9
    private fun initStateZero() {
        // Reads the first step, so the list must not be empty. Example: steps with statuses
        // ["1","0","0"] give ["8","9","9"]; with ["0","1"] they give ["9","9"].
        if (mProcessList[0].status == "0") {
            mProcessList.forEach {
                chatTypes.add("9")
            }
        } else {
            mProcessList.forEachIndexed { index, _ ->
                if (index == 0) {
                    chatTypes.add("8")
                } else {
                    chatTypes.add("9")
                }
            }
        }
    }

    //状态为1的项为7，第一个非1项为8，其余为9
    private fun initStateOne() {
        // Marks whether the first step without status "1" has been seen yet. Example: statuses
        // ["1","0","1","0"] give ["7","8","7","9"], because every "1" step is "7" wherever it
        // sits.
        var mFlag = true
        mProcessList.forEach {
            if (it.status == "1") {
                chatTypes.add("7")
            } else if (mFlag) {
                chatTypes.add("8")
                mFlag = false
            } else {
                chatTypes.add("9")
            }
        }
    }

    //给聊天列表增加数据
    private fun initChatViews() {
        // The header view gets the step names and types, with a null name shown as an empty
        // string.
        mProcessView.clearAllViews()
        val textList = mutableListOf<String>()
        mProcessList.forEach {
            textList.add(it.processName ?: "")
        }
        mProcessView.initView(textList, chatTypes)

        // Chat items sit one position after the first child of llContainer, so step i is child i +
        // 1.
        mProcessList.forEachIndexed { index, _ ->
            if (firstInit) {
                val chatProcessView = ChatProcessView(context)
                chatProcessView.setChatState(chatTypes[index], mDealDetailEntry, index)
                chatProcessView.chatItemView.chatPayView?.setChatViewClickListener(ChatPayClickListener())
                chatProcessView.chatItemView.otherMoneyView?.setBtnClickListener(OtherMoneyClickListener())
                // The last step has no following step, so its dashed connector is hidden.
                if (index == mProcessList.size - 1) {
                    chatProcessView.hideDashLine()
                }
                llContainer.addView(chatProcessView)
            } else {
                // Reuse assumes the step count matches the first build; a different count would
                // leave items stale or look up a missing child.
                val chatProcessView = llContainer.getChildAt(index + 1) as ChatProcessView
                chatProcessView.notifyAllView(chatTypes[index], mDealDetailEntry, index)
                // Listeners are attached again after every redraw of an item.
                chatProcessView.chatItemView.chatPayView?.setChatViewClickListener(ChatPayClickListener())
                chatProcessView.chatItemView.otherMoneyView?.setBtnClickListener(OtherMoneyClickListener())
            }
        }
        this.firstInit = false
    }

    /**
     * Like the three callbacks below, reloads the detail; dealDetailSuccess then refreshes the
     * step at mCurrentClickChatPos.
     */
    override fun paymentSuccess(isSuccess: Boolean) {
        showLoading(true)
        mDetailPresenter.dealDetail(mDealDetailEntry.id)
    }

    override fun extendReceiptSuccess(entry: DealExtendReceiptEntry) {
        showLoading(true)
        mDetailPresenter.dealDetail(mDealDetailEntry.id)
    }

    override fun sureGoodsSuccess(title: String?) {
        showLoading(true)
        mDetailPresenter.dealDetail(mDealDetailEntry.id)
    }

    override fun confirmMoneySuccess(str: String) {
        showLoading(true)
        mDetailPresenter.dealDetail(mDealDetailEntry.id)
    }

    inner class ChatPayClickListener : ChatBottomPayView.IChatPayClickListener {

        override fun agreementPayClick(listId: List<String>, index: Int) {
            mCurrentClickChatPos = index
            showLoading(false)
            mPayPresenter.payment(listId)
        }

        override fun payClick(listId: List<String>, index: Int, list: List<BillClickEntry>) {
            mCurrentClickChatPos = index
            context!!.startActivity<CloseAccountActivity>("ids" to listId, "data" to list)
            setEnterAnimal(animal_right)
        }

        override fun extendTime(orderProcessId: Int, index: Int) {
            mCurrentClickChatPos = index
            showGoodsDialog(false, orderProcessId, null)
        }

        /**
         * The position is stored only when the user confirms, so cancelling leaves the previous
         * one unchanged.
         */
        override fun makeSureMoneyClick(processId: Int, index: Int) {
            val dialog = HandlerDialog(context!!)
            dialog.setContent("提示", "确认已收到服务商的退款", "取消", "确认", {}, {
                mCurrentClickChatPos = index
                showLoading(false)
                mPayPresenter.confirmMoney(processId)
            })
            dialog.show()
        }

        /**
         * With isKHQR set, the user confirms in a dialog first; without it, sureGoods is sent at
         * once.
         */
        override fun makeSureProcess(isKHQR: Boolean, orderId: String, orderProcessId: Int, index: Int) {
            mCurrentClickChatPos = index
            if (isKHQR) {
                showGoodsDialog(true, orderProcessId, orderId)
            } else {
                showLoading(true)
                mPresenter.sureGoods(orderProcessId, orderId)
            }
        }

        override fun leaveMsgClick(orderProcessId: Int, orderId: String, index: Int) {
            mCurrentClickChatPos = index
            context!!.startActivity<MessageActivity>("orderId" to orderId, "processId" to orderProcessId, "name" to mDealDetailEntry.servCompanyName)
            setEnterAnimal(animal_right)
        }

        override fun followService(serviceState: Int, orderProcessId: Int, index: Int) {
            // The most recent follow job is the last element of ysJobDtos; it is null when that
            // list is null or empty.
            val orderEntry = if (mDealDetailEntry.ysJobDtos != null && mDealDetailEntry.ysJobDtos!!.isNotEmpty()) {
                mDealDetailEntry.ysJobDtos!![mDealDetailEntry.ysJobDtos!!.size - 1]
            } else {
                null
            }
            mCurrentClickChatPos = index
            // Service states other than 1, 2 and 3 do nothing beyond storing the position.
            when (serviceState) {
                1 -> {//申请跟单
                    context!!.startActivity<FollowOrderPayActivity>("serviceId" to mDealDetailEntry.platformProduct?.id)
                    setEnterAnimal(animal_right)
                }
                2 -> {//开启跟单
                    context?.let { it.startActivity<OpenFollowOrderActivity>("orderId" to mDealDetailEntry.id, "fuId" to mDealDetailEntry.fuId, "orderProcessId" to orderProcessId) }
                    setEnterAnimal(animal_right)
                }
                3 -> {//结束跟单
                    val dialog = HandlerDialog(context!!)
                    dialog.setContent("提示", "是否确认结束跟单", "取消", "确定", {}, {
                        showLoading(true)
                        // With no follow job, -1 is sent as the job id.
                        mDetailPresenter.closeFollowOrder(orderEntry?.jobId ?: -1)
                    })
                    dialog.show()
                }
            }
        }
    }

    inner class OtherMoneyClickListener : OtherMoneyView.IOtherMoneyClickListener {
        override fun billPayClick(orderId: String, indexInList: Int) {
            mCurrentClickChatPos = indexInList
            context!!.startActivity<BillDetailActivity>("id" to orderId)
            setEnterAnimal(animal_right)
        }

        override fun feeDetailClick(processId: Int, accountType: String?, indexInList: Int) {
            mCurrentClickChatPos = indexInList
            context!!.startActivity<OtherMoneyDetailActivity>("id" to processId, "type" to accountType)
            setEnterAnimal(animal_right)
        }

        override fun followDetailClick(serviceId: String?, indexInList: Int) {
            mCurrentClickChatPos = indexInList
            context!!.startActivity<FollowOrderListActivity>("data" to mDealDetailEntry.ysJobDtos)
            setEnterAnimal(animal_right)
        }
    }

    /**
     * A null response hides the whole list and shows an error toast instead of redrawing.
     */
    override fun dealDetailSuccess(data: DealDetailEntry?) {
        if (data == null) { //数据异常
            llContainer.visibility = View.GONE
            toastMsg("数据异常")
            return
        } else {
            llContainer.visibility = View.VISIBLE
        }
        mDealDetailEntry = data
        notifyItemChatView()
        //当前项状态为1时，进入到下一项
        data.processList?.let {
            // Example: with the position at 2 and five steps, if step 2 now has status "1", step 3
            // is refreshed as well; with three steps, 3 > 3 fails and only step 2 is refreshed.
            if (it.size > mCurrentClickChatPos + 1) {
                if (it[mCurrentClickChatPos].status == "1") {
                    mCurrentClickChatPos++
                    notifyItemChatView()
                }
            }
        }
    }

    //刷新该项
    private fun notifyItemChatView() {
        // Step data and types are rebuilt before the lookup so the redrawn item reflects the
        // latest mDealDetailEntry; formatProcessData reads the first step, so the step list must
        // not be empty here.
        initProcessData()
        formatProcessData()
        // Step mCurrentClickChatPos is child mCurrentClickChatPos + 1, matching the layout built
        // in initChatViews.
        val chatProcessView = llContainer.getChildAt(mCurrentClickChatPos + 1) as ChatProcessView
        chatProcessView.notifyAllView(chatTypes[mCurrentClickChatPos], mDealDetailEntry, mCurrentClickChatPos)
        chatProcessView.chatItemView.chatPayView?.setChatViewClickListener(ChatPayClickListener())
        chatProcessView.chatItemView.otherMoneyView?.setBtnClickListener(OtherMoneyClickListener())
        if (mCurrentClickChatPos != -1) {
            chatProcessView.chatItemView.setDetailOpen()
        }
    }

    //结束跟单成功
    override fun requestCloseFollowOrderSuccess() {
        // The item is redrawn right away from the order data already held, and dealDetailSuccess
        // redraws it again when the new detail arrives.
        mDetailPresenter.dealDetail(mDealDetailEntry.id)
        notifyItemChatView()
    }


    //显示确认收货或延长收货时间的对话框
    private fun showGoodsDialog(isSureGoods: Boolean, orderProcessId: Int?, orderId: String?) {
        // The same dialog serves confirming receipt and extending the receipt time; only the
        // confirm path needs orderId.
        val title = if (isSureGoods) "确认收货" else "延长收货时间"
        val content = if (isSureGoods) "确认已收到货物？" else "系统将在原收货时间基础上延长7天的收货时间"
        val dialog = HandlerDialog(context!!)
        // Button labels come in the reverse order from the other dialogs here, so the action sits
        // on the first callback, paired with "确认".
        dialog.setContent(title, content, "确认", "取消", {
            showLoading(false)
            if (isSureGoods) {
                // Only makeSureProcess opens the dialog with isSureGoods true, and it passes a
                // non-null orderId; extendTime passes null orderId but never reaches this branch.
                mPresenter.sureGoods(orderProcessId!!, orderId!!)
            } else {
                mPresenter.extendReceipt(orderProcessId!!)
            }
        }, {})
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the three presenters attached in initView, so their callbacks stop reaching
        // this view once it is gone.
        mPresenter.detachView()
        mDetailPresenter.detachView()
        mPayPresenter.detachView()
    }

    override fun dealDetailFail(title: String) {

    }
}
