/*
 * Shows a searchable country list grouped by first letter, lets the user pick one and returns it
 * to the caller. The presenter's countryList call feeds countryListSuccess. That method sorts the
 * entries by itemValue, wraps each in an AZItemEntity keyed by its first character and stores them
 * in mData. initAdapter then rebuilds the adapter from a filtered copy of mData, and every search
 * text change repeats that filtering. The letter bar scrolls to the first row with the touched
 * letter, and a tapped row is sent back with result code 102 before the screen closes.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.mvp.contract.CountryContract
import com.garteza.logistics.mvp.presenter.CountryPresenter
import com.garteza.logistics.view.azlist.AZItemEntity
import com.garteza.logistics.view.azlist.AZTitleDecoration
import com.garteza.logistics.view.azlist.CountryAdapter

import kotlinx.android.synthetic.main.activity_country.*

class CountryActivity : BaseActivity(), CountryContract.View {
    // Full unfiltered list; filtering always builds a new list from it and never removes anything
    // here.
    private val mData: MutableList<AZItemEntity<CountryEntry>> by lazy { mutableListOf<AZItemEntity<CountryEntry>>() }
    private val mPresenter: CountryPresenter by lazy { CountryPresenter() }
    // A fresh instance replaces this on every initAdapter call, so the letter bar always queries
    // the adapter currently shown.
    private lateinit var mAdapter: CountryAdapter
    private var title: String? = null
    private var fromType: String? = null

    override fun layoutId(): Int = R.layout.activity_country

    override fun initData() {
        // Falls back to a fixed title when the caller passes none, which is why the non-null
        // assertion below holds.
        title = intent.getStringExtra("title") ?: "国家"
        fromType = intent.getStringExtra("type")
        mToolBarView.setCenterTitle(title!!)
        setLoadType(mStateView)
        mStateView.showLoading()
        mPresenter.attachView(this)
        mPresenter.countryList()
        // Retry repeats the same request; the outcome arrives through countryListSuccess or
        // countryListFail.
        mStateView.setOnRetryClickListener {
            showLoading(true)
            mPresenter.countryList()
        }
    }

    override fun initView() {
        initSearchView()
        initRvList()
        // Runs before any data arrives, so the list first holds only the blank head row;
        // countryListSuccess calls it again once entries exist.
        initAdapter()
        initAZBarList()
    }

    override fun countryListSuccess(data: List<CountryEntry>) {
        // Sorting by itemValue keeps rows with the same first letter together, e.g. all C values
        // before D, which the section titles and letter lookup rely on; null values sort first.
        val list = data.sortedBy { it.itemValue }
        if (list.isEmpty()) {
            mStateView.showEmpty(getString(R.string.empty_title))
            return
        }
        list.forEach {
            val azItemEntity = AZItemEntity<CountryEntry>()
            azItemEntity.value = it
            // The sort letter is the first character of itemValue, or "*" when itemValue is null.
            azItemEntity.setSortLetters(it.itemValue?.substring(0, 1) ?: "*")
            mData.add(azItemEntity)
        }

        initAdapter()
        mStateView.showContent()
    }

    override fun countryListFail(msg: String) {
        mStateView.showRetry(msg)
    }

    private fun initAZBarList() {
        mBarList.setOnLetterChangeListener { letter ->
            val position = mAdapter.getSortLettersFirstPosition(letter)

            // -1 means no row carries that letter, so the list is left where it is.
            if (position != -1) {
                // Offset 0 puts the matching row at the very top rather than just scrolling it
                // into view.
                if (mRvList.layoutManager is LinearLayoutManager) {
                    (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                } else {
                    mRvList.layoutManager!!.scrollToPosition(position)
                }
            }
        }
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(this)
        val attributes = AZTitleDecoration.TitleAttributes(this)
        attributes.setItemHeight(31)
        attributes.setBackgroundColor(resources.getColor(R.color.white))
        attributes.setTextSize(17)
        attributes.setTextPadding(0)
        attributes.setTextColor(resources.getColor(R.color.black))
        mRvList.addItemDecoration(AZTitleDecoration(attributes))
    }

    private fun initSearchView() {
        mSearchView.setHintText("请输入国家名称")
        mSearchView.setOnTextChangeListener {
            initAdapter()
        }
    }

    private fun initAdapter() {
        val data = resetDataBaseOnSearchView()

        if (data.size > 1) {
            tvRvTitle.visibility = View.GONE
        } else {
            tvRvTitle.visibility = View.VISIBLE
        }

        mAdapter = CountryAdapter(data)
        mRvList.adapter = mAdapter

        mAdapter.setOnItemClickListener {
            val intent: Intent
            // fromType only chooses which screen class the result Intent names; the data extra and
            // result code are the same either way.
            intent = if (fromType ?: "" == "addressBook") {
                Intent(this@CountryActivity, AddressBookFixActivity::class.java)
            } else {
                Intent(this@CountryActivity, SearchActivity::class.java)
            }
            intent.putExtra("data", it)
            // Result code 102 is what the caller receives; onBackPressed then closes this screen
            // so the result is delivered.
            setResult(102, intent)
            onBackPressed()
        }
    }

    private fun resetDataBaseOnSearchView(): MutableList<AZItemEntity<CountryEntry>> {
        // empty entry placed at the top of the filtered list
        val headItem = AZItemEntity<CountryEntry>()
        headItem.value = CountryEntry("", 0, "", "", "")
        headItem.setSortLetters("")
        val dataTemp = mutableListOf<AZItemEntity<CountryEntry>>()
        for (data in mData) {
            val countryEntry = data.value
            // The search text is uppercased and escaped so characters like . or ( match literally,
            // then wrapped in .* so any contained match counts; typing "an" yields a pattern
            // matching any value containing AN.
            val key_country = ".*" + Regex.escape(mSearchView.getEditTxt().toUpperCase()) + ".*"
            val targetCountry = countryEntry.itemValue ?: "*"
            // A row is kept if either itemValue or itemName matches; an empty search matches every
            // row.
            val isCountryMatching = targetCountry.matches(key_country.toRegex()) || countryEntry.itemName!!.matches(key_country.toRegex())

            if (isCountryMatching) {
                dataTemp.add(data)
            }

        }
        val data = dataTemp.toMutableList()
        // The blank head row is always at index 0, so the result is never empty and a single match
        // gives size 2; that is why initAdapter tests size > 1 to hide tvRvTitle.
        data.add(0, headItem)
        return data
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initData.
        mPresenter.detachView()
    }
}
