/*
 * Collects a reason picked from a bottom dialog and a typed remark, then submits them through
 * OpenFollowOrderPresenter together with the order identifiers read from the intent. One flag per
 * input is recomputed on each change, and btnSure is enabled only when both flags are set. On
 * success a "dealOk" MessageEvent is posted on the default EventBus and the screen closes via
 * onBackPressed. The presenter is attached in initData and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.body.OpenFollowOrderBodyEntry
import com.garteza.logistics.mvp.contract.OpenFollowOrderContract
import com.garteza.logistics.mvp.presenter.OpenFollowOrderPresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.ViewUtils
import com.garteza.logistics.view.BottomCancelDialog
import kotlinx.android.synthetic.main.activity_open_follow_order.*

import org.greenrobot.eventbus.EventBus

/**
 * description: 开启跟单
 */
class OpenFollowOrderActivity : BaseActivity(),
    OpenFollowOrderContract.View {
    private var cancelDialog: BottomCancelDialog? = null
    /**
     * True while etMark holds at least one character; clearing the text sets it back to false.
     */
    private var isMarkMatch: Boolean = false
    /**
     * Becomes true on the first pick from the dialog and is never reset here.
     */
    private var isReasonMatch: Boolean = false
    private var orderId: String? = null
    /**
     * Stays -1 when the intent lacks the extra, and it is sent as it is.
     */
    private var fuId: Int = -1
    private var orderProcessId: Int = -1
    // 非字段属性
    private val mPresenter: OpenFollowOrderPresenter by lazy { OpenFollowOrderPresenter() }

    override fun layoutId(): Int = R.layout.activity_open_follow_order

    override fun initData() {
        setAnimalType(animal_right)

        // Mvp
        mPresenter.attachView(this)

        mToolBarView.firstTxtEnable = false
        mChooseReason.setOnClickListener {
            showCancelDialog()
        }

        orderId = intent.getStringExtra("orderId")
        fuId = intent.getIntExtra("fuId", -1)
        orderProcessId = intent.getIntExtra("orderProcessId", -1)
    }

    override fun initView() {
        // mChooseReason 独立分割线
        mChooseReason.setLineColor(resources.getColor(R.color.search_gray))
        // 文本状态变化
        etMark.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // A null sequence counts as length 0.
                isMarkMatch = (s?.length ?: 0) > 0
                setToolBarBtnEnable()
            }
        })
        // 提交数据
        btnSure.setOnClickListener {
            ViewUtils.hideKeyboard(etMark)
            val mark = etMark.text.toString().trim()
            showLoading(true)
            // 提交数据
            val openFollowOrderBodyEntry = OpenFollowOrderBodyEntry(
                "1",
                orderId,
                mChooseReason.getSelectTxt(),
                mark,
                fuId,
                orderProcessId
            )
            mPresenter.openFollowOrder(openFollowOrderBodyEntry)
        }
    }

    /**
     *  原因
     */
    private fun showCancelDialog() {
        // The dialog is built once and reused, so its item listener is registered a single time.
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


    /**
     *  设置按钮的状态
     */
    private fun setToolBarBtnEnable() {
        // Both inputs are required: a reason alone or a remark alone leaves the button disabled.
        btnSure.isEnabled = isReasonMatch && isMarkMatch
    }

    /**
     *  开启跟单成功
     */
    override fun requestOpenFollowOrderSuccess() {
        val messageEvent = MessageEvent("dealOk")
        EventBus.getDefault().post(messageEvent)
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mvp
        mPresenter.detachView()
    }

}
