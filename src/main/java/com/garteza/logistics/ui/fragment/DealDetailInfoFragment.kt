/*
 * Fills a deal detail screen from one DealDetailEntry. setData stores the entry, sets up the
 * cancel area according to the deal status, then fills the pickup, delivery, goods and product
 * sections. Every helper reads the stored entry and reaches widgets through view!!, so setData
 * must run after the fragment's view exists or it throws. initView and lazyLoad do nothing, so the
 * screen stays empty until setData is called. Click handlers open other activities, passing ids
 * taken from the entry, then call setEnterAnimal with a direction.
 */
package com.garteza.logistics.ui.fragment

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.ui.activity.BillDetailActivity
import com.garteza.logistics.ui.activity.DealCancelActivity
import com.garteza.logistics.ui.activity.PdfActivity
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.GoodsInfoWlView
import com.garteza.logistics.view.ProductInfoView
import com.garteza.logistics.view.SendReceiveInfoView

import org.jetbrains.anko.startActivity

class DealDetailInfoFragment : BaseFragment() {
    override fun pageLayoutId() = R.layout.fragment_deal_detail_info

    /**
     * Only setData assigns this, and the init helpers read it, so they must not run before
     * setData.
     */
    private lateinit var mDealDetailEntry: DealDetailEntry

    override fun initView() {

    }

    override fun lazyLoad() {

    }

    /**
     * Status "6" shows the cancel record and hides the cancel button, "0" shows the cancel button,
     * and any other value hides both. The four section helpers then run for every status.
     */
    fun setData(entry: DealDetailEntry) {
        mDealDetailEntry = entry
        when (entry.status) {//状态
            "6" -> {
                //撤销
                initCancelInfo()
                view!!.findViewById<LinearLayout>(R.id.llCancel).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.rlHandleCancel).visibility = View.GONE
                view!!.findViewById<NestedScrollView>(R.id.mScrollView)
                        .scrollTo(0, 0)//设置撤销ui，需要重新滚动到顶部
            }

            "0" -> {
                //可撤销
                view!!.findViewById<LinearLayout>(R.id.llCancel).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.rlHandleCancel).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.btnCancel)
                        .setOnClickListener {
                            // The lambda uses the entry passed to this call, whose id goes out
                            // under the key "orderId".
                            context!!.startActivity<DealCancelActivity>("orderId" to entry.id)
                            setEnterAnimal(animal_right)
                        }
            }

            else -> {
                view!!.findViewById<LinearLayout>(R.id.llCancel).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.rlHandleCancel).visibility = View.GONE

            }
        }
        initLanViewInfo()
        initSenderViewInfo()
        initGoodsInfo()
        initProductViewInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun initCancelInfo() {

        // orderCancel may be null; the safe calls then pass null straight on to formatDetailTime
        // and setInfo.
        val orderCancel = mDealDetailEntry.orderCancel
        view!!.findViewById<ProductInfoView>(R.id.tvCancelTime)
                .setInfo(StrUtils.formatDetailTime(orderCancel?.statusTime))
        view!!.findViewById<ProductInfoView>(R.id.tvCancelReason)
                .setInfo(orderCancel?.originMessage)

        // A null orderCancel or userType falls back to "1", which reaches the else branch and
        // shows "用户". Only "2" shows the service company name.
        when (orderCancel?.userType ?: "1") {
            "2" -> {
                //服务商
                view!!.findViewById<ProductInfoView>(R.id.tvCancelPerson)
                        .setInfo(mDealDetailEntry.servCompanyName)

            }
            else -> {
                //用户
                view!!.findViewById<ProductInfoView>(R.id.tvCancelPerson)
                        .setInfo("用户")

            }


        }

    }

    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    private fun initProductViewInfo() {

        // Missing values get defaults: a null tranMedlText becomes "", and a null prod gives a
        // time of "0". For example, "海运" with timeNum 30 and unitText "kg" yields "海运   时效：30 天
        // 起运量：" followed by the converted minAmount, a space and "kg".
        view!!.findViewById<TextView>(R.id.tvYunAndTime).text = (mDealDetailEntry.tranMedlText
                ?: "") + "   时效：" +
                "${mDealDetailEntry.prod ?.timeNum ?: "0"} 天  " + "起运量：" +
                "${
                StrUtils.convertDoubleToString(mDealDetailEntry.prod ?.minAmount)
                } ${mDealDetailEntry.unitText}"
        view!!.findViewById<TextView>(R.id.tvCompanyName).text = mDealDetailEntry.servCompanyName


        // With no contract id the number row is hidden. Otherwise it shows as underlined HTML
        // text, and a tap opens PdfActivity with the contract id and the product name as its
        // title.
        if (mDealDetailEntry.contractId.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvProductNum).visibility = View.GONE

        } else {
            view!!.findViewById<TextView>(R.id.tvProductNum).text = Html.fromHtml("<u>电子协议编号："+mDealDetailEntry.contractId+"</u>")
            view!!.findViewById<TextView>(R.id.tvProductNum).setOnClickListener {
                context!!.startActivity<PdfActivity>("id" to mDealDetailEntry.contractId,"title" to mDealDetailEntry.prodName)
                setEnterAnimal(animal_bottom)
            }
        }



        // An empty or null product name clears the text, and this branch attaches no click
        // listener.
        if (mDealDetailEntry.prodName.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvProductName).text = ""

        } else {

            // Underlined through HTML markup to look like a link. Tapping it opens
            // ProductDetailActivity with prodId.
            view!!.findViewById<TextView>(R.id.tvProductName).text = Html.fromHtml("<u>"+mDealDetailEntry.prodName+"</u>")

            view!!.findViewById<TextView>(R.id.tvProductName).setOnClickListener {
                context!!.startActivity<ProductDetailActivity>("id" to mDealDetailEntry.prodId)
                setEnterAnimal(animal_right)
            }
        }


    }


    /**
     * All three calls target the same GoodsInfoWlView. The first passes the plan figures (the cust
     * fields plus wantFee and impFee), and both figure sets share the transport mode from prod and
     * unitText.
     */
    @SuppressLint("SetTextI18n")
    private fun initGoodsInfo() {

        //策划计划
        view!!.findViewById<GoodsInfoWlView>(R.id.mGoodsInfoView)
                .setPlanInfo(
                        mDealDetailEntry.prod?.tranMedl,
                        mDealDetailEntry.unitText,
                        mDealDetailEntry.custNum,
                        mDealDetailEntry.custTotalVolume,
                        mDealDetailEntry.custTotalWeight,
                        mDealDetailEntry.custTotalBox,
                        mDealDetailEntry.wantFee,
                        mDealDetailEntry.impFee
                )

        // The second set uses the depot counterparts and depotWantFee. It has no counterpart to
        // impFee, so it takes one argument fewer.
        view!!.findViewById<GoodsInfoWlView>(R.id.mGoodsInfoView)
                .setHeDanInfo(
                        mDealDetailEntry.prod?.tranMedl,
                        mDealDetailEntry.unitText,
                        mDealDetailEntry.depotNum,
                        mDealDetailEntry.depotTotalVolume,
                        mDealDetailEntry.depotTotalWeight,
                        mDealDetailEntry.depotTotalBox,
                        mDealDetailEntry.depotWantFee
                )

        // The bottom click opens BillDetailActivity with the deal id.
        view!!.findViewById<GoodsInfoWlView>(R.id.mGoodsInfoView)
                .setBottomInfoAndClick {
                    //账单明细
                    context!!.startActivity<BillDetailActivity>("id" to mDealDetailEntry.id)
                    setEnterAnimal(animal_right)

                }


    }


    private fun initLanViewInfo() {

        // Of the two address views, only this pickup view is null-checked before use. The delivery
        // view below is looked up and used directly.
        if (view!!.findViewById<SendReceiveInfoView>(R.id.mLanInfoView) != null) {
            view!!.findViewById<SendReceiveInfoView>(R.id.mLanInfoView)
                    .setTvType("揽")

            // The pickup side is labelled "揽" and filled from the from-country fields and the
            // sender contact, phone, postcode and address.
            view!!.findViewById<SendReceiveInfoView>(R.id.mLanInfoView)
                    .setCountryView(mDealDetailEntry.fromCountryText,
                            mDealDetailEntry.fromCountry,
                            mDealDetailEntry.fromCountryCode)
            view!!.findViewById<SendReceiveInfoView>(R.id.mLanInfoView)
                    .setInfo(
                            mDealDetailEntry.senderContact,
                            mDealDetailEntry.senderTel,
                            mDealDetailEntry.senderPostCode,
                            mDealDetailEntry.senderAddr)



        }

    }


    /**
     * This mirrors initLanViewInfo for the delivery side. It is labelled "送" and filled from the
     * to-country fields and the receipt contact data.
     */
    private fun initSenderViewInfo() {
        view!!.findViewById<SendReceiveInfoView>(R.id.mSenderInfoView)
                .setTvType("送")

        view!!.findViewById<SendReceiveInfoView>(R.id.mSenderInfoView)
                .setCountryView(mDealDetailEntry.toCountryText,
                        mDealDetailEntry.toCountry,
                        mDealDetailEntry.toCountryCode)
        view!!.findViewById<SendReceiveInfoView>(R.id.mSenderInfoView)
                .setInfo(mDealDetailEntry.receiptContact,
                        mDealDetailEntry.receiptTel,
                        mDealDetailEntry.receiptPostCode,
                        mDealDetailEntry.receiptAddr)
    }
}
