/*
 * A logistics search screen that builds one shared ProductBodyEntry from the page and hands it to
 * SearchResultActivity. On lazy load it shows a loading state and asks SearchPresenter for the
 * transport-mode list, which fills yunShuView on success or shows a retry message on failure. The
 * two country fields open CountryActivity for a result, and a picked CountryEntry is written both
 * into the body and into a stored field that goes with the search. The presenter is attached in
 * initView and detached in onDestroyView.
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.SearchItemEntry
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.TranMedl
import com.garteza.logistics.mvp.contract.SearchContract
import com.garteza.logistics.mvp.presenter.SearchPresenter
import com.garteza.logistics.ui.activity.CountryActivity
import com.garteza.logistics.ui.activity.SearchActivity
import com.garteza.logistics.ui.activity.SearchResultActivity
import kotlinx.android.synthetic.main.fragment_search_wu_liu.*
import org.jetbrains.anko.startActivity

/**
 * 物流搜索
 */
class SearchWuLiuFragment : BaseFragment(), SearchContract.View {

    override fun pageLayoutId(): Int = R.layout.fragment_search_wu_liu

    override fun initView() {
        mPresenter.attachView(this)
        setStateLoadType(mStateView)
        mSearchView.setHintText("请输入服务名称/服务编号/关键字")
        mSearchView.setTxtSize(16f)
        mSenderCountry.setHintTxt("起始国家/地区")
        mReceiveCountry.setHintTxt("目的国家/地区")
        // Clearing a country field resets both the body value and the stored entry, so the next
        // search carries neither.
        mSenderCountry.setClearTxtListener {
            mBodyEntry.fromCountry = null
            mFromCountry = null
        }
        mReceiveCountry.setClearTxtListener {

            mBodyEntry.toCountry = null
            mToCountry = null
        }
        initClickView()
    }

    override fun lazyLoad() {
        mStateView.showLoading()
        mPresenter.translateList()
    }

    private fun initClickView() {
        btnSearch.setOnClickListener {
            mBodyEntry.tranMedl = yunShuView.getTranslateCode()
            // sevType is set to "0" on every search started from this screen.
            mBodyEntry.sevType = "0"
            // The keywords are read at click time, so the text goes into both the body and the
            // "content" extra.
            mBodyEntry.keywrods = mSearchView.getEditTxt()
            (context as SearchActivity).startActivity<SearchResultActivity>("title" to "搜索结果（物流）", "bodyEntry" to mBodyEntry,
                    "translateName" to yunShuView.getTranslateName(), "fromCountry" to mFromCountry,
                    "toCountry" to mToCountry, "content" to mSearchView.getEditTxt())
            enterAnimal = animal_right
        }
        mSenderCountry.setOnClickListener {
            val intent = Intent(context, CountryActivity::class.java)
            intent.putExtra("title", "请选择始发国")
            // Request code 100 marks the sender pick and 101 the receiver pick, so
            // onActivityResult knows which field to fill.
            startActivityForResult(intent, 100)
        }
        mReceiveCountry.setOnClickListener {
            val intent = Intent(context, CountryActivity::class.java)
            intent.putExtra("title", "请选择目的国")
            startActivityForResult(intent, 101)
        }
    }


    override fun translateListSuc(data: List<TranMedl>?) {
        val itemList = mutableListOf<SearchItemEntry>()
        // Each TranMedl is mapped to a SearchItemEntry from its index, name and value before
        // yunShuView gets the list.
        data!!.forEach {
            itemList.add(SearchItemEntry(it.itemIdx, it.itemName, it.itemValue))
        }
        yunShuView.setData(itemList, true)
        mStateView.showContent()
    }

    override fun translateListFail(msg: String) {
        mStateView.showRetry(msg)
    }

    private var mFromCountry: CountryEntry? = null
    private var mToCountry: CountryEntry? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 102 is handled, and the request code then picks the field: 100 fills
        // the sender side, 101 the receiver side, and any other code is ignored.
        if (resultCode == 102) {
            val entry = data?.getSerializableExtra("data") as CountryEntry
            if (requestCode == 100) {
                mSenderCountry.setTxt(entry.itemName)
                mBodyEntry.fromCountry = entry.itemValue
                mFromCountry = entry
            } else if (requestCode == 101) {
                mReceiveCountry.setTxt(entry.itemName)
                mBodyEntry.toCountry = entry.itemValue
                mToCountry = entry
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    /**
     * Both are created lazily once per fragment instance, so picked countries stay in the same
     * body object across repeated searches until they are cleared.
     */
    private val mPresenter: SearchPresenter by lazy { SearchPresenter() }
    private val mBodyEntry: ProductBodyEntry by lazy { ProductBodyEntry() }
}
