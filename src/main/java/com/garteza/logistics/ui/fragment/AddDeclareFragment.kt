/*
 * Lets the user build a customs declaration: it adds item rows to the declare list, fills the
 * company fields from a company picked in CompanyTaxActivity, and closes through the host
 * activity. The company pick is a request/result round trip keyed by request code 100 and result
 * code 101.
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.CompanyEntry
import com.garteza.logistics.ui.activity.AddGoodsActivity
import com.garteza.logistics.ui.activity.CompanyTaxActivity
import kotlinx.android.synthetic.main.fragment_add_declare.*

/**
 * 报关信息
 */
class AddDeclareFragment : BaseFragment() {

    override fun pageLayoutId(): Int {
        return R.layout.fragment_add_declare
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        llAdd.setOnClickListener {
            mDeclareViews.addItemView()
        }
        llCompanyTax.setOnClickListener {
            val intent = Intent(context, CompanyTaxActivity::class.java)
            intent.putExtra("type", "declare")
            // Request code 100 must match the check in onActivityResult. The "declare" type extra
            // is passed on to CompanyTaxActivity.
            startActivityForResult(intent, 100)
        }
        // Casts context to AddGoodsActivity, so this fragment must be hosted by that activity.
        btnNext.setOnClickListener {
            (context as AddGoodsActivity).onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            // The result intent must carry a CompanyEntry under "data", because the non-null cast
            // fails when the extra is absent.
            val entry = data?.getSerializableExtra("data") as CompanyEntry
            etCompanyName.setText(entry.companyName)
            etMportter.setText(entry.mporter)
            etEori.setText(entry.eori)
            etVat.setText(entry.vat)
        }
    }


}
