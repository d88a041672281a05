/*
 * Drives a screen for adding a new contact to the address book or editing an existing one. The
 * "type" extra picks the mode: "fix" fills the fields from the serialized entry passed under
 * "address", and any other value starts empty with a new title. Each input's match listener stores
 * a flag, and updateToolBar enables the toolbar's first text button only while all seven flags are
 * true. Pressing that button copies the field text into mBodyEntry and sends it through the
 * presenter, whose success callbacks set result 101 and go back. Country and dialing code come
 * from child screens started with request codes 103 and 101, which answer with result code 102.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.mvp.contract.AddContactContract
import com.garteza.logistics.mvp.presenter.AddContactPresenter
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.BottomCodeDialog
import com.garteza.logistics.view.LoginEditView
import com.garteza.logistics.view.PhoneEditView
import com.garteza.logistics.view.ToolbarCommonView
import org.jetbrains.anko.startActivityForResult

/**
 * @Description 新增/修改 通讯录页面
 */
class AddressBookFixActivity : BaseActivity(), AddContactContract.View {

    /**
     * Attached in initData and detached in onDestroy, so callbacks reach this view only while it
     * exists.
     */
    private val mPresenter by lazy { AddContactPresenter() }
    private val mCodeDialog by lazy { BottomCodeDialog(this, false) }

    /**
     * 匹配参数
     */
    private var matchName = false
    private var matchPhone = false
    /**
     * Request body reused for both add and edit; edit mode fills fields that the screen has no
     * inputs for.
     */
    private var matchCode = false
    /**
     * No text listener sets this flag. It becomes true only in edit mode or after a country is
     * returned from CountryActivity.
     */
    private var matchCountry = false
    private var matchProvince = false
    private var matchCity = false
    private var matchAddress = false
    private val mBodyEntry by lazy { AddressBookBodyEntry() }
    private var mAddressEntry: AddressBookEntry? = null
    private var type: String? = null

    override fun initData() {
        type = intent.getStringExtra("type")
        if (type == "fix") {
            initFixAddressData()
        } else {
            findViewById<ToolbarCommonView>(R.id.mToolBarView).setCenterTitle("新增联系人")
        }
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<ToolbarCommonView>(R.id.mToolBarView).firstTxtEnable = false
        initClickView()
        initEditView()
    }

    /**
     * 编辑联系人时的初始化数据
     */
    private fun initFixAddressData() {
        // Edit mode needs the caller to put an AddressBookEntry under "address".
        mAddressEntry = intent.getSerializableExtra("address") as AddressBookEntry
        initFixEditText(mAddressEntry)
        // Fields are prefilled, so every flag starts true and an unchanged contact counts as
        // complete.
        matchName = true;matchPhone = true;matchCode = true
        matchAddress = true;matchCity = true;matchCountry = true;matchProvince = true
    }

    /**
     * 添加点击事件
     */
    private fun initClickView() {
        findViewById<ToolbarCommonView>(R.id.mToolBarView).setFirstTxtClick {
            //传递参数，新增或修改通讯录
            setClickParams()
            if (type == "fix") {
                // The edit request keeps the id of the entry being edited.
                mBodyEntry.id = mAddressEntry?.id.toString()
                mPresenter.fixContact(mBodyEntry)
            } else {
                // A new contact is sent with type "1", isDefault "F" and the id of the logged-in
                // user read from the cookie.
                mBodyEntry.type = "1"
                mBodyEntry.isDefault = "F"
                mBodyEntry.userId = StrUtils.readUserInfoCookie().id.toString()
                mPresenter.addContact(mBodyEntry)
            }
        }

        /*点击选择国家区号*/
        findViewById<PhoneEditView>(R.id.etPhone).setCodeClick {
            // Request code 101; the chosen code comes back in onActivityResult.
            startActivityForResult<PhoneCodeActivity>(101)
            enterAnimal = animal_alpha
        }

        /*点击选择国家*/
        findViewById<RelativeLayout>(R.id.rlCountry).setOnClickListener {
            // Request code 103; the CountryEntry comes back in onActivityResult.
            startActivityForResult<CountryActivity>(103, "title" to "选择国家", "type" to "addressBook")
        }
    }

    override fun fixContactSuccess(title: String?) {
        // The title argument is ignored. The edited entry is rebuilt locally and returned instead
        // of being reloaded.
        backToLastPage()
    }

    override fun addContactSuccess(title: String?) {
        // For an add, the result carries no entry, only result code 101.
        setResult(101, Intent(this, AddressBookActivity::class.java))
        onBackPressed()
    }


    /**
     * 添加输入监听
     */
    private fun initEditView() {
        /*姓名*/
        findViewById<LoginEditView>(R.id.etName).setMatchListener(1) {
            matchName = it
            updateToolBar()
        }

        /*手机号码*/
        findViewById<PhoneEditView>(R.id.etPhone).setOnPhoneMatchListener {
            matchPhone = it
            updateToolBar()
        }

        /*邮政编码*/
        findViewById<LoginEditView>(R.id.etCode).setMatchListener(1) {
            matchCode = it
            updateToolBar()
        }

        /*街道地址*/
        findViewById<LoginEditView>(R.id.etAddress).setMatchListener(1) {
            matchAddress = it
            updateToolBar()
        }

        /*省 （州）*/
        findViewById<LoginEditView>(R.id.etProvince).setMatchListener(1) {
            matchProvince = it
            updateToolBar()
        }

        /*市*/
        findViewById<LoginEditView>(R.id.etCity).setMatchListener(1) {
            matchCity = it
            updateToolBar()
        }

    }

    /**
     * 编辑联系人时初始化EditText
     * @param addressEntry 当前选中的联系人对象
     */
    private fun initFixEditText(addressEntry: AddressBookEntry?) {
        addressEntry?.let {
            findViewById<LoginEditView>(R.id.etName).setText(addressEntry?.contact)
            findViewById<PhoneEditView>(R.id.etPhone).setEditText(addressEntry.tel)
            findViewById<PhoneEditView>(R.id.etPhone).setCodeTxt(addressEntry.phoneCode)
            findViewById<LoginEditView>(R.id.etCode).setText(addressEntry?.postCode)
            findViewById<LoginEditView>(R.id.etAddress).setText(addressEntry?.addr)
            findViewById<TextView>(R.id.tvCountry).text = addressEntry?.countryName
            findViewById<LoginEditView>(R.id.etProvince).setText(addressEntry?.county)
            findViewById<LoginEditView>(R.id.etCity).setText(addressEntry?.city)
            // Copies fields that setClickParams never writes, so the edit request keeps the stored
            // country, default flag, type and owner.
            mBodyEntry.country = addressEntry?.country
            mBodyEntry.id = addressEntry?.id.toString()
            mBodyEntry.isDefault = addressEntry.isDefault
            mBodyEntry.type = addressEntry?.type
            mBodyEntry.userId = addressEntry?.userId.toString()
        }
    }

    /**
     * 点击toolbar右上角，将相关参数传递
     */
    private fun setClickParams() {
        // The country is not read here. It is already in mBodyEntry from initFixEditText or from
        // the country picker result.
        mBodyEntry.contact = findViewById<LoginEditView>(R.id.etName).text
        mBodyEntry.tel = findViewById<PhoneEditView>(R.id.etPhone).getEditTxt()
        mBodyEntry.county = findViewById<LoginEditView>(R.id.etProvince).text
        mBodyEntry.city = findViewById<LoginEditView>(R.id.etCity).text
        mBodyEntry.postCode = findViewById<LoginEditView>(R.id.etCode).text
        mBodyEntry.addr = findViewById<LoginEditView>(R.id.etAddress).text
        mBodyEntry.phoneCode = findViewById<PhoneEditView>(R.id.etPhone).getCountryCode()
    }


    /**
     * 更新toolbar状态
     */
    private fun updateToolBar() {
        // All seven flags must be true. A single false flag, for example an empty city, keeps the
        // submit button disabled.
        if (matchName && matchPhone && matchCode && matchAddress && matchCountry && matchProvince && matchCity) {
            findViewById<ToolbarCommonView>(R.id.mToolBarView).firstTxtEnable = true
        } else {
            findViewById<ToolbarCommonView>(R.id.mToolBarView).firstTxtEnable = false
        }
    }

    /**
     * 保存修改的信息，并返回上一页
     */
    private fun backToLastPage() {
        mAddressEntry?.contact = findViewById<LoginEditView>(R.id.etName).text
        mAddressEntry?.tel = findViewById<PhoneEditView>(R.id.etPhone).getEditTxt()
        mAddressEntry?.postCode = findViewById<LoginEditView>(R.id.etCode).text
        mAddressEntry?.addr = findViewById<LoginEditView>(R.id.etAddress).text
        mAddressEntry?.phoneCode = findViewById<PhoneEditView>(R.id.etPhone).getCountryCode()
        // County and city come from mBodyEntry, which setClickParams filled from the inputs just
        // before the request was sent.
        mAddressEntry?.country = mBodyEntry.country
        mAddressEntry?.county = mBodyEntry.county
        mAddressEntry?.city = mBodyEntry.city
        val intent = Intent(this, AddressBookActivity::class.java)
        intent.putExtra("address", mAddressEntry)
        // Returns the updated entry under "address" with result 101, so the caller can show the
        // change.
        this?.setResult(101, intent)
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The country picker replies with result code 102 to request 103, with a CountryEntry
        // under "data". A missing extra exits without changing anything.
        if (resultCode == 102 && requestCode == 103) {
            val mCountry = data?.getSerializableExtra("data") ?: return
            mCountry as CountryEntry
            findViewById<TextView>(R.id.tvCountry).text = mCountry.itemName
            // Changes the label's size and colour once a real country has been chosen.
            findViewById<TextView>(R.id.tvCountry).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            findViewById<TextView>(R.id.tvCountry).setTextColor(Color.BLACK)
            mBodyEntry.country = mCountry.itemValue
            // mAddressEntry is null in add mode, so these three updates take effect only when
            // editing.
            mAddressEntry?.countryCode = mCountry.itemCode
            mAddressEntry?.countryName = mCountry.itemName
            mAddressEntry?.country = mCountry.itemValue
            // This is the only place outside edit mode where the country flag becomes true.
            matchCountry = true
            updateToolBar()
        } else if (requestCode == 101 && resultCode == 102) {
            val code = data?.getStringExtra("data")
            // A missing code falls back to "86", and "+" is always prefixed, so "1" shows as "+1".
            findViewById<PhoneEditView>(R.id.etPhone).setCodeTxt("+" + (code ?: "86"))

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_fix_address_book
    }
}
