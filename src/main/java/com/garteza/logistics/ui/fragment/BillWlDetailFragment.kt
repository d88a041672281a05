/*
 * Shows one BillDetailOrder read from the fragment arguments, across four areas: pickup party,
 * delivery party, product/service line and goods figures. initView fills them in a fixed order,
 * and each fill step reads the same lazily deserialized mEntry and writes into the inflated layout
 * through view!!. The contract number and product name become underlined links, to PdfActivity and
 * ProductDetailActivity. lazyLoad does nothing.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.BillDetailOrder
import com.garteza.logistics.ui.activity.PdfActivity
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.fragment_bill_wl_detail.view.*
import org.jetbrains.anko.startActivity

class BillWlDetailFragment() :
    BaseFragment() {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(mEntry: BillDetailOrder) : this() { arguments = Bundle().apply { putSerializable("mEntry", mEntry) } }
    /**
     * Resolved on first use; if the no-argument constructor was used without an "mEntry" argument,
     * arguments!! or the cast throws here.
     */
    private val mEntry by lazy { arguments!!.getSerializable("mEntry") as BillDetailOrder }
    override fun pageLayoutId(): Int = R.layout.fragment_bill_wl_detail
    override fun lazyLoad() {

    }

    /**
     * Each fill step dereferences view!!, so this must run only once the layout view exists.
     */
    override fun initView() {
        initLanViewInfo()
        initSenderViewInfo()
        initProductViewInfo()
        initGoodsInfo()

    }

    /**
     * The delivery panel takes the receipt* fields and the to-country values; initLanViewInfo
     * fills the pickup panel from the sender* fields and from-country values.
     */
    private fun initSenderViewInfo() {
        view!!.mSenderInfoView.setTvType("送")
        mEntry.apply {
            view!!.mSenderInfoView.setCountryView(this.toCountryText,
                this.toCountry, this.toCountryCode)
            view!!.mSenderInfoView.setInfo(this.receiptContact, this.receiptTel, this.receiptPostCode, this.receiptAddr)

        }

    }

    private fun initLanViewInfo() {
        view!!.mLanInfoView.setTvType("揽")
        mEntry.apply {
            view!!.mLanInfoView.setCountryView(this.fromCountryText,
                this.fromCountry, this.fromCountryCode)
            view!!.mLanInfoView.setInfo(this.senderContact,this.senderTel,this.senderPostCode,this.senderAddr)
        }

    }

    private fun initProductViewInfo() {
        mEntry.apply {
            view!!.tvCompanyName.text = this.servCompanyName
            // A null tranMedlText becomes an empty string, and the minimum amount is formatted
            // through StrUtils before the unit text is appended.
            view!!.tvYunAndTime.text = "${this.tranMedlText?: ""}   时效：${this.prod?.timeNum} 天  起运量：${StrUtils.convertDoubleToString(this.prod?.minAmount)} ${this.unitText}"

            // A null or empty contractId hides the row entirely; otherwise the click passes
            // contractId as "id" and prodName as "title".
            if (this.contractId.isNullOrEmpty()){
                view!!.tvProductNum.visibility = View.GONE
            }else{
                view!!.tvProductNum.text = Html.fromHtml("<u>电子协议编号：${this.contractId}</u>")
                view!!.tvProductNum.setOnClickListener {
                    context!!.startActivity<PdfActivity>("id" to this.contractId,"title" to this.prodName)
                    enterAnimal = animal_bottom
                }
            }
            // An empty product name leaves blank text and sets no click listener, so the product
            // detail screen cannot be opened.
            if (this.prodName.isNullOrEmpty()){
                view!!.tvProductName.text = ""
            }else{
                view!!.tvProductName.text = Html.fromHtml("<u>${this.prodName}</u>")
                view!!.tvProductName.setOnClickListener {
                    context!!.startActivity<ProductDetailActivity>("id" to this.prodId)
                    enterAnimal = animal_right

                }
            }

        }

    }

    private fun initGoodsInfo() {
        mEntry.apply {
            // The plan figures use the cust* totals and the consolidated figures use the depot*
            // totals; both share tranMedl and unitText.
            view!!.mGoodsInfoView.setPlanInfo(
                this.prod?.tranMedl, this.unitText, this.custNum, this.custTotalVolume, this.custTotalWeight,
                this.custTotalBox, this.wantFee, this.impPayFee
            )
            view!!.mGoodsInfoView.setHeDanInfo(
                this.prod?.tranMedl, this.unitText, this.depotNum, this.depotTotalVolume, this.depotTotalWeight,
                this.depotTotalBox, this.depotWantFee)
            view!!.mGoodsInfoView.setBillDetailBtnHide()
        }

    }
}
