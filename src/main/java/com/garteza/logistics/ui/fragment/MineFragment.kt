/*
 * Shows the user's account page: a list of menu rows whose first row is a profile header and whose
 * third row shows the account balance. After setup, user info is fetched; its success callback
 * stores the entry, fills the header, saves it with StrUtils and then requests capital info, whose
 * callbacks fill the balance and end the loading and refresh states. Row taps are dispatched by
 * row title. An EventBus message records a page code, and onResume re-fetches user info when that
 * code is "基本资料".
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.MineListEntry
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.extensions.copyValue
import com.garteza.logistics.mvp.contract.MineContract
import com.garteza.logistics.mvp.contract.MoneyManagerContract
import com.garteza.logistics.mvp.presenter.MinePresenter
import com.garteza.logistics.mvp.presenter.MoneyManagerPresenter
import com.garteza.logistics.net.DataServer
import com.garteza.logistics.ui.activity.AccountSafeActivity
import com.garteza.logistics.ui.activity.AddressBookActivity
import com.garteza.logistics.ui.activity.AuthInfoActivity
import com.garteza.logistics.ui.activity.BasicInfoActivity
import com.garteza.logistics.ui.activity.CollectActivity
import com.garteza.logistics.ui.activity.HelperActivity
import com.garteza.logistics.ui.activity.InviteActivity
import com.garteza.logistics.ui.activity.LoginActivity
import com.garteza.logistics.ui.activity.MoneyManagerActivity
import com.garteza.logistics.ui.activity.MyActivityActivity
import com.garteza.logistics.ui.activity.PayListActivity
import com.garteza.logistics.ui.activity.ServiceActivity
import com.garteza.logistics.ui.activity.UpdateUserInfoActivity
import com.garteza.logistics.ui.adapter.MineAdapter
import com.garteza.logistics.ui.decoration.MineInviteDecoration
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.HandlerDialog
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.HxUserProvider
import com.hyphenate.easeui.domain.EaseUser
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, MineContract.View, MoneyManagerContract.View {

    private lateinit var mAdapter: MineAdapter
    private lateinit var mInviteItemDecoration : MineInviteDecoration
    /**
     * Code from the latest MessageEvent, read and cleared in onResume to decide whether user info
     * must be reloaded.
     */
    private var lastPageValue : String? = null
    /**
     * Latest user info; it stays null until a fetch succeeds, and the header, invite-code copy and
     * data-passing rows depend on it.
     */
    private var mUserInfoEntry : UserInfoEntry? = null
    /**
     * Backing list shared with the adapter; index 0 is written as the header and index 2 as the
     * balance row, so the order from DataServer.mineListData() must keep those positions.
     */
    private val mData by lazy {
        mutableListOf<MineListEntry>()
    }

    private val mPresenter by lazy {
        MinePresenter()
    }

    private val mMoneyPresenter by lazy {
        MoneyManagerPresenter()
    }

    override fun pageLayoutId() = R.layout.fragment_mine

    /**
     * Registers for EventBus and attaches both presenters before the list is built; onDestroyView
     * undoes all three.
     */
    override fun initView() {

        EventBus.getDefault().register(this)

        mPresenter.attachView(this)
        mMoneyPresenter.attachView(this)

        initRvList()
    }

    private fun initRvList() {
        mAdapter = MineAdapter(mData)

        mInviteItemDecoration = MineInviteDecoration(context!!)

        mRvList.addItemDecoration(mInviteItemDecoration)

        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter

        mAdapter.openLoadAnimation()

        mAdapter.onItemClickListener = this

        // Child clicks pass the invite code to copyValue only after user info has loaded; with no
        // entry they do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mUserInfoEntry?.also {
                copyValue(context!!,it.inviteCode)
            }
        }

        // Pull-to-refresh reloads user info only; the capital request follows from the user-info
        // callbacks, which finish the refresh.
        mFreshView.setOnRefreshListener {
            mPresenter.getUserInfo()
        }

        // Rows are added after the adapter is created over the same list, so the adapter shows
        // them without a new list.
        mData.addAll(DataServer.mineListData())
    }

    override fun lazyLoad() {
        showLoading(true)
        mPresenter.getUserInfo()
    }

    /**
     * Refreshes the toolbar's message count on every resume, but reloads user info only when the
     * last event code matched, then clears it so the reload runs once.
     */
    override fun onResume() {
        super.onResume()
        mToolBarView.notifyMsgNum()
        if(lastPageValue == "基本资料"){
            showLoading(true)
            mPresenter.getUserInfo()
            lastPageValue = null
        }
    }

    /**
     * Runs on the main thread and only stores the code; any action waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(res: MessageEvent) {
        lastPageValue = res.code
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val itemEntry = mData[position]

        // Rows of item type 1 are not navigation rows, so taps on them are ignored.
        if (itemEntry.itemType == 1) {
            return
        }

        when (itemEntry.title) {
            "我的优惠券" -> {
                context?.also {
                    it.startActivity<MyActivityActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "合作服务商" -> {
                context?.also {
                    it.startActivity<ServiceActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "账号与安全" -> {
                // This row passes the user entry to the next screen, so it refuses to open until a
                // fetch has succeeded.
                if (mUserInfoEntry == null) {
                    toastMsg("数据获取失败,请下拉刷新")
                    return
                }
                context?.also {
                    it.startActivity<AccountSafeActivity>("data" to mUserInfoEntry)
                }
                setEnterAnimal(animal_right)
            }

            "帮助" -> {
                context?.also {
                    it.startActivity<HelperActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "地址本" -> {
                context?.also {
                    it.startActivity<AddressBookActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "基本资料" -> {
                if (mUserInfoEntry == null) {
                    toastMsg("数据获取失败,请下拉刷新")
                    return
                }

                context?.also {
                    it.startActivity<BasicInfoActivity>("data" to mUserInfoEntry)
                }
                setEnterAnimal(animal_right)
            }

            "我的收藏" -> {
                context?.also {
                    it.startActivity<CollectActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "支付记录" -> {
                context?.also {
                    it.startActivity<PayListActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "认证资料" -> {
                // Does not open a screen here; the screen is chosen in getAuthInfoAuthUrlSuc once
                // the auth info arrives.
                showLoading(true)
                mPresenter.getUserAuthInfo()
            }

            "资金管理" -> {
                context?.also {
                    it.startActivity<MoneyManagerActivity>()
                }
                setEnterAnimal(animal_right)
            }

            "退出登录" -> {
                val dialog = HandlerDialog(context!!)
                // The first lambda, for cancel, does nothing; the second runs the logout.
                dialog.setContent("提示", "是否确认退出登录", "取消", "确认", {}
                ) {
                    // Logs out of EMClient and clears the stored token before the login screen
                    // starts, so it opens with no session.
                    dialog.dismiss()
                    EMClient.getInstance().logout(true)
                    StrUtils.clearToken()
                    val intent = Intent(context,LoginActivity::class.java)
                    // CLEAR_TASK with NEW_TASK replaces the whole back stack, so Back from login
                    // cannot return to this page.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    setEnterAnimal(animal_alpha)
                }
                dialog.show()
            }

            "邀好友 得现金" -> {
                context?.also {
                    it.startActivity<InviteActivity>()
                }
                setEnterAnimal(animal_right)
            }
        }

    }

    /**
     * Copies avatar, real name and phone into the header row; after a failed fetch these become
     * null, or show the previous entry if one was stored.
     */
    private fun updateAdapterHeader() {
        mData[0].apply {
            headerImg = mUserInfoEntry?.avatar
            headerName = mUserInfoEntry?.realName
            headerPhone = mUserInfoEntry?.phone
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getAuthInfoAuthUrlSuc(entry: UserAuthInfoEntry?) {
        // No personal auth yet opens the profile update screen with the phone and a "我的" type;
        // otherwise the auth data goes to AuthInfoActivity.
        when(entry?.personalAuth){
            null ->{
                context!!.startActivity<UpdateUserInfoActivity>("phone" to mUserInfoEntry?.phone,"type" to "我的")
                setEnterAnimal(animal_bottom)
            }

            else ->{
                context?.also {
                    it.startActivity<AuthInfoActivity>("data" to entry?.personalAuth)
                }
                setEnterAnimal(animal_right)
            }

        }


    }

    override fun getCapitalInfoSuccess(data: CapitalEntry?) {
        data?.balance?.also {
            mData[2].money = data.balance.toDouble().toString()
            mAdapter.notifyDataSetChanged()
        }
        // Loading and refresh are ended here and in getCapitalInfoFail, because the user-info
        // callbacks hand off to this request instead of ending them.
        hideLoad()
        mFreshView.finishRefresh()
    }

    override fun getCapitalInfoFail(title: String?) {
        hideLoad()
        mFreshView.finishRefresh()
    }

    override fun getUserInfoSuccess(userInfoEntry: UserInfoEntry) {
        mFreshView.finishRefresh()
        mUserInfoEntry = userInfoEntry
        // With a chat user name set, saves that user's avatar and name to DemoHelper and
        // HxUserProvider.
        DemoHelper.getInstance().currentUsernName?.also {
            val user = EaseUser(it)
            user.avatar = userInfoEntry.avatar
            user.nickname = userInfoEntry.userName
            DemoHelper.getInstance().saveContact(user)
            HxUserProvider.getInstance().setUser(user)
        }
        updateAdapterHeader()

        StrUtils.saveUserInfoCookie(userInfoEntry)

        // Capital info is requested with the id read back from the cookie just saved, or 0 when it
        // has none.
        mMoneyPresenter.capitalInfo(StrUtils.readUserInfoCookie().id ?: 0)
    }

    /**
     * Even on failure the header is redrawn and the balance is requested with any cookie id from
     * an earlier login.
     */
    override fun getUserInfoFail(msg: String) {
        toastMsg(msg)
        updateAdapterHeader()

        mMoneyPresenter.capitalInfo(StrUtils.readUserInfoCookie().id ?: 0)
    }

    /**
     * Detaches both presenters and unregisters from EventBus so late results and events no longer
     * reach this view once it is gone.
     */
    override fun onDestroyView() {
        //释放资源
        mPresenter.detachView()
        mMoneyPresenter.detachView()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun isNeedHideLoad() = false

}
