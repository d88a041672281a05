/*
 * Gives fragments the same IBaseView behaviour as BaseActivity by forwarding loading, toast and
 * error calls to the host activity, which onAttach requires to be a BaseActivity. Data loads
 * lazily: lazyLoad runs once, when the view exists and the fragment is visible to the user. It
 * fires from whichever of onViewCreated or setUserVisibleHint(true) comes second.
 */
package com.garteza.logistics.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.garteza.logistics.ui.listener.ILoadView
import com.garteza.logistics.view.stateview.RetryView

abstract class BaseFragment : Fragment(), IBaseView {

    private var mActivity: BaseActivity? = null

    private var isViewPrepare = false

    interface FragmentResumeListener {
        fun fragmentResume()
    }

    private var resumeListener: FragmentResumeListener? = null
    fun setFragmentResumeListener(listener: FragmentResumeListener) {
        this.resumeListener = listener
    }

    var animal_right = 1
        protected set
    var animal_bottom = 2
        protected set
    protected var animal_alpha = 3
    /**
     * Only ever set to true, so lazyLoad runs at most once per fragment instance.
     */
    private var hasLoadData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(pageLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    override fun isNeedHideLoad(): Boolean {
        // Without an attached activity, the answer defaults to true.
        return mActivity?.isNeedHideLoad() ?: true
    }

    /**
     * 布局
     */
    abstract fun pageLayoutId(): Int

    override fun lifeOwner(): LifecycleOwner {
        return this
    }

    private fun lazyLoadDataIfPrepared() {
        // Each of the three checks blocks one case: a hidden fragment, a view not yet created, or
        // data already loaded.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onResume() {
        super.onResume()
        this.resumeListener?.fragmentResume()
    }

    fun initRetryView(msg: String, request: () -> Unit): RetryView? {
        return RetryView(this.context).setRetryTitle(msg).apply {
            setOnClickListener {
                request()
            }
        } as RetryView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BaseActivity fails here with a ClassCastException.
        mActivity = context as BaseActivity
    }

    fun setStateLoadType(view: ILoadView) {
        // Points the activity's loadType at the view, so the activity's hideLoad and
        // onRequestError then drive it.
        this.mActivity?.loadType = view
    }

    /**
     * This and the forwarding methods below do nothing once onDetach has cleared mActivity.
     */
    override fun onRequestError(e: Throwable) {
        mActivity?.onRequestError(e)
    }

    override fun toastMsg(str: String) {
        mActivity?.toastMsg(str)
    }

    override fun hideLoad() {
        mActivity?.hideLoad()
    }

    override fun showLoading(isCancel: Boolean) {
        mActivity?.showLoading(isCancel)
    }

    var enterAnimal = 0
        /**
         * The code is matched against the activity's animal_* fields, not this fragment's.
         */
        @JvmName("assignEnterAnimal") set(value) { field = value; setEnterAnimal(value) }

    fun setEnterAnimal(animalTypes: Int) {
        mActivity?.setEnterAnimal(animalTypes)
    }

    override fun onDetach() {
        super.onDetach()
        this.mActivity = null
    }
}
