/*
 * Shows the lower part of a single deal's detail: the cancellation block, a product card picked by
 * service type, and the planned versus actual consolidation figures. Everything is driven by
 * setData, which stores the entry and then uses the order status to toggle the cancellation block
 * and the cancel button. It then fills the product card and the goods view. The views are read
 * through layout synthetics, so setData must run only after the fragment's view exists. The stored
 * entry is what initCancelInfo, initProductInfo and initGoodsInfo read later.
 */
package com.garteza.logistics.ui.fragment

import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.ui.activity.BillDetailActivity
import com.garteza.logistics.ui.activity.DealCancelActivity
import com.garteza.logistics.ui.activity.PdfActivity
import com.garteza.logistics.utils.StrUtils

import kotlinx.android.synthetic.main.fragment_deal_detail_other.*
import org.jetbrains.anko.startActivity

class DealDetailOtherFragment : BaseFragment() {

    /**
     * Null until setData runs; initCancelInfo assumes it has already been set.
     */
    private var mDealDetailEntry: DealDetailEntry? = null

    override fun pageLayoutId(): Int {
        return R.layout.fragment_deal_detail_other
    }

    override fun initView() {
    }

    override fun lazyLoad() {
    }

    fun setData(entry: DealDetailEntry) {
        mDealDetailEntry = entry
        // Status "6" is cancelled and "0" is not yet effective; every other status hides both the
        // cancellation block and the cancel button. Every branch ends by filling the product and
        // goods info, so those always show whatever the status.
        when (entry.status) {
            "6" -> {
                //已取消
                initCancelInfo()
                //展示 取消信息
                llCancel.visibility = View.VISIBLE
                //隐藏 取消按钮
                rlHandleCancel.visibility = View.GONE
                //滚到第一行
                mScrollView.scrollTo(0, 0)
                //费用第一行，气泡和合单信息
                initProductInfo()
                initGoodsInfo()

            }
            "0" -> {
                //未生效
                //隐藏 取消信息
                llCancel.visibility = View.GONE
                //展示 取消按钮
                rlHandleCancel.visibility = View.VISIBLE
                // Tapping opens the cancel screen for this order id; context!! requires the
                // fragment to still be attached when the tap happens.
                btnCancel.setOnClickListener {
                    context!!.startActivity<DealCancelActivity>("orderId" to entry.id)
                    enterAnimal = animal_right
                }
                //费用第一行，气泡和合单信息
                initProductInfo()
                initGoodsInfo()
            }
            else -> {
                //隐藏 取消信息
                llCancel.visibility = View.GONE
                //隐藏 取消按钮
                rlHandleCancel.visibility = View.GONE
                //费用第一行，气泡和合单信息
                initProductInfo()
                initGoodsInfo()
            }
        }
    }

    private fun initNoEffect() {
    }

    private fun initCancelInfo() {
        // The !! holds because only setData calls this, right after storing the entry. orderCancel
        // itself may be null; then the time and reason calls receive null input and the person
        // falls back to the customer label.
        val orderCancel = mDealDetailEntry!!.orderCancel
        //取消时间
        tvCancelTime.setInfo(StrUtils.formatDetailTime(orderCancel?.statusTime))

        //取消说明
        tvCancelReason.setInfo(orderCancel?.originMessage)

        //操作人 取消操作人，1：客户，2：服务商，默认客户
        when (orderCancel?.userType ?: "1") {
            "2" -> {
                //服务商
                tvCancelPerson.setInfo(mDealDetailEntry!!.servCompanyName)
            }
            else -> {
                //用户
                tvCancelPerson.setInfo("用户")
            }
        }
    }

    private fun initGoodsInfo() {
        // The lambda parameter shadows the field, so the click handlers below keep the entry that
        // was current when this ran. A missing product or product price is passed to the plan row
        // as 0.0.
        mDealDetailEntry?.let { mDealDetailEntry ->
            //海外集运的合单信息
            //计划合单
            mGoodsInfoView.setPlanInfo(
                mDealDetailEntry.custTotalBox,
                mDealDetailEntry.prod?.price ?: 0.0,
                mDealDetailEntry.unitText,
                mDealDetailEntry.wantFee,
                mDealDetailEntry.impPayFee
            )
            //实际合单
            mGoodsInfoView.setHeDanInfo(
                mDealDetailEntry.depotTotalBox,
                mDealDetailEntry.depotPrice,
                mDealDetailEntry.unitText,
                mDealDetailEntry.depotWantFee
            )
            //电子合同
            mGoodsInfoView.setElectronicCode(mDealDetailEntry.contractId)
            // Opens the contract PDF by contract id, titled with the product name; enterAnimal is
            // set only after the launch call.
            mGoodsInfoView.setElectronicNumClick {
                context!!.startActivity<PdfActivity>(
                    "id" to mDealDetailEntry.contractId,
                    "title" to mDealDetailEntry.prodName
                )
                enterAnimal = animal_bottom
            }
            //底部信息，合单详情
            mGoodsInfoView.setBottomInfoAndClick {
                // Opens the bill detail for this deal id, then records animal_right in
                // enterAnimal.
                context!!.startActivity<BillDetailActivity>("id" to mDealDetailEntry.id)
                enterAnimal = animal_right
            }
        }
    }

    /**
     * 初始化对应的产品 泡泡的 修改
     * */
    private fun initProductInfo() {
        // With no entry there is nothing to fill, so both product cards stay as the layout left
        // them.
        val mDealDetailEntry = mDealDetailEntry ?: return
        // Only "1" (fills and shows mFwProduct) and "2" (fills and shows mHwcProduct) are handled.
        // A null prod or any other value leaves both cards untouched. The prod!! in the "2" branch
        // cannot fail, because reaching "2" needs a non-null prod.
        when (mDealDetailEntry.prod?.sevType) {
            "1" -> {
                //境内费用
                mFwProduct.visibility = View.VISIBLE
                //公司
                mFwProduct.setCompany(mDealDetailEntry.servCompanyName, mDealDetailEntry.prodName)
                //价格
                mFwProduct.setPriceList(mDealDetailEntry.priceResults, mDealDetailEntry.unitText)
                //城市
                mFwProduct.setFwCity(
                    mDealDetailEntry.toCountry,
                    mDealDetailEntry.toCountryCode,
                    mDealDetailEntry.toCountryText
                )
            }
            "2" -> {
                //海外仓用
                mHwcProduct.visibility = View.VISIBLE
                //公司
                mHwcProduct.setCompany(mDealDetailEntry.servCompanyName, mDealDetailEntry.prodName)
                //海外仓价格
                mHwcProduct.setPriceList(mDealDetailEntry.priceResults, mDealDetailEntry.unitText)
                //国家
                mHwcProduct.setHwcCountry(
                    mDealDetailEntry.toCountry,
                    mDealDetailEntry.toCountryCode,
                    mDealDetailEntry.toCountryText
                )
                //城市
                mHwcProduct.setHwcCity(
                    mDealDetailEntry.toCountryText,
                    mDealDetailEntry.county,
                    mDealDetailEntry.depotAddr,
                    mDealDetailEntry.depotPostCode
                )
                //最低开仓 最小入仓的单位 销售最小单位名称
                mHwcProduct.setMinMont(
                    mDealDetailEntry.prod!!.minAmount,
                    mDealDetailEntry.unitText
                )
            }
        }
    }
}
