/*
 * Shows the detail of one bill entry passed in through the fragment arguments, with no loading of
 * its own. Which product section appears depends on the entry's service type. The goods section
 * lists planned and depot quantities, prices and fees, plus an electronic contract code whose
 * click opens the contract in PdfActivity.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import android.view.View
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.BillDetailOrder
import com.garteza.logistics.ui.activity.PdfActivity
import kotlinx.android.synthetic.main.fragment_bill_other_detail.*
import org.jetbrains.anko.startActivity

class BillOtherDetailFragment() : BaseFragment() {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(mEntry: BillDetailOrder) : this() { arguments = Bundle().apply { putSerializable("mEntry", mEntry) } }
    /**
     * Read on first use in initView; if no arguments were set, the !! throws.
     */
    val mEntry by lazy { arguments!!.getSerializable("mEntry") as BillDetailOrder }

    override fun pageLayoutId() = R.layout.fragment_bill_other_detail

    override fun initView() {
        initProductView()
        initGoodsInfoView()
    }

    private fun initProductView() {
        // Type 2 shows mHwcProduct and type 1 shows mFwProduct; a null prod or any other type
        // changes neither view's visibility.
        when (mEntry.prod?.sevType) {
            "2" -> {
                mHwcProduct.visibility = View.VISIBLE
                mHwcProduct.setCompany(mEntry.servCompanyName, mEntry.prodName)
                mHwcProduct.setPriceList(mEntry.priceResults, mEntry.unit)
                mHwcProduct.setHwcCountry(mEntry.toCountry, mEntry.toCountryCode, mEntry.toCountryText)
                mHwcProduct.setHwcCity(mEntry.toCountryText, mEntry.county, mEntry.depotAddr, mEntry.depotPostCode)
                // prod cannot be null here, since a non-null sevType was read from it.
                mHwcProduct.setMinMont(mEntry.prod!!.minAmount, mEntry.unitText)
            }
            "1" -> {
                mFwProduct.visibility = View.VISIBLE
                mFwProduct.setCompany(mEntry.servCompanyName, mEntry.prodName)
                mFwProduct.setPriceList(mEntry.priceResults, mEntry.unit)
                mFwProduct.setFwCity(mEntry.toCountry, mEntry.toCountryCode, mEntry.toCountryText)
            }
        }
    }

    private fun initGoodsInfoView() {
        mGoodsInfoView.setBillDetailBtnHide()
        mGoodsInfoView.setPlanInfo(
            mEntry.custTotalBox,
            mEntry.prod?.price ?: 0.0,
            mEntry.unitText,
            mEntry.wantFee,
            mEntry.impPayFee
        )
        mGoodsInfoView.setElectronicCode(mEntry.contractId)
        // Opens PdfActivity with the contract URL under the extra key id.
        mGoodsInfoView.setElectronicNumClick {
            // 电子合同
            context!!.startActivity<PdfActivity>(
                "id" to mEntry.contractUrl
            )
        }
        mGoodsInfoView.setHeDanInfo(
            mEntry.depotTotalBox,
            mEntry.depotPrice,
            mEntry.unitText,
            mEntry.depotWantFee
        )
    }

    /**
     * Left empty because every value shown comes from the entry already held in the arguments.
     */
    override fun lazyLoad() {
    }
}
