/*
 * Drives the billing screens through Robolectric against a backend reached with blocking Retrofit
 * calls, which the tests expect to start each signed-in account with a balance of 10000. Most jobs
 * set up orders, payments or withdrawals straight through the API, then open an activity, tap
 * views found by their text and follow each started activity into the next screen. Results between
 * activities are handed back by hand with Robolectric shadows. Asynchronous screens are polled
 * with waitUntil before anything is asserted. Amounts are traced from the 819 air freight bill
 * through coupons, refunds and withdrawals to the balance.
 */
package com.garteza.logistics

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.garteza.logistics.entry.body.BillDetailBodyEntry
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.body.TiXianBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.BillDetailActivity
import com.garteza.logistics.ui.activity.CloseAccountActivity
import com.garteza.logistics.ui.activity.DealDetailActivity
import com.garteza.logistics.ui.activity.DealServiceDetailActivity
import com.garteza.logistics.ui.activity.FollowCloseAccountActivity
import com.garteza.logistics.ui.activity.FollowOrderPayActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.activity.MoneyDetailActivity
import com.garteza.logistics.ui.activity.MoneyListActivity
import com.garteza.logistics.ui.activity.MoneyManagerActivity
import com.garteza.logistics.ui.activity.PayDetailActivity
import com.garteza.logistics.ui.activity.PayListActivity
import com.garteza.logistics.ui.activity.PayResultActivity
import com.garteza.logistics.ui.activity.SelectActivitiesActivity
import com.garteza.logistics.ui.activity.TiXianActivity
import com.garteza.logistics.ui.fragment.BillFragment
import com.garteza.logistics.ui.fragment.BillSubFragment
import com.garteza.logistics.ui.fragment.CashMoneyListFragment
import com.garteza.logistics.ui.fragment.DealParentFragment
import com.garteza.logistics.ui.fragment.DealServiceSubFragment
import com.garteza.logistics.ui.fragment.DealSubFragment
import com.garteza.logistics.ui.fragment.FrozenMoneyListFragment
import com.garteza.logistics.view.PayBottomDialog
import com.garteza.logistics.view.timePicker.TimePickerView
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The bill tab, bill detail, checkout, payment records, the follow service and its orders, funds,
 * fund flows and withdrawal.
 */
@Config(qualifiers = "h1600dp")
class BillTest : AppTest() {

    /**
     * A getter, so RetrofitManager.service is read again on every use rather than captured once
     * when the test instance is built.
     */
    private val api get() = RetrofitManager.service

    /** An order of the air product 1001 (21 kg at 39: 819, agreement pay allowed) or of [amount] units of [prodId]. */
    private fun order(prodId: Int = 1001, amount: Int = 21): String = api.saveOrder(SaveOrderBodyEntry(prodId,
        custTotalWeight = BigDecimal(amount), custTotalVolume = BigDecimal(amount), custNum = BigDecimal(amount),
        custTotalBox = BigDecimal(amount), receiptContact = "Max", receiptTel = "030123456", receiptAddr = "Berlin")).blockingFirst().data!!.orderId

    /**
     * With no fee every line of the order's bill is returned. Otherwise only lines whose fee
     * equals it exactly as a Double, so 819.0 matches a line of 819. Ids come back in the order
     * the bill lists them.
     */
    private fun lineIds(orderId: String, fee: Double? = null) = api.billDetail(BillDetailBodyEntry(orderId)).blockingFirst()
        .data!!.listAccount!!.filter { fee == null || it.fee == fee }.map { it.id!! }

    /**
     * Throws IllegalStateException unless the balance payment answers code 200. The fee goes both
     * into choosing the lines and, as text such as "819.0", into the amount paid.
     */
    private fun payFromBalance(orderId: String, fee: Double) =
        check(api.leaveMoneyPay(PayBodyEntry(lineIds(orderId, fee), fee.toString())).blockingFirst().code == 200)

    /**
     * Account type 0 in the request; used after payments to check what was really deducted or
     * refunded.
     */
    private fun balance() = api.capitalInfo(CapitalBodyEntry(0)).blockingFirst().data!!.balance!!

    /** Taps what shows [text]: the nearest view around it that takes clicks. */
    private fun View.tap(text: String) {
        // The failure message lists every text found under the view, so a missing label shows what
        // was there instead.
        var v: View = withText(text) ?: throw AssertionError("no \"$text\" in ${texts(this)}")
        // Text views inside rows are often not clickable themselves, so the search climbs parents
        // until one has a listener or is marked clickable.
        while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
        tap(v)
    }

    private fun tap(v: View) {
        // performClick alone only posts work, so idle() runs the main looper and any resulting
        // starts or dialogs before the caller checks them.
        v.performClick()
        idle()
    }

    /** The view with [id] that is not inside a list (list rows reuse ids). */
    private fun View.byId(id: Int): View? = when {
        // The search is depth first and returns the first match in child order.
        this.id == id -> this
        // A RecyclerView is never searched into, even if a row holds the id, so totals in a footer
        // are found instead of a row's field with the same id.
        this is RecyclerView -> null
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).byId(id) }.firstOrNull()
        else -> null
    }

    /**
     * Fails with a cast exception when the id is missing or is not a TextView.
     */
    private fun View.text(id: Int) = (byId(id) as TextView).text.toString()

    private fun Activity.text(id: Int) = root.text(id)

    /**
     * The decor view of the newest dialog, so it must be called after the dialog has shown; an
     * older dialog still open is ignored.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The result [child] finished with goes back to [parent], which started it for a result. */
    private fun giveBack(parent: Activity, child: Activity) {
        // The child finishes only after its own asynchronous work, so the wait comes before
        // reading its result code and data.
        waitUntil("${child.javaClass.simpleName} done") { child.isFinishing }
        // Robolectric does not deliver results between separately started activities, so the
        // parent's onActivityResult is fed the child's start intent, result code and result intent
        // here.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    /** The main screen on its bill tab, showing the all-states page once it lists [orderId]. */
    private fun billTab(orderId: String): Pair<ActivityController<MainActivity>, BillSubFragment> {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before llBill is tapped.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get().findViewById(R.id.llBill))
        val bill = main.get().supportFragmentManager.fragments.filterIsInstance<BillFragment>().single()
        // Page pos 0 is the one covering all states; other pages of the same fragment exist with
        // different pos values.
        val sub = bill.childFragmentManager.fragments.filterIsInstance<BillSubFragment>().first { it.pos == 0 }
        // The list loads asynchronously, so the order number must show before any row is looked
        // up.
        waitUntil("bill list") { sub.view!!.withText(orderId) != null }
        return main to sub
    }

    /** A fee line of the bill list: the row of the nested list that shows [text]. */
    private fun line(sub: BillSubFragment, text: String): View? {
        // Returns null when no view in the page shows the text yet, so callers can poll or assert
        // on the absence.
        var v = sub.view!!.withText(text) ?: return null
        // Climbs until the parent is the list with id rvList, which yields the whole fee line row
        // rather than the text view inside it.
        while ((v.parent as View).id != R.id.rvList) v = v.parent as View
        return v
    }

    /**
     * An empty list when the line is not shown, which lets waitUntil keep polling without a null
     * check.
     */
    private fun lineTexts(sub: BillSubFragment, text: String) = line(sub, text)?.let { texts(it) }.orEmpty()

    /** Checkout from the bill list for the lines selected there; agreed to the terms, coupons loaded. */
    private fun checkout(main: Activity, sub: BillSubFragment): CloseAccountActivity {
        tap(sub.view!!.findViewById(R.id.btnNowPay))
        // follow hands back the activity that btnNowPay started from the main screen.
        val checkout = follow(main, CloseAccountActivity::class.java)
        // The coupon count text ends with the same unit character once coupons have loaded, e.g.
        // "2 张".
        waitUntil("coupons") { checkout.text(R.id.tvActivityNum).endsWith("张") }
        // Checked before llXy is tapped: paying stays disabled until the terms are agreed, and the
        // tap below enables it.
        assertFalse(checkout.findViewById<View>(R.id.btnNext).isEnabled)
        tap(checkout.findViewById(R.id.llXy))
        return checkout
    }

    /** The checkout's pay button, then the pay dialog once the balance is known. */
    private fun payDialog(checkout: Activity): View {
        // The dialog shows only after the balance has loaded, so the wait polls for a showing
        // PayBottomDialog instead of taking whatever dialog is latest.
        tap(checkout.findViewById(R.id.btnNext))
        waitUntil("pay dialog") { (ShadowDialog.getLatestDialog() as? PayBottomDialog)?.isShowing == true }
        return dialog()
    }

    private fun selectCoupon(checkout: Activity, name: String) {
        // Opens the coupon list; the chosen coupon is handed back to the checkout through
        // giveBack.
        tap(checkout.findViewById(R.id.rlActivity))
        val select = follow(checkout, SelectActivitiesActivity::class.java)
        // Tapping a coupon that fits finishes the selection screen; one that does not fit leaves
        // it open, as a later job checks.
        select.root.tap(name)
        giveBack(checkout, select)
    }

    /** The service checkout: coupons loaded, terms agreed, paid from the balance; the result screen. */
    private fun payService(checkout: FollowCloseAccountActivity): PayResultActivity {
        // Same order as checkout(): wait for coupons, agree to the terms, then pay; tapping
        // btnNext before llXy would do nothing.
        waitUntil("coupons") { checkout.text(R.id.tvActivityNum).endsWith("张") }
        tap(checkout.findViewById(R.id.llXy))
        val pay = payDialog(checkout)
        // Picks the balance as the pay method before tvSure confirms it; the result screen follows
        // from the checkout.
        tap(pay.findViewById(R.id.leaveMoneyPay))
        tap(pay.findViewById(R.id.tvSure))
        return follow(checkout, PayResultActivity::class.java)
    }

    /**
     * Submits a service order priced 99 straight through the API and returns its id; the checkout
     * later shows 79 for it.
     */
    private fun serviceOrder() = api.submitFollowOrder(SubmitFollowOrderBodyEntry(null, 1, BigDecimal(99), "year", null, null,
        BigDecimal(99))).blockingFirst().data!!.id!!

    /**
     * Starts the main screen and switches to its personal tab, where the funds and payment record
     * entries are.
     */
    private fun mine(): MainActivity = start(MainActivity::class.java).also { tap(it.findViewById(R.id.llMine)) }

    private fun funds(main: Activity): MoneyManagerActivity {
        // Finds the funds entry by its text on the personal tab and taps the nearest clickable
        // parent.
        main.root.tap("资金管理")
        val funds = follow(main, MoneyManagerActivity::class.java)
        // The state view stays visible while the balance loads; once it is hidden the amounts can
        // be read.
        waitUntil("balance") { funds.findViewById<View>(R.id.mStateView).visibility != View.VISIBLE }
        return funds
    }

    /** Drags [wheel] by [rows] rows, as a finger would. */
    private fun drag(wheel: WheelView, rows: Int) {
        // One timestamp serves the whole gesture, so the moves carry no time between them.
        val t = SystemClock.uptimeMillis()
        // Each move is a sixth of the wheel's height plus one pixel; with a 600 px wheel that is
        // 101 px per move.
        val step = wheel.height / 6f + 1
        // Starts far below the top so that a long upward drag keeps y positive for a while.
        var y = 1000f
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // Two moves per row, each lifting the finger by step; 40 rows make 80 moves, so on a 600
        // px wheel the finger rises 8080 px.
        repeat(rows * 2) { y -= step; wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10f, y, 0)) }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y, 0))
        // The release and any settling scroll run on the looper, so idle() lets the wheel stop
        // before its value is read.
        idle()
    }

    // ------------------------------------------------------------------ jobs

    @Test
    fun billTabCheckoutWithCouponFromBalance() {
        // Each job signs in first, so API calls and screens act for the same account.
        signIn()
        val id = order()
        val (main, sub) = billTab(id)
        // The tab header counts one unpaid line after a single new order.
        assertTrue(texts(main.get().root).contains("待支付（1）"))
        val freight = line(sub, "支付运费")!!
        assertTrue(texts(freight).containsAll(listOf("￥819", "待支付")))
        // Tapping an unpaid line selects it; the footer then shows one line and 819.
        tap(freight)
        assertEquals(listOf("1", "819"), listOf(R.id.tvDealNum, R.id.tvMoney).map { sub.view!!.text(it) })

        val checkout = checkout(main.get(), sub)
        // The checkout offers two coupons for this 819 bill.
        assertEquals("2 张", checkout.text(R.id.tvActivityNum))
        selectCoupon(checkout, "满￥100可用")
        // A coupon of 20 off for at least 100 turns 819 into 799.
        assertEquals("满￥100减20.0", checkout.text(R.id.tvActivityInfo))
        assertEquals("799", checkout.text(R.id.tvMoney))
        val pay = payDialog(checkout)
        // The pay dialog shows the 799 due and the full balance of 10000.0 before any deduction.
        assertTrue(texts(pay).containsAll(listOf("定金：￥799", "账户余额（剩余：￥10000.0）")))
        tap(pay.findViewById(R.id.leaveMoneyPay))
        tap(pay.findViewById(R.id.tvSure))

        val result = follow(checkout, PayResultActivity::class.java)
        assertTrue(texts(result.root).containsAll(listOf("支付成功", "金额：￥799")))
        // The balance loses only the discounted 799, leaving 9201.
        assertEquals(10000 - 799.0, balance(), 0.001)
        tap(result.findViewById(R.id.btnPayPage))
        val detail = follow(result, PayDetailActivity::class.java)
        waitUntil("payment detail") { detail.root.withText("服务单号：$id") != null }
        assertTrue(texts(detail.root).toString(), texts(detail.root).containsAll(listOf("中德空运双清专线", "799", "20")))
        // Both the result and the checkout finish once the payment detail opens, so back goes
        // straight to the main screen.
        assertTrue(result.isFinishing && checkout.isFinishing)
        // the main screen comes back to its bill tab, reloaded
        main.pause().resume()
        waitUntil("paid line") { lineTexts(sub, "支付运费").contains("已支付") }
    }

    @Test
    fun agreementPayThenConfirmRefund() {
        signIn()
        val id = order()
        // Product 1002, one unit, is a rail order; its line is not eligible for agreement pay.
        val rail = order(1002, 1)
        val (main, sub) = billTab(id)
        waitUntil("rail listed") { sub.view!!.withText(rail) != null }
        // the rail line, selected too, is not one for agreement pay: it is left out
        tap(line(sub, lineIds(rail)[0])!!)
        tap(line(sub, lineIds(id)[0])!!)
        tap(sub.view!!.findViewById(R.id.btnAgreement))
        // Only the air line turns to agreement pay; the rail line stays unpaid, as the next
        // assertion checks.
        waitUntil("agreed") { lineTexts(sub, lineIds(id)[0]).contains("协议支付") }
        assertTrue(lineTexts(sub, lineIds(rail)[0]).contains("待支付"))
        // The first main screen is torn down, so the second billTab builds a fresh one that loads
        // the new refund line.
        main.pause().stop().destroy()

        // backend.providerStep with 50 is expected to leave a refund line of 50 on the order's
        // bill.
        backend.providerStep(id, 50.0)
        val (_, sub2) = billTab(id)
        val refund = line(sub2, "仓库收货")!!
        assertTrue(texts(refund).toString(), texts(refund).containsAll(listOf("退款", "￥50", "确认金额")))
        // Tapping the status of the refund line opens a confirmation dialog instead of selecting
        // the line.
        tap(refund.findViewById(R.id.tvBillStatus))
        assertEquals("确认已收到服务商的退款", (dialog().findViewById<TextView>(R.id.tvContent)).text.toString())
        dialog().tap("确认")
        waitUntil("refunded") { lineTexts(sub2, "仓库收货").contains("已退款") }
        // Agreement pay took nothing from the balance, so the confirmed refund of 50 makes 10050.
        assertEquals(10050.0, balance(), 0.001)
    }

    @Test
    fun alipayFailsWechatMissingBalanceNotEnough() {
        signIn()
        val id = order()
        // the balance then equals the bill: it must be above it
        check(api.tiXian(TiXianBodyEntry(BigDecimal(10000 - 819))).blockingFirst().code == 200)
        val (main, sub) = billTab(id)
        tap(line(sub, "支付运费")!!)
        val checkout = checkout(main.get(), sub)
        var pay = payDialog(checkout)
        // With the balance not above the bill, the balance option starts unticked.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.leaveMoneyPay).findViewById<View>(R.id.imgChoose).visibility)
        tap(pay.findViewById(R.id.leaveMoneyPay))
        tap(pay.findViewById(R.id.wxPay))
        tap(pay.findViewById(R.id.tvSure))
        // WeChat is not installed under Robolectric, so confirming gives a toast and no result
        // screen; the dialog must be opened again.
        assertEquals("您还未安装微信客户端", lastToast())

        pay = payDialog(checkout)
        tap(pay.findViewById(R.id.leaveMoneyPay))
        tap(pay.findViewById(R.id.aliPay))
        tap(pay.findViewById(R.id.tvSure))
        val result = follow(checkout, PayResultActivity::class.java)
        // The Alipay path ends on the failure screen for the full 819 under Robolectric.
        assertTrue(texts(result.root).containsAll(listOf("支付失败", "金额：￥819")))
        // The failed payment took nothing: the balance is still 819.
        assertEquals(819.0, balance(), 0.001)
        // The line keeps status "0", the status it had before the failed attempt.
        assertEquals("0", api.billDetail(BillDetailBodyEntry(id)).blockingFirst().data!!.listAccount!![0].status)
    }

    @Test
    fun zeroAmountCouponPaysAndGoesToOrders() {
        signIn()
        val id = order()
        // The freight is paid first; two zero provider steps then add further fee lines, among
        // them the one selected below.
        payFromBalance(id, 819.0)
        repeat(2) { backend.providerStep(id, 0.0) }
        val (main, sub) = billTab(id)
        tap(line(sub, "国际运输")!!)
        val checkout = checkout(main.get(), sub)
        // Only one coupon is offered for this line.
        assertEquals("1 张", checkout.text(R.id.tvActivityNum))
        tap(checkout.findViewById(R.id.rlActivity))
        val select = follow(checkout, SelectActivitiesActivity::class.java)
        select.root.tap("满￥1000可用")
        // The 1000 threshold coupon does not fit this amount, so the selection screen stays open.
        assertFalse("a coupon that does not match can't be chosen", select.isFinishing)
        select.root.tap("满￥0可用")
        giveBack(checkout, select)
        // The zero threshold coupon brings the due amount to 0.
        assertEquals("0", checkout.text(R.id.tvMoney))
        // With nothing due, btnNext goes straight to the result screen without a pay dialog.
        tap(checkout.findViewById(R.id.btnNext))

        val result = follow(checkout, PayResultActivity::class.java)
        assertTrue(texts(result.root).containsAll(listOf("支付成功", "返回")))
        // No payment record exists for a zero payment, so the result hides the button to its page.
        assertEquals(View.INVISIBLE, result.findViewById<View>(R.id.btnPayPage).visibility)
        // The balance still shows only the earlier 819 payment.
        assertEquals(10000 - 819.0, balance(), 0.001)
        tap(result.findViewById(R.id.btnDeal))
        main.pause().resume()
        idle()
        // After btnDeal and a resume, exactly one visible top fragment remains and it is the
        // orders page.
        assertTrue("orders tab", main.get().supportFragmentManager.fragments.single { it.isVisible } is DealParentFragment)
    }

    @Test
    fun paymentRecordsFromMine() {
        signIn()
        val id = order()
        payFromBalance(id, 819.0)
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llMine))
        // The payment records entry is found by its text on the personal tab.
        main.root.tap("支付记录")
        val list = follow(main, PayListActivity::class.java)
        // Rows are recognised by a payment number text starting with PAY; the first such row is
        // opened.
        waitUntil("payment listed") { texts(list.root).any { it.startsWith("支付编号：PAY") } }
        list.root.tap(texts(list.root).first { it.startsWith("支付编号：PAY") })
        val detail = follow(list, PayDetailActivity::class.java)
        waitUntil("paid order") { detail.root.withText("服务单号：$id") != null }
        // The detail of the balance payment shows the 819 and a paid state.
        assertTrue(texts(detail.root).toString(), texts(detail.root).containsAll(listOf("￥819", "已支付")))
    }

    @Test
    fun billDetailSelectsLinesToPay() {
        signIn()
        val id = order()
        payFromBalance(id, 819.0)
        // Two provider steps, 50 then 0, leave a refund line and further fee lines on the order.
        backend.providerStep(id, 50.0); backend.providerStep(id, 0.0)
        val (main, sub) = billTab(id)
        // Tapping the order number opens the bill detail rather than selecting a line.
        sub.view!!.tap(id)
        val detail = follow(main.get(), BillDetailActivity::class.java)
        waitUntil("bill detail") { detail.text(R.id.tvBillNum) == id && detail.root.withText("国际运输") != null }
        // Confirming the refund of 50 from the detail screen shows the same dialog as the bill
        // list.
        tap(detail.root.withText("确认金额")!!)
        assertEquals("确认已收到服务商的退款", dialog().findViewById<TextView>(R.id.tvContent).text.toString())
        dialog().tap("确认")
        waitUntil("refund confirmed") { detail.root.withText("已退款") != null }
        // The totals read 1029 in all, 819 paid and 210 still due.
        assertTrue(texts(detail.root).toString(), texts(detail.root).containsAll(listOf("￥1029", "￥819", "￥210", "该订单正在进行中。")))
        // The paid freight line is tapped too but adds nothing to the selection.
        detail.root.tap("支付运费")
        detail.root.tap("出口报关")
        detail.root.tap("国际运输")
        val bottom = detail.findViewById<View>(R.id.bottomPayView)
        // Only the two unpaid lines count: two lines worth 210.
        assertEquals("2" to "210", bottom.text(R.id.tvDealNum) to bottom.text(R.id.tvMoney))
        assertTrue(detail.findViewById<View>(R.id.btnAgreement).isEnabled)
        tap(detail.findViewById(R.id.btnNowPay))
        val checkout = follow(detail, CloseAccountActivity::class.java)
        // The checkout takes over the detail's selection: two lines, 210.
        assertEquals("2", checkout.text(R.id.tvAccountNum))
        assertEquals("210", checkout.text(R.id.tvMoney))
        // The company name must survive a recreation of the detail screen.
        assertEquals(detail.text(R.id.tvCompanyName), turned(detail).text(R.id.tvCompanyName))
    }

    @Test
    fun buyFollowServiceFromOrderStep() {
        signIn()
        val id = order()
        // the freight paid by agreement: the order is under way
        api.payment(DealPaymentBodyEntry(lineIds(id))).blockingFirst()
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llResource))
        waitUntil("order listed") { main.root.withText("单号: $id") != null }
        main.root.tap("单号: $id")
        val deal = follow(main, DealDetailActivity::class.java)
        waitUntil("follow offered") { deal.root.withText("一键跟单") != null }

        deal.root.tap("一键跟单")
        var offer = follow(deal, FollowOrderPayActivity::class.java)
        waitUntil("service") { offer.text(R.id.tvServiceName) == "一键跟单" }
        // The service is priced 99 with a discounted price of 79.
        assertEquals("99" to "79", offer.text(R.id.tvPrice) to offer.text(R.id.tvDcPrice))
        // Paying stays disabled until imgAgreement is ticked.
        assertFalse(offer.findViewById<View>(R.id.btnPay).isEnabled)
        tap(offer.findViewById(R.id.imgAgreement))
        tap(offer.findViewById(R.id.btnPay))
        var checkout = follow(offer, FollowCloseAccountActivity::class.java)
        // The offer screen finishes once the checkout opens.
        assertTrue(offer.isFinishing)
        // Every shown amount uses the service order just created.
        assertEquals(listOf("￥99", "￥79", "79"), listOf(R.id.tvPrice, R.id.tvDcPrice, R.id.tvMoney).map { checkout.text(it) })
        // left unpaid: buying again goes on with that order
        checkout.finish()
        deal.root.tap("一键跟单")
        offer = follow(deal, FollowOrderPayActivity::class.java)
        waitUntil("service") { offer.text(R.id.tvServiceName) == "一键跟单" }
        tap(offer.findViewById(R.id.imgAgreement))
        tap(offer.findViewById(R.id.btnPay))
        checkout = follow(offer, FollowCloseAccountActivity::class.java)
        // A second purchase reuses the unpaid order and says so with a toast; the discount row is
        // hidden on this path.
        assertEquals("您有未支付的订单，请先完成支付", lastToast())
        assertEquals(View.GONE, checkout.findViewById<View>(R.id.llDcPrice).visibility)
        waitUntil("coupons") { checkout.text(R.id.tvActivityNum).endsWith("张") }
        assertEquals("1 张", checkout.text(R.id.tvActivityNum))

        val result = payService(checkout)
        assertTrue(texts(result.root).containsAll(listOf("支付成功", "金额：￥79")))
        assertEquals(10000 - 79.0, balance(), 0.001)
        // After paying, the order detail's platform product reports flag true.
        assertEquals(true, api.orderDetail(OrderDetailBodyEntry(id)).blockingFirst().data!!.platformProduct!!.flag)
        tap(result.findViewById(R.id.btnDeal))
        // btnDeal finishes the paid checkout and the order detail too.
        assertTrue("back to the orders, not to the paid checkout", checkout.isFinishing && deal.isFinishing)
    }

    @Test
    fun serviceOrdersCancelDetailPay() {
        signIn()
        val first = serviceOrder()
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llResource))
        tap(main.findViewById(R.id.llCenter))
        // The service choice is made from a dialog opened by the title.
        dialog().tap("服务")
        waitUntil("service orders") { main.root.withText(first) != null }
        // The tab headers count the one unpaid service order before it is cancelled.
        assertTrue(texts(main.root).containsAll(listOf("全部（1）", "待支付（1）", "已取消（0）")))
        main.root.tap("取消订单")
        assertEquals("是否确认取消订单", dialog().findViewById<TextView>(R.id.tvContent).text.toString())
        dialog().tap("确定")
        // Once cancelled, the order's pay button is gone from the list.
        waitUntil("cancelled") { main.root.withText("付款") == null }
        // The backend records status "2" for the cancelled service order.
        assertEquals("2", api.dealServiceDetailInfo(DealServiceDetailBodyEntry(first)).blockingFirst().data!!.ysServiceOrderDto!!.status)

        val second = serviceOrder()
        // A second order is shown only after the unpaid tab is tapped again, which reloads it.
        main.root.tap("待支付（1）")
        waitUntil("unpaid tab") { main.root.withText(second) != null }
        var row = main.root.withText(second)!!
        // Climbs from the order number to the row that also holds its detail button.
        while (row.withText("详情") == null) row = row.parent as View
        row.tap("详情")
        val detail = follow(main, DealServiceDetailActivity::class.java)
        waitUntil("detail") { detail.text(R.id.tvOrderNum) == second }
        // The detail shows the unpaid state with the 79 due.
        assertEquals("待支付 ￥79", detail.text(R.id.tvPayState))
        // The bottom bar with the agreement and pay button shows for an unpaid order.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rlBottom).visibility)
        tap(detail.findViewById(R.id.imgAgreement))
        tap(detail.findViewById(R.id.btnPay))
        // The detail starts the same service checkout, paid through payService.
        val result = payService(follow(detail, FollowCloseAccountActivity::class.java))
        assertTrue(texts(result.root).containsAll(listOf("支付成功", "金额：￥79")))
    }

    @Test
    fun fundsOverviewAndWithdraw() {
        signIn()
        val main = mine()
        val funds = funds(main)
        // A fresh account shows 10000 available and nothing frozen.
        assertEquals("10000" to "0", funds.text(R.id.tvBalance) to funds.text(R.id.tvDjMoney))
        tap(funds.findViewById(R.id.btnTiXian))
        val out = follow(funds, TiXianActivity::class.java)
        // The withdrawal screen loads the bank card asynchronously; the wait ends on its tail
        // number.
        waitUntil("bank") { out.text(R.id.tvBankNum) == "尾号 2222 储蓄卡" }
        assertEquals("中国银行" to "可用余额10000.0元", out.text(R.id.tvBankName) to out.text(R.id.tvLeaveMoney))
        val amount = out.findViewById<EditText>(R.id.etMoney)
        // Each bad amount is typed and submitted, and the screen must answer with its own toast.
        for ((typed, message) in listOf("" to "请输入提现金额", "-5" to "提现金额不能为负数", "." to "请输入提现金额",
                "10000.01" to "提现金额不能超过可用余额", "0" to "提现金额必须大于0")) {
            amount.setText(typed)
            tap(out.findViewById(R.id.btnTiXian))
            waitUntil(message) { lastToast() == message }
        }
        // The all amount shortcut fills in the whole balance without decimals.
        tap(out.findViewById(R.id.tvAllMoney))
        assertEquals("10000", amount.text.toString())
        amount.setText("2500")
        tap(out.findViewById(R.id.btnTiXian))
        // A valid amount finishes the screen after the request is accepted.
        waitUntil("withdrawn") { out.isFinishing }
        assertEquals("提现申请已提交", lastToast())
        // The finished withdrawal screen's result goes back by hand so the funds screen reloads.
        shadowOf(funds).receiveResult(out.intent, shadowOf(out).resultCode, shadowOf(out).resultIntent)
        // 2500 withdrawn leaves 7500 available, and the same 2500 shows as frozen.
        waitUntil("new balance") { funds.text(R.id.tvBalance) == "7500" }
        assertEquals("2500", funds.text(R.id.tvDjMoney))
    }

    @Test
    fun fundFlowsFilteredByAmountTypeAndDate() {
        signIn()
        payFromBalance(order(), 819.0)
        // Account flows then hold 10000 in, 819 paid and 2500 withdrawn.
        check(api.tiXian(TiXianBodyEntry(BigDecimal(2500))).blockingFirst().code == 200)
        val funds = funds(mine())
        tap(funds.findViewById(R.id.btnLeaveDetail))
        val flows = follow(funds, MoneyListActivity::class.java)
        waitUntil("flows") { flows.root.withText("+10000.0") != null }
        // Which of the three known amounts are on screen, in list order; income carries a plus
        // sign.
        fun shown() = listOf("+10000.0", "2500.0", "819.0").filter { flows.root.withText(it) != null }
        // the loading dialog is gone and, where rows show, the list has asked for its last page:
        // an answer still on its way would land after the next filter's
        fun loaded() = ShadowDialog.getLatestDialog()?.isShowing != true &&
            (shown().isEmpty() || flows.root.withText("没有更多数据了") != null)
        assertEquals(listOf("+10000.0", "2500.0", "819.0"), shown())
        // Income is 10000.0 and spending 3319.0, which is 819 plus 2500.
        assertEquals("10000.0" to "3319.0", flows.text(R.id.tvShouRu) to flows.text(R.id.tvZhiChu))
        var row: View = flows.root.withText("2500.0")!!
        // Climbs to the row that is a direct child of the list, whose click opens the flow's
        // detail.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The detail opens for the tapped 2500.0 withdrawal.
        assertEquals("2500.0", follow(flows, MoneyDetailActivity::class.java).text(R.id.tvMoney))

        // amounts from 819 to 2500, both ends in
        tap(flows.findViewById(R.id.llScreening))
        // Both bounds are inclusive, so 819 and 2500 both stay and the 10000 income drops out.
        flows.findViewById<EditText>(R.id.minMoneyView).setText("819")
        flows.findViewById<EditText>(R.id.maxMoneyView).setText("2500")
        flows.root.tap("确定")
        // With no income left, the income total reads 0.0.
        waitUntil("by amount") { loaded() && shown() == listOf("2500.0", "819.0") && flows.text(R.id.tvShouRu) == "0.0" }
        // withdrawals only
        tap(flows.findViewById(R.id.llScreening))
        // Reset clears the amount bounds before the withdrawal type is chosen.
        flows.root.tap("重置")
        tap(flows.findViewById(R.id.tvTiXian))
        flows.root.tap("确定")
        // Only the 2500 withdrawal is left, and it makes up all the spending.
        waitUntil("by type") { loaded() && shown() == listOf("2500.0") && flows.text(R.id.tvZhiChu) == "2500.0" }
        assertEquals("0.0", flows.text(R.id.tvShouRu))

        // a day a month ago, then from then to today
        tap(flows.findViewById(R.id.llTime))
        // Tapping the start date shows a date a month back; ending on the same day leaves a one
        // day range.
        flows.root.tap("开始日期")
        val monthAgo = flows.text(R.id.tvStartTime)
        flows.root.tap("结束日期")
        assertEquals(monthAgo, flows.text(R.id.tvEndTime))
        flows.root.tap("确定")
        // Nothing was booked that day, so the empty message shows.
        waitUntil("nothing then") { loaded() && flows.root.withText("未查询到余额记录") != null }
        // The title shows the chosen range with both ends the same day.
        assertEquals("$monthAgo - $monthAgo", flows.text(R.id.tvTime))
        tap(flows.findViewById(R.id.llTime))
        tap(flows.findViewById(R.id.tvEndTime))
        val picker = flows.findViewById<TimePickerView>(R.id.mTimePickerView)
        // The first three wheels are each dragged 40 rows; the assertion below expects today's
        // date after that.
        for (i in 0 until 3) drag(picker.getChildAt(i) as WheelView, 40)
        val today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        assertEquals(today, flows.text(R.id.tvEndTime))
        flows.root.tap("确定")
        // The range now ends today, yet with the type filter still on only the withdrawal shows.
        waitUntil("up to today") { loaded() && shown() == listOf("2500.0") }

        // frozen funds and withdrawal records through the title's menu
        tap(flows.findViewById(R.id.llCenter))
        // The title menu is a dialog; its frozen entry switches the page to the frozen list.
        dialog().tap("冻结明细")
        // The withdrawn 2500 shows frozen with a plus sign.
        waitUntil("frozen") { flows.root.withText("+2500.0") != null }
        tap(flows.findViewById(R.id.llCenter))
        dialog().tap("提现记录")
        // The withdrawal records show the 2500 still being processed, without the plus sign of the
        // frozen list.
        waitUntil("withdrawals") { flows.root.withText("处理中") != null && flows.root.withText("2500.0") != null }
        assertNull(flows.root.withText("+2500.0"))
    }

    // ------------------------------------------------------------------ rules

    @Test
    fun frozenFundsPageOn() {
        signIn()
        // Twelve withdrawals of 1 to 12 give twelve frozen entries and twelve records.
        for (amount in 1..12) check(api.tiXian(TiXianBodyEntry(BigDecimal(amount))).blockingFirst().code == 200)
        val funds = funds(mine())
        tap(funds.findViewById(R.id.btnLeaveDetail))
        val flows = follow(funds, MoneyListActivity::class.java)
        // ten a page: the second page brings the other two, none twice, in the frozen and the cash list alike
        for ((title, cls) in listOf("冻结明细" to FrozenMoneyListFragment::class.java, "提现记录" to CashMoneyListFragment::class.java)) {
            tap(flows.findViewById(R.id.llCenter))
            dialog().tap(title)
            // Each menu choice shows one fragment of the given class, found by type.
            val list = flows.supportFragmentManager.fragments.filterIsInstance(cls).single()
            // The adapter's data list grows as pages arrive, so it is read once and polled.
            val rows = (list.view!!.findViewById<RecyclerView>(R.id.mRvList).adapter as BaseQuickAdapter<*, *>).data
            // The first page brings ten rows; loading the second is awaited before counting.
            waitUntil("$title second page") { rows.size >= 12 }
            // Exactly 12 means the second page added the other two and repeated none.
            assertEquals(title, 12, rows.size)
        }
    }

    @Test
    fun whichLinesCanBePaidTogether() {
        signIn()
        val air = order()
        val rail = order(1002, 1)
        val paid = order(1002, 2)
        // Two rail units cost 2700, twice the 1350 of one, and are paid from the balance.
        payFromBalance(paid, 2700.0)
        // Product 3001 gives the warehouse order, listed under another service type.
        val store = order(3001, 1)
        val (main, sub) = billTab(air)
        waitUntil("all listed") { sub.view!!.withText(rail) != null && sub.view!!.withText(paid) != null }
        val nowPay = sub.view!!.findViewById<View>(R.id.btnNowPay)
        val agreement = sub.view!!.findViewById<View>(R.id.btnAgreement)
        // Footer totals are found with byId, which skips the rows' own fields of the same ids.
        val count = sub.view!!.byId(R.id.tvDealNum) as TextView
        val sum = sub.view!!.byId(R.id.tvMoney) as TextView
        // Nothing is selected yet, so paying is disabled.
        assertFalse(nowPay.isEnabled)

        tap(line(sub, lineIds(rail)[0])!!)
        // One rail unit alone is 1350.
        assertEquals("1" to "1350", count.text.toString() to sum.text.toString())
        assertTrue(nowPay.isEnabled)
        assertFalse("no agreement pay for this product", agreement.isEnabled)
        tap(line(sub, lineIds(air)[0])!!)
        // Adding the 819 air line gives 2169, and agreement pay turns on.
        assertEquals("2" to "2169", count.text.toString() to sum.text.toString())
        assertTrue(agreement.isEnabled)
        tap(line(sub, lineIds(rail)[0])!!)
        // Unselecting the rail line leaves the air line alone: 819.
        assertEquals("1" to "819", count.text.toString() to sum.text.toString())

        // a paid line is not selected: it opens the bill
        tap(line(sub, lineIds(paid)[0])!!)
        // Tapping the paid line does not add it to the selection.
        assertEquals("1", count.text.toString())
        // The paid line starts the bill detail with the order number in the "id" extra.
        val next = shadowOf(main.get()).nextStartedActivity
        assertEquals(BillDetailActivity::class.java.name, next.component!!.className)
        assertEquals(paid, next.getStringExtra("id"))
        // Exactly one activity was started.
        assertNull(shadowOf(main.get()).nextStartedActivity)

        // a status tab lists only its lines; a service type only its orders
        val bill = sub.parentFragment!!
        bill.view!!.tap("已支付（1）")
        // Page pos 4 is the one the paid tab shows.
        val paidPage = bill.childFragmentManager.fragments.filterIsInstance<BillSubFragment>().first { it.pos == 4 }
        waitUntil("paid tab") { paidPage.view!!.withText(paid) != null }
        assertNull(paidPage.view!!.withText(air))
        bill.view!!.tap("国际物流")
        dialog().tap("海外仓")
        // Switching the type to the warehouse service empties the paid page.
        waitUntil("no paid warehouse bills") { paidPage.view!!.withText("暂无账单") != null }
        bill.view!!.tap("全部（1）")
        // The all states page now lists the warehouse order but not the air order.
        waitUntil("warehouse bills") { sub.view!!.withText(store) != null && sub.view!!.withText(air) == null }
        sub.view!!.tap(store)
        val detail = follow(main.get(), BillDetailActivity::class.java)
        waitUntil("warehouse bill") { detail.text(R.id.tvBillNum) == store && detail.root.withText("美西海外仓仓储") != null }
        // The warehouse product part shows the same texts before and after a recreation.
        assertEquals(texts(detail.findViewById(R.id.mHwcProduct)), texts(turned(detail).findViewById(R.id.mHwcProduct)))
    }

    /** [detail] opened again and turned once its bill is in: the system recreates it, order part and all. */
    private fun turned(detail: Activity): Activity {
        // A second instance from the same intent, so it loads the same bill on its own.
        val again = Robolectric.buildActivity(BillDetailActivity::class.java, detail.intent).setup()
        // Both the bill number and the fragments must be in place before recreate, or the
        // recreated screen would have nothing to restore.
        waitUntil("bill again") { again.get().root.withText(detail.text(R.id.tvBillNum)) != null && again.get().supportFragmentManager.fragments.isNotEmpty() }
        // recreate destroys and rebuilds the activity with its saved state; the rebuilt instance
        // is returned.
        return again.recreate().get()
    }

    /** A turn of the device recreates the order and bill tabs with the filters they were made with. */
    @Test
    fun tabsSurviveRecreation() {
        signIn()
        // Built with a controller, not start(), so the activity can be recreated.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get().findViewById(R.id.llResource))
        tap(main.get().findViewById(R.id.llCenter))
        // Choosing the service type makes the service order pages exist alongside the bill tab.
        dialog().tap("服务")
        tap(main.get().findViewById(R.id.llBill))
        // Collects fragments recursively through every child fragment manager, parents before
        // their children.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // The recreated main screen's whole fragment tree is collected.
        val restored = all(main.recreate().get().supportFragmentManager)
        // Each pair is service type and state, null state for the all page; seven distinct pages
        // come back.
        assertEquals(setOf("0/null", "0/0", "0/1", "0/4", "0/5", "0/6", "0/7"),
            restored.filterIsInstance<DealSubFragment>().map { "${it.sevType}/${it.state}" }.toSet())
        // The service order pages come back with the states null, 0, 1 and 2.
        assertEquals(setOf(null, "0", "1", "2"), restored.filterIsInstance<DealServiceSubFragment>().map { it.state }.toSet())
        // A list, not a set: bill pages must come back once each, in order, positions 0 to 5.
        assertEquals((0..5).toList(), restored.filterIsInstance<BillSubFragment>().map { it.pos })
    }
}
