/*
 * Loads and lists the fee items of one process, using the "id" and "type" intent extras. initData
 * attaches the view to the presenter, and initView shows the loading state and starts the request.
 * The presenter answers through requestDetailSuccess or requestDetailFail. On success one TextView
 * is built in code for each fee item and appended to llInfo. On failure the state view shows a
 * retry message. The presenter is detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import android.text.Html
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.OtherMoneyDetailEntry
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.mvp.contract.OtherMoneyDetailContract
import com.garteza.logistics.mvp.presenter.OtherMoneyDetailPresenter
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.activity_other_money_detail.*

class OtherMoneyDetailActivity : BaseActivity(),OtherMoneyDetailContract.View {

    private val mPresenter by lazy { OtherMoneyDetailPresenter() }
    // Falls back to 0 when the "id" extra is missing.
    private var processId=0
    private var accountType:String?=null

    override fun layoutId(): Int {
        return R.layout.activity_other_money_detail
    }

    override fun initData() {
        processId=intent.getIntExtra("id",0)
        accountType=intent.getStringExtra("type")
        // The view must be attached before the request in initView, so that the presenter has a
        // view to call back.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mToolBarView.setImgVisible(true)
        setLoadType(mStateView)
        mStateView.showLoading()
        mPresenter.requestOtherMoneyDetailInfo(processId,accountType)
    }

    override fun requestDetailSuccess(mDetailEntry: OtherMoneyDetailEntry) {
        mStateView.showContent()
        // A null list leaves llInfo empty, while the content state is still shown.
        mDetailEntry.list?.let {
            for (it in it) {
                val tv=TextView(this)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f)
                // Two formats: fee name and amount only, or with the note appended when feeInfo
                // has text. Labels are grey through inline font tags, and values take the text
                // colour set below.
                if(it.feeInfo.isNullOrEmpty()){
                    tv.text = Html.fromHtml("<font color=\"#AAAAAA\">费用项：</font>${it.feeName}<font color=\"#AAAAAA\">&nbsp;&nbsp;&nbsp;金额：</font>￥${StrUtils.convertDoubleToString(it.fee)}")
                }else{
                    tv.text = Html.fromHtml("<font color=\"#AAAAAA\">费用项：</font>${it.feeName}<font color=\"#AAAAAA\">&nbsp;&nbsp;&nbsp;金额：</font>￥${StrUtils.convertDoubleToString(it.fee)}<font color=\"#AAAAAA\">&nbsp;&nbsp;&nbsp;备注：</font>${it.feeInfo}")
                }
                // Adds 6dp of extra space between wrapped lines, with the multiplier left at 1.0.
                tv.setLineSpacing(dp2px(this,6f), 1.0f)
                tv.setTextColor(resources.getColor(R.color.seven))
                llInfo.addView(tv)

                // Read only after addView, because addView assigns the parent's default
                // LinearLayout params. Before that layoutParams would be null, and the cast would
                // fail.
                val  gd2 =tv.layoutParams as LinearLayout.LayoutParams
                // Puts 16dp above each item, the first one included.
                gd2?.topMargin=dp2px(this,16f).toInt()
                tv.layoutParams=gd2

            }
        }

    }

    // The retry view shows the presenter's message, which may be null.
    override fun requestDetailFail(msg: String?) {
        mStateView.showRetry(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
