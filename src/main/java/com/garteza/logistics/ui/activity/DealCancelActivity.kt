/*
 * Lets the user cancel an order by picking a reason from a bottom dialog and typing a remark, then
 * submits the order id and remark through the presenter. The toolbar's first button stays disabled
 * until a reason has been chosen and the remark is non-empty. The dialog and the text watcher
 * update the two flags, and setToolBarBtnEnable combines them. On success, two EventBus events are
 * posted and the screen closes.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.body.EventBusEntry
import com.garteza.logistics.mvp.contract.DealCancelContract
import com.garteza.logistics.mvp.presenter.DealCancelPresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.view.BottomCancelDialog

import kotlinx.android.synthetic.main.activity_deal_cancel.*

import org.greenrobot.eventbus.EventBus

class DealCancelActivity : BaseActivity(), DealCancelContract.View {
    private val mPresenter: DealCancelPresenter by lazy { DealCancelPresenter() }
    private var cancelDialog: BottomCancelDialog? = null
    /**
     * Becomes true once any reason is picked and is never set back to false.
     */
    private var isReasonMatch = false
    private var isMarkMatch = false
    private var orderId: String? = null
    override fun layoutId(): Int = R.layout.activity_deal_cancel

    override fun initData() {
        setAnimalType(animal_right)
        mPresenter.attachView(this)
        // Starts disabled because neither a reason nor a remark exists yet.
        mToolBarView.firstTxtEnable = false
        orderId = intent.getStringExtra("orderId")
        mChooseReason.setOnClickListener {
            showCancelDialog()
        }
    }

    override fun initView() {
        mChooseReason.setLineColor(resources.getColor(R.color.search_gray))
        etMark.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Uses the length of the current text, treating null as 0.
                isMarkMatch = s?.length ?: 0 > 0
                setToolBarBtnEnable()
            }
        })
        mToolBarView.setFirstTxtClick {
            val mark = etMark.text.toString().trim()
            showLoading(true)
            // A missing orderId is sent as an empty string; the remark is trimmed first.
            mPresenter.dealCancel(orderId ?: "", mark)
        }
    }

    private fun showCancelDialog() {
        // The dialog and its listener are created once and reused on later taps.
        if (cancelDialog == null) {
            cancelDialog = BottomCancelDialog(this, true)
            cancelDialog!!.setItemClickListener {
                mChooseReason.setSelectTxt(it)
                isReasonMatch = true
                setToolBarBtnEnable()
            }
        }
        cancelDialog!!.show()
    }

    private fun setToolBarBtnEnable() {
        if (isReasonMatch && isMarkMatch)
            mToolBarView.firstTxtEnable = true
        else
            mToolBarView.firstTxtEnable = false
    }

    override fun cancelDealResult(title: String?) {
        toastMsg("取消成功")
        // Two events of different types are posted, so subscribers to either MessageEvent or
        // EventBusEntry hear about the cancellation.
        val messageEvent = MessageEvent("dealCancel")
        EventBus.getDefault().post(messageEvent)
        val eventBusEntry = EventBusEntry()
        eventBusEntry.setMsg("NotifyDealCancel")
        EventBus.getDefault().post(eventBusEntry)
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initData.
        mPresenter.detachView()
    }

}
