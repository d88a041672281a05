/*
 * Supplies the shared base for screens: subclasses give a layout id and fill in initData and
 * initView, which onCreate calls in that order after the layout is set and the activity is
 * registered with AppManager. Loading and error feedback go through loadType, which holds either a
 * StateView supplied by the screen or the LoadDialog that showLoading installs. hideLoad and
 * onRequestError branch on which of the two it currently holds. Entry and back-press transitions
 * are chosen by comparing an int against the animal_* fields, and one lazily built TitleDialog
 * serves every error prompt.
 */
package com.garteza.logistics.base

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.garteza.logistics.AppManager
import com.garteza.logistics.R
import com.garteza.logistics.extensions.myToast
import com.garteza.logistics.net.exception.ExceptionHandle
import com.garteza.logistics.ui.listener.ILoadView
import com.garteza.logistics.view.LoadDialog
import com.garteza.logistics.view.TitleDialog
import com.garteza.logistics.view.stateview.RetryView
import com.garteza.logistics.view.stateview.StateView
import com.jaeger.library.StatusBarUtil
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import me.jessyan.autosize.AutoSizeCompat

abstract class BaseActivity : AppCompatActivity(), IBaseView {

    interface ActivityResumeListener {
        fun activityResume()
    }

    /**
     * Only one listener is kept, so a later setActivityResumeListener replaces the earlier one. It
     * is called on every onResume, including the first.
     */
    private var resumeListener: ActivityResumeListener? = null
    fun setActivityResumeListener(listener: ActivityResumeListener) {
        this.resumeListener = listener
    }


    /**
     * These codes are compared by setEnterAnimal and setExitAnimal, so the three values must stay
     * distinct or the first matching branch wins.
     */
    var animal_right = 1
        protected set
    protected var animal_bottom = 2
    protected var animal_alpha = 3
    /**
     * Starts equal to animal_right, so the exit animation is left_exit_* unless setAnimalType
     * changes it.
     */
    @set:JvmName("assignAnimalType") protected var animalType = 1
    protected var isNeedHideLoads = true
    @JvmName("needHideLoads") protected fun setNeedHideLoads(need: Boolean) { isNeedHideLoads = need }
    var loadType: ILoadView? = null  //初始化mLoadType,可根据需求是否显示LoadingView

    @JvmName("loadTypeView") fun setLoadType(view: ILoadView) { loadType = view }

    private var mLoadDialog: LoadDialog? = null

    private val mTitleDialog by lazy { TitleDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initData and initView so that subclasses can find their views
        // there.
        setContentView(layoutId())
        setStatusColor()
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this)
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        this.resumeListener?.activityResume()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private fun setStatusColor() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE)
    }

    abstract fun layoutId(): Int

    abstract fun initData()

    abstract fun initView()

    protected fun setAnimalType(animalType: Int) {
        this.animalType = animalType
    }

    override fun isNeedHideLoad(): Boolean {
        return isNeedHideLoads
    }

    override fun lifeOwner(): LifecycleOwner {
        return this
    }

    override fun hideLoad() {
        mLoadDialog?.hideLoading()
        // Only a StateView is switched back to its content here, since a LoadDialog is handled by
        // the line above.
        if (this.loadType is StateView) {
            (this.loadType as StateView).showContent()
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so mLoadDialog is non-null from
     * the first showLoading onwards.
     */
    private fun loadDialog(): LoadDialog {
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog(this)
        }
        return mLoadDialog!!
    }

    override fun showLoading(isCancel: Boolean) {
        // Replacing loadType means a StateView set earlier no longer gets showContent or
        // showRetry, and request errors are toasted instead.
        this.loadType = loadDialog()
        this.mLoadDialog?.setCancelable(isCancel)
        this.mLoadDialog?.showLoad()
    }

    /**
     * toast提示
     *str  toast内容
     */
    override fun toastMsg(str: String) {
        // Empty text shows nothing.
        if (str.isEmpty()) return
        myToast(this, str)
    }

    protected fun toastException(e: Throwable) {
        myToast(this, ExceptionHandle.handleException(e))
    }

    /**
     *请求接口异常
     */
    override fun onRequestError(e: Throwable) {

        // With a StateView, the handled message appears as a retry state and any exception from
        // showRetry is dropped. With a LoadDialog, it becomes a toast. When loadType is null,
        // nothing is shown.
        when (this.loadType) {
            is StateView -> try {
                (this.loadType as StateView).showRetry(ExceptionHandle.handleException(e))
            } catch (e: Exception) {
            }
            is LoadDialog -> {
                toastException(e)
            }
        }
    }

    fun initRetryView(msg: String, request: () -> Unit): RetryView {
        return RetryView(this).setRetryTitle(msg).apply {
            setOnClickListener {
                request()
            }
        } as RetryView
    }



    override fun getResources(): Resources {
        // Density is converted on each call before the resources are returned, so every lookup
        // sees the adjusted metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    var enterAnimal = 0
        /**
         * Assigning enterAnimal = 3, for example, stores 3 and runs setEnterAnimal(3), which plays
         * anim_alpha_in with anim_alpha_no.
         */
        @JvmName("assignEnterAnimal") set(value) { field = value; setEnterAnimal(value) }

    /**
     * Values are compared with the animal_* fields. A value matching none of them keeps the
     * default transition.
     */
    fun setEnterAnimal(animalTypes: Int) {
        if (animalTypes == animal_right) {
            overridePendingTransition(R.anim.left_enter_in,
                    R.anim.left_enter_out)
        } else if (animalTypes == animal_alpha) {
            overridePendingTransition(R.anim.anim_alpha_in,
                    R.anim.anim_alpha_no)
        } else if (animalTypes == animal_bottom) {
            this.overridePendingTransition(R.anim.top_enter_in,
                    R.anim.top_enter_out)
        }
    }

    fun showPhoneErrorDialog() {
        // All error dialogs share mTitleDialog, so each call overwrites the title, content and
        // button text before showing it. The button action does nothing.
        mTitleDialog.setContent(getString(R.string.error_phone_title),
                getString(R.string.error_phone_content),
                "确定") {

        }
        mTitleDialog.show()
    }

    fun showPwdErrorDialog() {
        mTitleDialog.setContent(getString(R.string.error_pwd_title),
                getString(R.string.error_pwd_content), "确定"
        ) {

        }
        mTitleDialog.show()
    }


    fun showVerifyErrorDialog() {
        mTitleDialog.setContent(getString(R.string.error_verify_title),
                getString(R.string.error_verify_content),
                "确定"
        ) {}
        mTitleDialog.show()
    }

    fun showRepeatPwdErrorDialog() {
        mTitleDialog.setContent(getString(R.string.error_pwd_repeat_title),
                getString(R.string.error_pwd_repeat_content),
                "确定"
        ) {}
        mTitleDialog.show()
    }

    fun showEmailErrorDialog() {
        mTitleDialog.setContent(getString(R.string.error_email_title),
                getString(R.string.error_email_content),
                "确定") {}
        mTitleDialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so that the override applies to the transition the back
        // press starts.
        setExitAnimal()
    }

    private fun setExitAnimal() {
        if (animalType == animal_right) {
            overridePendingTransition(R.anim.left_exit_in,
                    R.anim.left_exit_out)
        } else if (animalType == animal_alpha) {
            overridePendingTransition(R.anim.anim_alpha_no,
                    R.anim.anim_alpha_out)
        } else if (animalType == animal_bottom) {
            this.overridePendingTransition(R.anim.top_exit_in,
                    R.anim.top_exit_out)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().finishActivity(this)
        // Dismisses a loading dialog that may still be up when the activity goes away.
        hideLoad()
    }
}
