/*
 * Shows the result of a submitted order, with the order id and deposit read from the launching
 * intent, and offers two exits. Each exit posts an EventBusEntry first, so subscribers get the
 * message before this screen goes away. The order button opens the deal detail for this order, and
 * the home button goes back. Both exits close the earlier order-flow screens, either directly or
 * through onBackPressed.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.AppManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.EventBusEntry
import kotlinx.android.synthetic.main.activity_order_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class OrderResultActivity : BaseActivity() {

    /**
     * Taken from the "id" extra in initData and passed on to DealDetailActivity, so it may be null
     * if the extra was absent.
     */
    private var orderId: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_order_result
    }

    override fun initData() {
        setAnimalType(animal_alpha)
        orderId = intent.getStringExtra("id")
        val money = intent.getStringExtra("money")
        tvOrderId.text = "订单编号：$orderId"
        tvMoney.text = "定金：￥$money"
    }

    override fun initView() {
        btnOrder.setOnClickListener {
            // Subscribers get "orderDeal" before the detail screen starts and this activity
            // finishes.
            EventBus.getDefault().post(EventBusEntry().apply {
                msg = "orderDeal"
            })
            startActivity<DealDetailActivity>("id" to orderId)
            closeOrderPages()
            finish()
        }
        btnHome.setOnClickListener {
            EventBus.getDefault().post(EventBusEntry().apply {
                msg = "orderMain"
            })
            // Goes through the overridden onBackPressed, so the order-flow screens are closed here
            // as well.
            onBackPressed()
        }
    }

    /**
     * Asks AppManager to finish each of the six screens that lead up to this result, so that
     * backing out does not return into the order flow.
     */
    private fun closeOrderPages(){
        AppManager.getAppManager().finishActivity(AddOrderNextInfoActivity::class.java)
        AppManager.getAppManager().finishActivity(AddOrderInfoActivity::class.java)
        AppManager.getAppManager().finishActivity(ProductDetailActivity::class.java)
        AppManager.getAppManager().finishActivity(SearchActivity::class.java)
        AppManager.getAppManager().finishActivity(SearchResultActivity::class.java)
        AppManager.getAppManager().finishActivity(ProductListActivity::class.java)
    }

    override fun onBackPressed() {
        // The other screens are closed before the default back handling finishes this one.
        closeOrderPages()
        super.onBackPressed()
    }
}
