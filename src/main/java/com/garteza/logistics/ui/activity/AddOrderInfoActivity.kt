/*
 * Shows the first step of ordering one product and collects its sender and receipt addresses. The
 * product arrives whole in the "data" extra, or only its "id" arrives and the presenter fetches
 * it. Either path builds a SaveOrderBodyEntry from the product id and fills the country and
 * product views. Addresses picked in AddressBookActivity are written into that body. The order
 * button turns on only when the agreement is ticked and both addresses are set, and it passes the
 * product and body to AddOrderNextInfoActivity.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.mvp.contract.AddOrderInfoContract
import com.garteza.logistics.mvp.presenter.AddOrderInfoPresenter
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.stateview.StateView

import kotlinx.android.synthetic.main.activity_add_order_info.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class AddOrderInfoActivity : BaseActivity(), AddOrderInfoContract.View {
    private val mPresenter by lazy { AddOrderInfoPresenter() }

    override fun layoutId(): Int = R.layout.activity_add_order_info

    /**
     * Stays null until it comes from the intent or from productDetailSuccess; the two init helpers
     * dereference it with !!, so they run only after it is set.
     */
    private var mProductEntry: ProductDetailEntry? = null

    /**
     * These three flags are ANDed to enable btnOrder; one goes false or true on the agreement
     * toggle, the others only become true once an address result arrives.
     */
    private var isSelectAgreement = false
    private var isLanWriteEnd = false
    private var isSenderWriteEnd = false
    private var productId = 0

    /**
     * Built from the product id either in initData or in productDetailSuccess; address results
     * write into it.
     */
    private lateinit var mOrderBodyEntry: SaveOrderBodyEntry

    override fun initData() {
        // There are two entry paths: a full serialized product, or just an "id" extra (default -1)
        // that must be fetched first.
        if (intent.getSerializableExtra("data") != null) {
            mProductEntry = intent.getSerializableExtra("data") as ProductDetailEntry
            mOrderBodyEntry = SaveOrderBodyEntry(mProductEntry!!.id)
        } else {
            // The content stays hidden while loading, and productDetailSuccess makes it visible
            // again.
            llContainer.visibility = View.GONE
            productId = intent.getIntExtra("id", -1)
            // The presenter is attached only on the fetch path.
            mPresenter.attachView(this)
            val bodyEntry = ProductDetailBodyEntry(productId)
            setLoadType(mStateView)
            mStateView.showLoading()
            // Retry reuses the same body, so it asks for the same product id.
            mStateView.setOnRetryClickListener(object : StateView.OnRetryClickListener {
                override fun onRetryClick() {
                    mPresenter.getProductDetail(bodyEntry)
                }
            })
            mPresenter.getProductDetail(bodyEntry)
        }
    }

    override fun initView() {
        initClickView()

        // This is skipped when the product is not yet known; productDetailSuccess later runs the
        // same two helpers.
        if (null != mProductEntry) {
            initLanSongView()
            initProductInfo()
        }
    }

    /**
     * The state view switches to content first, then shows the empty state with a message if the
     * entry is null.
     */
    override fun productDetailSuccess(entry: ProductDetailEntry?) {
        mStateView.showContent()
        mProductEntry = entry
        if (null == mProductEntry) {
            mStateView.showEmpty("数据异常")
            return
        }
        mOrderBodyEntry = SaveOrderBodyEntry(mProductEntry!!.id)
        initLanSongView()
        initProductInfo()

        llContainer.visibility = View.VISIBLE
    }

    /**
     * 初始化 揽送
     */
    private fun initLanSongView() {
        mProductEntry!!.let {
            mLanCountry.setCountryInfo(
                it.fromCountryText,
                it.fromCountry,
                it.fromCountryCode
            )
            mSenderCountry.setCountryInfo(
                it.toCountryText,
                it.toCountry,
                it.toCountryCode
            )
        }
    }

    /**
     * 初始化 产品信息
     */
    private fun initProductInfo() {
        mProductEntry!!.let {
            mProductInfoView.setCompany(it.userName, it.prodName)
            mProductInfoView.setNum(it.minAmount, it.unitText)
            mProductInfoView.setPriceList(it.priceList, it.unitText)

            val strStartImgPath =
                StrUtils.formatImgPath(it.fromCountry, it.fromCountryCode)
            val strEndImgPath =
                StrUtils.formatImgPath(it.toCountry, it.toCountryCode)
            mProductInfoView.setWuLiuView(
                strStartImgPath,
                it.fromCountryText,
                it.tranMedlText,
                it.timeNum,
                strEndImgPath,
                it.toCountryText
            )
        }
    }

    private fun initClickView() {
        // The body sent on holds the product id plus whichever address fields have been filled.
        btnOrder.setOnClickListener {
            startActivity<AddOrderNextInfoActivity>(
                Pair("data", mProductEntry),
                Pair("bodyEntry", mOrderBodyEntry)
            )
            setEnterAnimal(animal_right)
        }

        // Request 100 with senderType "0", filtered by the destination country; its result fills
        // the receipt fields.
        mSenderInfo.setOnClickListener {
            startActivityForResult<AddressBookActivity>(
                100,
                Pair("type", "select"),
                Pair("senderType", "0"),
                Pair("country", mSenderCountry.getCountryName())
            )
            setEnterAnimal(animal_right)
        }

        // Request 101 with senderType "1", filtered by the origin country; its result fills the
        // sender fields.
        mLanInfo.setOnClickListener {
            startActivityForResult<AddressBookActivity>(
                101,
                Pair("type", "select"),
                Pair("senderType", "1"),
                Pair("country", mLanCountry.getCountryName())
            )

            setEnterAnimal(animal_right)
        }

        llImgCheck.setOnClickListener {
            // The check view gets the new state before the flag flips, so both end up equal.
            imgCheck.setViewSelect(!isSelectAgreement)
            isSelectAgreement = !isSelectAgreement
            // This is the same enabling rule that runs after each address result.
            btnOrder.isEnabled = isSelectAgreement && isLanWriteEnd && isSenderWriteEnd
        }
        tvAgreement.setOnClickListener {
            startActivity<WebViewActivity>(
                Pair(
                    "url",
                    "https://h.shipper.example/trading.html?type=1"
                )
            )
            setEnterAnimal(animal_bottom)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code other than 101 is ignored, including a cancelled pick.
        if (resultCode != 101) return

        val entry = data?.getSerializableExtra("data") as AddressBookEntry
        // The request code decides which side the picked entry fills: 100 goes to receipt, 101
        // goes to sender.
        when (requestCode) {
            100 -> {
                isSenderWriteEnd = true
                mOrderBodyEntry.receiptContact = entry.contact
                mOrderBodyEntry.receiptTel = entry.tel
                mOrderBodyEntry.receiptPostCode = entry.postCode
                mOrderBodyEntry.receiptAddr = entry.addr
                mSenderInfo.setOrderInfo(entry.contact, entry.tel, entry.addr)
                mSenderInfo.setLayoutByState("2", true)
            }
            101 -> {
                isLanWriteEnd = true
                mOrderBodyEntry.senderContact = entry.contact
                mOrderBodyEntry.senderTel = entry.tel
                mOrderBodyEntry.senderPostCode = entry.postCode
                mOrderBodyEntry.senderAddr = entry.addr
                mLanInfo.setOrderInfo(entry.contact, entry.tel, entry.addr)
                mLanInfo.setLayoutByState("2", false)
            }
        }
        // This re-checks all three conditions, so the agreement toggle and the address picks can
        // happen in any order.
        btnOrder.isEnabled = isSelectAgreement && isLanWriteEnd && isSenderWriteEnd
    }

    /**
     * Shows the message with a retry action; the listener set in initData refetches the product.
     */
    override fun productDetailFail(msg: String) {
        mStateView.showRetry(msg)
    }

}
