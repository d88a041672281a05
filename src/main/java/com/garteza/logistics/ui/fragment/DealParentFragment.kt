/*
 * Hosts four order-list child fragments in one container and switches between them through a type
 * picker dialog opened by the toolbar's center click. The first DealFragment is added when the
 * view is set up. Each pick hides the fragment at lastPos, shows or adds the chosen one, then
 * stores its index in lastPos. requestCurrentPageData forwards a refresh to whichever child
 * lastPos points at.
 */
package com.garteza.logistics.ui.fragment

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.view.BottomSevTypeDialog
import kotlinx.android.synthetic.main.fragment_deal_parent.*

class DealParentFragment : BaseFragment() {

    private var mBottomDialog: BottomSevTypeDialog? = null
    private var tabIndex = 0
    // Index into mFragments of the child now shown; replaceFragment reads it to find the fragment
    // to hide, so it must be updated after each switch.
    private var lastPos: Int = 0
    private var mFragments = mutableListOf<BaseFragment>()

    override fun pageLayoutId(): Int {
        return R.layout.fragment_deal_parent
    }

    override fun initView() {
        mToolBarView.setTitle("订单列表")
        mToolBarView.setTypeTxt("国际物流")

        setStateLoadType(IRvView())

        initFragments()
        initClickView()
    }

    override fun lazyLoad() {

    }

    private fun initFragments() {
        // The dialog listener's index mapping and lastPos both depend on this list order.
        mFragments.add(DealFragment("0"))
        mFragments.add(DealFragment("2"))
        mFragments.add(DealFragment("1"))
        mFragments.add(DealServiceFragment())

        mToolBarView.setTitle("订单列表")

    }

    private fun initClickView() {

        mToolBarView.setCenterClick { txt ->

            if (mBottomDialog == null) {
                mBottomDialog = BottomSevTypeDialog(context!!, false)
            }
            // The listener is set again on every click; a type outside the four cases only changes
            // the toolbar text.
            mBottomDialog!!.setItemSelectListener { txt, type ->
                mToolBarView.setTypeTxt(txt)

                // type "1" is the third list, type "2" the second
                when (type) {
                    "0" -> {
                        replaceFragment(mFragments[0])
                        // Set after replaceFragment, because that call hides mFragments[lastPos];
                        // setting it first would hide the fragment being shown.
                        lastPos = 0
                    }
                    "1" -> {
                        replaceFragment(mFragments[2])
                        lastPos = 2
                    }
                    "2" -> {
                        replaceFragment(mFragments[1])
                        lastPos = 1
                    }
                    "service" -> {
                        replaceFragment(mFragments[3])
                        lastPos = 3
                    }
                }

            }
            mBottomDialog!!.show()

        }


        // Shows the first child at start, which matches the initial lastPos of 0.
        childFragmentManager.beginTransaction().add(R.id.flContainer, mFragments[0]).commit()


    }

    fun setTabIndex(index: Int) {
        tabIndex = index
    }

    internal fun replaceFragment(fragment: BaseFragment) {
        val transaction = childFragmentManager.beginTransaction()
        // An already-added fragment is only unhidden, so a child keeps its state across switches
        // instead of being added again.
        if (fragment.isAdded) {
            transaction.hide(mFragments[lastPos]).show(fragment).commit()
        } else {
            transaction.hide(mFragments[lastPos]).add(R.id.flContainer, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        mToolBarView.notifyMsgNum()
    }

    fun requestCurrentPageData() {
        when (mFragments[lastPos]) {
            is DealFragment -> (mFragments[lastPos] as DealFragment).requestCurrentData()
            is DealServiceFragment -> (mFragments[lastPos] as DealServiceFragment).requestCurrentData()
        }
    }
}
