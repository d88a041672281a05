/*
 * Collects a keyword and an optional country, then starts SearchResultActivity with them.
 * mBodyEntry is created once in initView and is then changed by the country clear listener, the
 * picker result and the search button, so initView must run before any of those handlers fire. The
 * country picker uses request code 103 and only result code 102 is read. From the returned
 * CountryEntry, itemName is shown in the view, itemValue goes into the body, and the entry itself
 * is kept for the search intent.
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent
import android.os.Bundle

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.ui.activity.CountryActivity
import com.garteza.logistics.ui.activity.SearchResultActivity
import kotlinx.android.synthetic.main.fragment_search_hwc.*

class SearchHWCFragment() : BaseFragment() {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(sevType: String) : this() { arguments = Bundle().apply { putString("sevType", sevType) } }
    // Throws if the fragment was built without a "sevType" argument, since both reads assert
    // non-null. It is first read when the search button is clicked.
    val sevType by lazy { arguments!!.getString("sevType")!! }

    override fun pageLayoutId(): Int = R.layout.fragment_search_hwc

    private var mCountry: CountryEntry? = null
    private lateinit var mBodyEntry: ProductBodyEntry

    override fun lazyLoad() {}

    override fun initView() {
        mBodyEntry = ProductBodyEntry()
        mSearchView.setHintText("请输入服务名称/服务编号/关键字")
        mSearchCountry.setHintTxt("国家/地区")
        mSearchCountry.setClearTxtListener {
            // Clearing resets both the body's country and mCountry, so the next search carries
            // neither.
            mBodyEntry.toCountry = null
            mCountry = null
        }

        initClickView()
    }

    private fun initClickView() {
        mSearchCountry.setOnClickListener {
            startActivityForResult(Intent(context, CountryActivity::class.java)
                    .putExtra("title", "请选择国家"), 103)
            setEnterAnimal(animal_right)
        }

        btnSearch.setOnClickListener {
            mBodyEntry.sevType = sevType
            mBodyEntry.keywrods = mSearchView.getEditTxt()
            startActivity(Intent(context, SearchResultActivity::class.java)
                    .putExtra("title", if (sevType == "1") "搜索结果（财税法务）" else "搜索结果（海外仓）")
                    .putExtra("bodyEntry", mBodyEntry)
                    .putExtra("country", mCountry)
                    .putExtra("search", mSearchView.getEditTxt())
            )
            setEnterAnimal(animal_right)
        }
    }

    /**
     * 返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103 && resultCode == 102) {
            val data = data?.getSerializableExtra("data")
            (data as CountryEntry).apply {
                mSearchCountry.setTxt(itemName)
                mBodyEntry.toCountry = itemValue
                mCountry = this
            }
        }
    }
}
