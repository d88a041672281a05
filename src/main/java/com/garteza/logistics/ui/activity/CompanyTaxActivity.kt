/*
 * Lists company headers taken from DataServer.companyTaxData and lets the user add, edit, delete
 * or pick one. The adapter shows mData directly, so changes to that list appear after the matching
 * notify call. Adding and editing go through AddTaxActivity using request codes 100 and 102.
 * onActivityResult accepts only result code 101 and reads a CompanyEntry stored under "data". When
 * the activity is started with a "type" extra, tapping a row sends that entry back to the caller.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.CompanyEntry
import com.garteza.logistics.net.DataServer
import com.garteza.logistics.ui.adapter.CompanyTaxAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.fragment.AddDeclareFragment

import kotlinx.android.synthetic.main.activity_company_tax.*

import org.jetbrains.anko.startActivityForResult

/**
 * 功能简述：企业抬头-界面
 */
class CompanyTaxActivity : BaseActivity() {
    private lateinit var mAdapter: CompanyTaxAdapter
    /**
     * Backing list shared with the adapter; adds, replacements and removals made here show once
     * the adapter is notified.
     */
    private val mData by lazy { mutableListOf<CompanyEntry>() }
    /**
     * Row being edited; it is written before AddTaxActivity opens with code 102 and read when the
     * result comes back.
     */
    private var lastPos = 0
    /**
     * Non-null only if the starting intent carries "type", which turns row taps into
     * pick-and-return.
     */
    private var type: String? = null
    override fun layoutId(): Int {
        return R.layout.activity_company_tax
    }

    override fun initData() {
        type = intent.getStringExtra("type")
    }

    override fun initView() {
        initRvList()
        initClickView()
    }

    private fun initRvList() {
        mData.addAll(DataServer.companyTaxData())
        mAdapter = CompanyTaxAdapter(data = mData)
        mRvList.layoutManager = LinearLayoutManager(this@CompanyTaxActivity)
        mRvList.addItemDecoration(RvItemDecoration(this@CompanyTaxActivity))
        mRvList.adapter = mAdapter
    }


    private fun initClickView() {
        // 添加抬头
        mToolBarView.setFirstTxtClick {
            // Request code 100 marks an add.
            startActivityForResult<AddTaxActivity>(100)
        }
        // 适配器
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.tvDel -> adapterItemDelFun(i)
                R.id.tvEdit -> adapterItemEditFun(i)
                R.id.ivIcon -> adapterItemClickFun(i)
            }
        }
    }

    private fun adapterItemEditFun(position: Int) {
        lastPos = position
        // Request code 102 marks an edit of the row passed under "data".
        startActivityForResult<AddTaxActivity>(102, "data" to mData[position])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes leave the list unchanged; new entries go in at index 0, so the newest
        // is shown first.
        if (requestCode == 100 && resultCode == 101) {
            val entry = data!!.getSerializableExtra("data") as CompanyEntry
            mData.add(0, entry)
            mAdapter.notifyDataSetChanged()
        } else if (requestCode == 102 && resultCode == 101) {
            val entry = data!!.getSerializableExtra("data") as CompanyEntry
            // The edited entry replaces the one at lastPos.
            mData[lastPos] = entry
            mAdapter.notifyItemChanged(lastPos)
        }
    }

    private fun adapterItemClickFun(position: Int) {
        if (type != null) {
            val entry = mData[position]
            val intent = Intent(this@CompanyTaxActivity, AddDeclareFragment::class.java)
            intent.putExtra("data", entry)
            // Returns the tapped entry under "data" with result 101, then closes.
            setResult(101, intent)
            onBackPressed()
        }
    }

    private fun adapterItemDelFun(position: Int) {
        // Removes the row from mData only.
        mData.removeAt(position)
        mAdapter.notifyItemRemoved(position)
    }
}
