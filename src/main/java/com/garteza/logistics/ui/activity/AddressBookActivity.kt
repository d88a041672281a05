/*
 * Shows the user's saved addresses loaded through the presenter. The full loaded list is kept in
 * mAllData, and a search-filtered copy in mFilterData backs the adapter. Every load, search-text
 * change or edit result rebuilds mFilterData from mAllData through resetAdapter. Child clicks
 * record their position in lastPos, which the later delete callback and edit result use to find
 * the affected entry. When started with a "type" extra, tapping an entry returns it to the caller
 * with result code 101.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.DelContactBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.mvp.contract.AddressBookContract
import com.garteza.logistics.mvp.presenter.AddressBookPresenter
import com.garteza.logistics.ui.adapter.AddressBookAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.view.stateview.EmptyView
import kotlinx.android.synthetic.main.activity_address_book.*
import org.jetbrains.anko.startActivityForResult

class AddressBookActivity : BaseActivity(), AddressBookContract.View {

    /**
     * Holds every entry accepted from the last load, before any search filtering.
     */
    private val mAllData: MutableList<AddressBookEntry> by lazy { ArrayList<AddressBookEntry>() }
    /**
     * This is the same list object handed to the adapter, so it is cleared and refilled in place
     * and never reassigned.
     */
    private val mFilterData: MutableList<AddressBookEntry> by lazy { ArrayList<AddressBookEntry>() }
    private lateinit var mAdapter: AddressBookAdapter
    private val mPresenter: AddressBookPresenter by lazy { AddressBookPresenter() }
    /**
     * A position in mFilterData, not in mAllData.
     */
    private var lastPos = 0
    private var type: String? = null
    //只点击一个国家的常用地址
    private var onlyCountry: String? = null

    private var senderType: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_address_book
    }

    override fun initData() {
        type = intent.getStringExtra("type")
        senderType = intent.getStringExtra("senderType")
        onlyCountry = intent.getStringExtra("country")
        loadType = IRvView()
        mPresenter.attachView(this)
        mSearchView.setHintText("搜索地址")
    }

    override fun initView() {
        initRvList()
        initClickView()
        request()
        // Pull-to-refresh reloads without the loading indicator; both the success and failure
        // callbacks finish the refresh.
        mFreshView.setOnRefreshListener { mPresenter.addressBookList() }
    }

    private fun request() {
        showLoading(true)
        mPresenter.addressBookList()
    }

    override fun getAddressSuccess(bodyBookEntry: List<AddressBookEntry>?) {
        mFreshView.finishRefresh()
        mAllData.clear()
        bodyBookEntry?.forEach {
            // With a country extra, only entries whose countryName equals it exactly are kept;
            // otherwise all entries are kept. A null response leaves mAllData empty, so the empty
            // view is shown.
            if (!onlyCountry.isNullOrEmpty()){
                if (onlyCountry == it.countryName){
                    mAllData.add(it)
                }
            }else{
                mAllData.add(it)
            }

        }
        resetAdapter()
    }

    override fun getAddressFailed(msg: String) {
        mFreshView.finishRefresh()
        // On failure the current rows are left as they are, and a retry view that calls request()
        // is set as the empty view.
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }

    override fun delContactSuccess(title: String?) {
        toastMsg("删除成功")
        // The element is read before removal so the same object can then be removed from mAllData,
        // keeping both lists in step without filtering again.
        val element = mFilterData[lastPos]
        mFilterData.removeAt(lastPos)
        mAllData.remove(element)
        if (mFilterData.isEmpty()) {
            if (mSearchView.getEditTxt().isEmpty()) {
                mAdapter.emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_addressBook))
            } else {
                mAdapter.emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_search, getString(R.string.empty_search))
            }
        }
        // Only the removed row is animated; the empty view is set beforehand so it appears once
        // the last row is gone.
        mAdapter.notifyItemRemoved(lastPos)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 101 means the other screen saved a change. Request 100 is an edit of an
        // existing entry; request 102 is an addition, which reloads the whole list.
        if (resultCode == 101) {
            if (requestCode == 100) {
                val addressBookEntry = data!!.getSerializableExtra("address") as AddressBookEntry
                // lastPos is a position in the filtered list; map it back to the full list
                val index = mAllData.indexOf(mFilterData[lastPos])
                // If the edited entry comes back selected, every entry is deselected first, so the
                // edited one ends up the only selected entry once it replaces the old one in
                // mAllData.
                if (addressBookEntry.isSelect()) {
                    resetListSelect()
                }
                mAllData[index] = addressBookEntry
                resetAdapter()
            } else if (requestCode == 102) {
                mPresenter.addressBookList()
            }
        }
    }

    private fun initRvList() {
        mAdapter = AddressBookAdapter(data = mFilterData)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(RvItemDecoration(this))
        rvList.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll -> adapterItemClickFun(position)
                R.id.tvEdit -> adapterEditItemFun(position)
                R.id.tvDel -> adapterDelItemFun(position)
            }
            // Assigned after the branch runs, so it holds the clicked position when
            // delContactSuccess or onActivityResult read it later.
            lastPos = position
        }
    }

    private fun initClickView() {
        // Each text change filters the whole of mAllData again.
        mSearchView.setOnTextChangeListener { resetAdapter() }
        toolBarView.setFirstTxtClick { startActivityForResult<AddressBookFixActivity>(102, "type" to "add") }
        setEnterAnimal(animal_right)
    }

    private fun resetAdapter() {
        mFilterData.clear()
        mFilterData.addAll(resetDataBaseOnSearch())
        if (mFilterData.isEmpty()) {
            if (mSearchView.getEditTxt().isEmpty()) {
                mAdapter.emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_addressBook))
            } else {
                mAdapter.emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_search, getString(R.string.empty_search))
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun adapterDelItemFun(position: Int) {
        // Sends a one-id list; the entry's id must be non-null or this throws.
        val arrayListOf = arrayListOf(mFilterData[position].id!!)
        mPresenter.delContact(DelContactBodyEntry(arrayListOf))
    }

    private fun adapterItemClickFun(position: Int) {
        // The entry is only returned when the caller passed a "type" extra; otherwise tapping the
        // row does nothing.
        if (type != null) {
            val intent = Intent(this@AddressBookActivity, AddOrderInfoActivity::class.java)
            intent.putExtra("data", mFilterData[position])
            setResult(101, intent)
            onBackPressed()
        }
    }

    private fun adapterEditItemFun(position: Int) {
        startActivityForResult<AddressBookFixActivity>(100, "address" to mFilterData[position], "type" to "fix")
        setEnterAnimal(animal_right)
    }

    private fun resetDataBaseOnSearch(): MutableList<AddressBookEntry> {
        val arrayList = ArrayList<AddressBookEntry>()
        mAllData.forEach { addressEntity ->
            val name = addressEntity.contact ?: ""
            val countryName = addressEntity.countryName ?: ""
            val shortName = addressEntity.addrDetail ?: ""
            // search text is matched literally
            val searchSS = Regex.escape(mSearchView.getEditTxt())
            // An entry matches when the search text appears anywhere in its contact, country name
            // or address detail, with null fields treated as empty. For example, searching "Rd"
            // keeps an entry whose addrDetail is "12 Main Rd".
            if (Regex(".*$searchSS.*").matches(name) ||
                    Regex(".*$searchSS.*").matches(countryName) ||
                    Regex(".*$searchSS.*").matches(shortName)) {
                arrayList.add(addressEntity)
            }
        }
        return arrayList
    }

    private fun resetListSelect() {
        mAllData.forEach {
            it.isSelect(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initData.
        mPresenter.detachView()
    }
}
