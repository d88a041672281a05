/*
 * Shows the account-security menu with three fixed entries and opens a screen for whichever row is
 * tapped. initData reads the user object passed under the "data" extra, builds the list and its
 * adapter, and registers the activity as the item-click listener. onItemClick then forwards that
 * same user object to the phone and e-mail screens.
 */
package com.garteza.logistics.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.ui.adapter.AccountSafeAdapter
import kotlinx.android.synthetic.main.activity_account_safe.*
import org.jetbrains.anko.startActivity

class AccountSafeActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

  private lateinit var mData: List<String>
  private var mUserInfoEntry: UserInfoEntry? = null
  private lateinit var mAdapter: AccountSafeAdapter

  override fun initData() {
    // Callers must put a UserInfoEntry under "data", because the non-null cast throws if the extra
    // is absent or of another type.
    mUserInfoEntry = intent.getSerializableExtra("data") as UserInfoEntry
    mData = arrayListOf("账号密码", "换绑手机", "邮箱设定")
    mAdapter = AccountSafeAdapter(data = mData)
    mRvList.layoutManager = LinearLayoutManager(this)
    mRvList.adapter = mAdapter
    mAdapter.onItemClickListener = this
  }

  override fun initView() {

  }

  override fun layoutId() = R.layout.activity_account_safe


  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    // Positions follow the order of mData: 0 is password, 1 is phone and 2 is e-mail; any other
    // position only sets the animation.
    when (position) {
      0 -> startActivity<ResetPwdActivity>()
      1 -> startActivity<ResetPhoneCodeActivity>("data" to mUserInfoEntry)
      2 -> {
        // No e-mail bound yet: go through verification first
        if (mUserInfoEntry?.email.isNullOrEmpty()) {
          startActivity<EmailVerifyActivity>("data" to mUserInfoEntry)
        } else {
          startActivity<EmailInfoActivity>("data" to mUserInfoEntry)
        }
      }
    }
    // This runs after the when block for every position, including positions that match no branch.
    enterAnimal = animal_right
  }

}
