/*
 * Hosts one fund-list fragment in R.id.container and lets the user switch lists through a bottom
 * dialog. initView picks the first fragment and the title from the string "type" extra, and tells
 * the dialog which page is current. Tapping llCenter opens the dialog. Picking an item sets the
 * title to the item text and swaps in the fragment that matches its index.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.fragment.CashMoneyListFragment
import com.garteza.logistics.ui.fragment.FrozenMoneyListFragment
import com.garteza.logistics.ui.fragment.LeaveMoneyListFragment
import com.garteza.logistics.ui.listener.IMoneyState
import com.garteza.logistics.view.BottomMoneyDialog
import kotlinx.android.synthetic.main.activity_money_list.*

class MoneyListActivity : BaseActivity() {

    // Created on first use, which is the setPageType call in initClickView or initView.
    private val mBottomMoneyDialog by lazy {
        BottomMoneyDialog(this, true)
    }

    override fun layoutId(): Int = R.layout.activity_money_list

    override fun initData() {
        initClickView()
    }

    /**
     * 设置按钮点击事件
     */
    private fun initClickView() {
        mBottomMoneyDialog.setPageType(IMoneyState.typeLeave)
        llCenter.setOnClickListener {
            // The listener is set again on every tap before show, and each new one replaces the
            // old one.
            mBottomMoneyDialog.setItemSelectListener { text, index ->
                tvTitle.text = text
                // The index is compared with IMoneyState constants. Any other index changes only
                // the title.
                when (index) {
                    IMoneyState.typeLeave -> {
                        replaceFragment(LeaveMoneyListFragment())
                    }
                    IMoneyState.typeFrozen -> {
                        replaceFragment(FrozenMoneyListFragment())
                    }
                    IMoneyState.typeCash -> {
                        replaceFragment(CashMoneyListFragment())
                    }
                }
            }
            mBottomMoneyDialog.show()
        }

        imgBack.setOnClickListener {
            onBackPressed()
        }

    }
    private var type: String ? = null

    override fun initView() {
        // MoneyManagerActivity sends "leave" or "frozen". Any other value, including null, loads
        // no fragment and leaves the layout's own title.
        type = intent.getStringExtra("type")

        if (type == "leave") {
            mBottomMoneyDialog.setPageType(IMoneyState.typeLeave)
            replaceFragment(LeaveMoneyListFragment())
            tvTitle.text = "余额明细"
        } else if (type == "frozen") {
            mBottomMoneyDialog.setPageType(IMoneyState.typeFrozen)
            replaceFragment(FrozenMoneyListFragment())
            tvTitle.text = "冻结明细"
        }
    }

    /**
     * 替换Fragment
     */
    private fun replaceFragment(fragment: BaseFragment) {
        // replace removes whatever fragment the container holds. Each call gets a new instance, so
        // no fragment is reused. commit runs asynchronously.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
