/*
 * Loads one message's detail through MsgDetailPresenter and fills the title, sender, date and
 * content views when it arrives. mStateView shows loading first, then either the content or a
 * retry message with the failure text. The presenter is attached in initData just before the
 * request and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MsgDetailEntry
import com.garteza.logistics.mvp.contract.MsgDetailContract
import com.garteza.logistics.mvp.presenter.MsgDetailPresenter
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.activity_msg_detail.*

/**
 * description: 消息详情
 */
class MsgDetailActivity : BaseActivity(),
    MsgDetailContract.View {
    private val mPresenter: MsgDetailPresenter by lazy { MsgDetailPresenter() }
    private var msgId: Int = 0


    override fun initData() {
        setLoadType(mStateView)
        // A missing "id" extra yields -1, and that value is still passed to the request.
        msgId = intent.getIntExtra("id", -1)
        mStateView.showLoading()
        // 1. 网络请求
        mPresenter.attachView(this)
        mPresenter.requestMsgDetail(msgId)
    }

    override fun initView() {
    }

    override fun layoutId(): Int = R.layout.activity_msg_detail

    override fun msgDetailSuccess(data: MsgDetailEntry) {
        tvTitle.text = data.message

        // A null sender shows as empty text rather than "null".
        tvCompany.text = data.sendName ?: ""
        // The raw createTime is turned into display text by StrUtils.formatDetailTime.
        tvMsgDate.text = StrUtils.formatDetailTime(data.createTime)
        tvContent.text = data.message

        mStateView.showContent()
    }

    override fun msgDetailFail(msg: String) {
        mStateView.showRetry(msg)
    }

    override fun msgReadSuccess(isRead: Boolean) {
    }

    override fun msgReadFail(msg: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
