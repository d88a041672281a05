/*
 * Lets the user pick a country phone code from an alphabetically grouped list and returns it to
 * the caller. The presenter fetches the country list. On success each entry is wrapped with a
 * one-letter sort key, collected in mData and shown through a newly built adapter; on failure the
 * state view offers a retry that fetches again. The search box and the side letter bar both work
 * on that data: typing rebuilds the adapter from a filtered copy of mData, and tapping a letter
 * scrolls to the first row with that key. Choosing a row sends its code back as the activity
 * result.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.mvp.contract.PhoneCodeContract
import com.garteza.logistics.mvp.presenter.PhoneCodePresenter
import com.garteza.logistics.view.azlist.AZItemEntity
import com.garteza.logistics.view.azlist.AZSideBarView
import com.garteza.logistics.view.azlist.AZTitleDecoration
import com.garteza.logistics.view.azlist.PhoneCodeAdapter
import com.garteza.logistics.view.stateview.StateView
import kotlinx.android.synthetic.main.activity_phone_code.*

class PhoneCodeActivity : BaseActivity(), PhoneCodeContract.View {
    private val mPresenter by lazy { PhoneCodePresenter() }
    private lateinit var mAdapter: PhoneCodeAdapter
    // Holds every loaded country; filtering never changes it and only builds new lists from it.
    private val mData by lazy { mutableListOf<AZItemEntity<CountryEntry>>() }
    override fun initData() {
        animalType = animal_alpha
        loadType = mStateView

        mStateView.showLoading()
        mPresenter.attachView(this)
        mPresenter.phoneCodeList()

        mStateView.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                mStateView.showLoading()
                mPresenter.phoneCodeList()
            }
        })
    }

    override fun initView() {

        initSearchView()

        initRvList()

        initAdapter()

        initAZBarList()

    }

    override fun layoutId(): Int = R.layout.activity_phone_code

    override fun phoneCodeListSuc(data: MutableList<CountryEntry>?) {
        // Entries are sorted by itemValue so each letter's rows sit together. The first character
        // of itemValue becomes the group letter, and entries without an itemValue are grouped
        // under "*".
        val sortedList = data!!.sortedBy { it.itemValue }
        if (sortedList.isEmpty()) {
            mStateView.showEmpty(getString(R.string.empty_title))
        } else {
            for (entry in sortedList) {
                val item = AZItemEntity<CountryEntry>()
                item.value = entry
                item.sortLetters = if (entry.itemValue != null) {
                    entry.itemValue!!.substring(0, 1)
                } else {
                    "*"
                }
                mData.add(item)
            }
            initAdapter()
            mStateView.showContent()
        }
    }

    override fun phoneCodeListFail(msg: String) {
        mStateView.showRetry(msg)
    }

    private fun initAZBarList() {
        mBarList.setOnLetterChangeListener(object : AZSideBarView.OnLetterChangeListener {
            override fun onLetterChange(s: String) {
                // A result of -1 means no row carries that letter, and the list stays where it is.
                // With a LinearLayoutManager the row is pinned to the top edge; otherwise it is
                // only scrolled into view.
                mAdapter.getSortLettersFirstPosition(s).let {
                    if (it != -1) {
                        val layoutManager = mRvList.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.scrollToPositionWithOffset(it, 0)
                        } else {
                            mRvList.layoutManager!!.scrollToPosition(it)
                        }
                    }
                }
            }
        })
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(this)
        val titleAttribute = AZTitleDecoration.TitleAttributes(this)
        titleAttribute.itemHeight = 31
        titleAttribute.backgroundColor = resources.getColor(R.color.white)
        titleAttribute.textSize = 17
        titleAttribute.textPadding = 0
        titleAttribute.textColor = resources.getColor(R.color.black)
        mRvList.addItemDecoration(AZTitleDecoration(titleAttribute))
    }

    private fun initSearchView() {
        mSearchView.setHintText("请输入国家名称")
        mSearchView.setOnTextChangeListener {
            initAdapter()
            return@setOnTextChangeListener
        }
    }

    private fun initAdapter() {
        val resetData = resetDataBaseOnSearchView()
        // The filtered list always starts with the header entry, so a size of 1 means nothing
        // matched and tvRvTitle is shown.
        if (resetData.size <= 1) {
            tvRvTitle.visibility = View.VISIBLE
        } else {
            tvRvTitle.visibility = View.GONE
        }
        // A new adapter and click listener are built on every call, which is how search results
        // replace the shown list.
        mAdapter = PhoneCodeAdapter(resetData)
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : PhoneCodeAdapter.OnItemClickListener {
            override fun click(entry: CountryEntry) {
                // The chosen itemCode goes back under "data" with result code 102 before the
                // screen closes.
                val intent = Intent(this@PhoneCodeActivity, LoginActivity::class.java)
                intent.putExtra("data", entry.itemCode)
                setResult(102, intent)
                onBackPressed()
            }

        })
    }

    //处理搜索框进行查询过滤
    private fun resetDataBaseOnSearchView(): MutableList<AZItemEntity<CountryEntry>> {
        val headerItem = AZItemEntity<CountryEntry>()
        headerItem.value = CountryEntry("", 0, "", "", "")
        headerItem.sortLetters = ""
        // The search text is uppercased and regex-escaped, then matched as a substring of
        // itemValue ("*" when null) or of itemName; the stored values are not uppercased. An empty
        // search keeps every entry. For the input "ch", an itemName containing "CH" is kept, but
        // one containing only "ch" is not.
        val filterList = mData.filter { ((it.value).itemValue ?: "*") matches Regex(".*${Regex.escape(mSearchView.getEditTxt().toUpperCase())}.*") || (it.value).itemName!! matches Regex(".*${Regex.escape(mSearchView.getEditTxt().toUpperCase())}.*") }.toMutableList()
        filterList.add(0, headerItem)
        return filterList
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
