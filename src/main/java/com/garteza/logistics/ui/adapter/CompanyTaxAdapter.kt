/*
 * Shows one company per row with its name and three ProductInfoView fields filled from mporter,
 * eori and vat.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.CompanyEntry
import com.garteza.logistics.view.ProductInfoView

class CompanyTaxAdapter(layoutResId: Int = R.layout.item_company_tax, data: MutableList<CompanyEntry>)
    : BaseQuickAdapter<CompanyEntry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CompanyEntry) {
        // tvEdit, ivIcon and tvDel are registered as child click targets, so the host tells edit,
        // icon and delete taps apart by view id in the adapter's item child click listener.
        helper.setText(R.id.tvCompanyName, item.companyName)
                .addOnClickListener(R.id.tvEdit)
                .addOnClickListener(R.id.ivIcon)
                .addOnClickListener(R.id.tvDel)
        helper.getView<ProductInfoView>(R.id.tvProductMporter).setInfo(item.mporter)
        helper.getView<ProductInfoView>(R.id.tvProductEori).setInfo(item.eori)
        helper.getView<ProductInfoView>(R.id.tvProductVat).setInfo(item.vat)
    }
}
