/*
 * Shows the goods input form. Its Next button only validates the goods container and shows a toast
 * when input is incomplete.
 */
package com.garteza.logistics.ui.fragment

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_add_goods.*

class AddGoodsFragment : BaseFragment() {

    override fun pageLayoutId(): Int {
        return R.layout.fragment_add_goods
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        btnNext.setOnClickListener { saveData() }

        // Passes a no-op listener, so changes in the container trigger nothing here.
        mGoodsContainer.initViewAndListener { _, _, _ -> }
    }

    /**
     * 校验输入是否完整
     */
    private fun saveData() {
        // A failed check only shows a toast, and a passing check does nothing further.
        if (!mGoodsContainer.checkValueIsNotEmpty()) {
            toastMsg("信息不能为空或必须大于0")
        }
    }
}
