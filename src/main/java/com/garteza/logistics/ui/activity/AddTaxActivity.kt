/*
 * Edits four company tax fields and hands them back to the caller as a CompanyEntry. A "data"
 * extra, if present, prefills the fields. The toolbar's first action stays disabled until all four
 * fields report a match. Pressing it returns the entry with result code 101 and closes the screen.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.CompanyEntry
import kotlinx.android.synthetic.main.activity_add_tax.*

class AddTaxActivity : BaseActivity() {

    // Each flag holds the last result from its field's match listener, and updateToolBarState
    // needs all four to be true.
    private var matchCompany = false
    private var matchMporter = false
    private var matchEori = false
    private var matchVat = false

    override fun layoutId(): Int = R.layout.activity_add_tax

    override fun initData() {
        (intent.getSerializableExtra("data") as? CompanyEntry)?.also {
            mCompanyName.setText(it.companyName)
            mMporter.setText(it.mporter)
            mEori.setText(it.eori)
            mVat.setText(it.vat)
            // The prefilled values are marked as matched directly, so an existing entry can be
            // saved without editing.
            matchCompany = true
            matchMporter = true
            matchEori = true
            matchVat = true
        }
    }

    override fun initView() {
        initToolbarView()
        initEditView()
    }

    private fun initToolbarView() {
        mToolBarView.apply {
            // Starts disabled and is turned on only by updateToolBarState.
            firstTxtEnable = false
            setFirstTxtClick {
                val mEntry = CompanyEntry(
                    companyName = mCompanyName.getText(),
                    mporter = mMporter.getText(),
                    eori = mEori.getText(),
                    vat = mVat.getText()
                )
                val intent = Intent(this@AddTaxActivity, CompanyTaxActivity::class.java)
                intent.putExtra("data", mEntry)
                // The caller reads result code 101 and the entry stored under "data".
                setResult(101, intent)
                onBackPressed()
            }
        }
    }

    private fun initEditView() {
        // Each listener stores its field's state and rechecks the toolbar, so one failing field
        // disables saving again.
        mCompanyName.setMatchListener(1) {
            matchCompany = it
            updateToolBarState()
        }
        mMporter.setMatchListener(1) {
            matchMporter = it
            updateToolBarState()
        }
        mEori.setMatchListener(1) {
            matchEori = it
            updateToolBarState()
        }
        mVat.setMatchListener(1) {
            matchVat = it
            updateToolBarState()
        }
    }

    private fun updateToolBarState() {
        if (matchCompany && matchEori && matchMporter && matchVat) {
            mToolBarView.firstTxtEnable = true
        } else {
            mToolBarView.firstTxtEnable = false
        }
    }
}
