/*
 * Loads the full country list for the attached view through CountryModel by requesting the single
 * key CountryAll.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.mvp.contract.CountryContract
import com.garteza.logistics.mvp.model.CountryModel
import com.garteza.logistics.net.BaseObserve

class CountryPresenter : BasePresenter<CountryContract.View>(), CountryContract.Presenter {

    private val mModel: CountryModel by lazy { CountryModel() }

    override fun countryList() {
        checkViewAttached()
        val entry = CountryBodyEntry(arrayListOf("CountryAll"))
        mModel.countryList(mRootView!!, entry)
            .subscribe(BaseObserve(mRootView,
                {
                    // Order matters here. A non-200 code is reported as a failure first. A 200
                    // reply with no data or no CountryAll list only hides the loading state.
                    // Otherwise the list goes to countryListSuccess, and the earlier null check
                    // lets it.data be read directly.
                    when {
                        it.code != 200 -> mRootView!!.countryListFail(it.message ?: "")
                        it.data?.CountryAll == null -> mRootView!!.hideLoad()
                        else -> mRootView!!.countryListSuccess(it.data.CountryAll)
                    }
                },
                { _, _ ->

                }
            ))
    }


}
