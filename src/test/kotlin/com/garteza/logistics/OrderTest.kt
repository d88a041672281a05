/*
 * Robolectric tests of the address book, placing logistics and warehouse orders, the orders tab,
 * order detail with its process actions, and follow jobs, run on a screen 2000dp high so more of
 * each list is laid out at once. Screens are driven by tapping views found by their text, climbing
 * to the nearest clickable parent. Screens started for a result hand it back through giveBack.
 * Orders, addresses, payments and the follow service are created straight through
 * RetrofitManager.service, and detail(id) reads the order back after UI steps. open() builds each
 * started detail screen while IO-scheduler work is held in a TestScheduler, releasing it only
 * after the first layout.
 */
package com.garteza.logistics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.body.DealCancelBodyEntry
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.*
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.AddOrderInputView
import com.garteza.logistics.view.LoginEditView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.math.BigDecimal

/** Address book, placing orders, the orders tab, order detail and process actions, follow jobs. */
@Config(qualifiers = "h2000dp")
class OrderTest : AppTest() {

    /**
     * Read on each use, so every call goes through the service as it is set up at that moment.
     */
    private val api get() = RetrofitManager.service

    // ------------------------------------------------------------------ jobs

    @Test
    fun addressBookAddEditDeleteFromMine() {
        signIn(false)
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llMine))
        // runCatching turns a missing or unreadable user cookie into null, so the wait polls until
        // the user's id can be read.
        waitUntil("user info") { runCatching { StrUtils.readUserInfoCookie().id }.getOrNull() != null }
        main.root.tap("地址本")
        val book = follow(main, AddressBookActivity::class.java)
        tap(book.findViewById(R.id.tvFirstTxt))
        val add = follow(book, AddressBookFixActivity::class.java)
        val save = add.findViewById<View>(R.id.tvFirstTxt)
        type(add, R.id.etName, "张三"); add.findViewById<EditText>(R.id.etPhoneView).setText("13800001111")
        type(add, R.id.etProvince, "广东"); type(add, R.id.etCity, "深圳")
        type(add, R.id.etAddress, "南山路1号"); type(add, R.id.etCode, "518000")
        // All other fields are filled, so only the missing country can keep save disabled.
        assertFalse("save needs a country", save.isEnabled)
        tap(add.findViewById(R.id.rlCountry))
        // The country comes from CountryActivity, tapped by its name and handed back.
        pick(add, CountryActivity::class.java, "中国")
        tap(save)
        giveBack(book, add)
        // The book shows the address as country, province, city and street joined by spaces.
        waitUntil("new address listed") { texts(book.root).any { it.contains("中国 广东 深圳 南山路1号") } }

        book.root.tap("编辑")
        val edit = follow(book, AddressBookFixActivity::class.java)
        type(edit, R.id.etName, "李四"); type(edit, R.id.etProvince, "浙江"); type(edit, R.id.etCity, "杭州")
        tap(edit.findViewById(R.id.tvFirstTxt))
        giveBack(book, edit)
        assertTrue(texts(book.root).contains("李四"))
        assertTrue(texts(book.root).toString(), texts(book.root).any { it.contains("中国 浙江 杭州 南山路1号") })
        // The server still holds exactly one address, now with the new contact.
        assertEquals("李四", addresses().single().contact)

        book.root.tap("删除")
        // Deletion is confirmed by a toast; afterwards both the screen and the server list are
        // empty.
        waitUntil("deleted") { lastToast() == "删除成功" }
        assertFalse(texts(book.root).contains("李四"))
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun orderLogisticsProductThenViewIt() {
        signIn()
        // Addresses in CN, DE and US; for product 1001 only the DE one may be offered as receiver.
        address("CN", "发货人"); address("DE", "收货人"); address("US", "美国人")
        // Built first so it can be resumed at the end and list the new order.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val product = start(ProductDetailActivity::class.java, Intent().putExtra("id", 1001))
        waitUntil("product") { product.root.withText("中德空运双清专线") != null }
        tap(product.findViewById(R.id.btnBuy))
        val form = follow(product, AddOrderInfoActivity::class.java)
        val next = form.findViewById<View>(R.id.btnOrder)
        // Ticks the agreement; it is unticked and ticked again below to show the order button
        // depends on it.
        tap(form.findViewById(R.id.llImgCheck))
        tap(form.findViewById(R.id.mSenderInfo))
        val receivers = follow(form, AddressBookActivity::class.java)
        waitUntil("receivers") { receivers.root.withText("收货人") != null }
        assertNull("only addresses in the destination", receivers.root.withText("发货人"))
        receivers.root.tap("收货人")
        giveBack(form, receivers)
        // With the receiver chosen but no shipper, the order button stays disabled.
        assertFalse("shipper needed", next.isEnabled)
        tap(form.findViewById(R.id.mLanInfo))
        pick(form, AddressBookActivity::class.java, "发货人")
        assertTrue(next.isEnabled)
        tap(form.findViewById(R.id.llImgCheck))
        assertFalse("agreement needed", next.isEnabled)
        tap(form.findViewById(R.id.llImgCheck))
        tap(next)

        val amounts = follow(form, AddOrderNextInfoActivity::class.java)
        input(amounts, R.id.mWeightView, "50")
        // 50 kg gives a deposit of 1950, that is 39 per kg.
        assertEquals("1950", amounts.text(R.id.tvDealMoney))
        tap(amounts.findViewById(R.id.btnNext))
        val result = follow(amounts, OrderResultActivity::class.java)
        // The order id is the result screen's text with its label prefix removed.
        val id = result.text(R.id.tvOrderId).removePrefix("订单编号：")
        assertEquals("定金：￥1950", result.text(R.id.tvMoney))
        with(detail(id)) {
            assertEquals("收货人", receiptContact); assertEquals("发货人", senderContact)
            assertEquals(1950.0, wantFee!!, 0.001)
        }

        // Going to the detail from the result closes the product, form and result screens.
        tap(result.findViewById(R.id.btnOrder))
        val deal = open(result, DealDetailActivity::class.java).get()
        assertTrue("order pages closed", product.isFinishing && form.isFinishing && result.isFinishing)
        waitUntil("detail") { texts(deal.root).containsAll(listOf("收货人", "发货人", "DE 路 8 号")) }
        // Resuming the main screen reloads its orders tab, which must then list the order by its
        // number.
        main.pause().resume()
        waitUntil("orders tab lists it") { main.get().root.withText("单号: $id") != null }
    }

    @Test
    fun orderWarehouseProductThenGoHome() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // llResource is the orders tab; switching to it first lets the test check that going home
        // switches back.
        tap(main.get().findViewById(R.id.llResource))
        val product = start(ProductDetailActivity::class.java, Intent().putExtra("id", 3001))
        waitUntil("product") { product.root.withText("美西海外仓仓储") != null }
        tap(product.findViewById(R.id.btnBuy))
        val form = follow(product, HwcOrderActivity::class.java)
        input(form, R.id.mNumView, "25")
        // 25 cbm gives 2500, that is 100 per cbm.
        assertEquals("2500", form.text(R.id.tvDealMoney))
        assertFalse(form.findViewById<View>(R.id.btnOrder).isEnabled)
        tap(form.findViewById(R.id.llImgCheck))
        // With the agreement ticked but the quantity empty, ordering shows the 1cbm minimum.
        input(form, R.id.mNumView, "")
        tap(form.findViewById(R.id.btnOrder))
        assertEquals("不能低于最低起订量1cbm", lastToast())
        input(form, R.id.mNumView, "25")
        tap(form.findViewById(R.id.btnOrder))
        val result = follow(form, OrderResultActivity::class.java)
        val id = result.text(R.id.tvOrderId).removePrefix("订单编号：")
        assertEquals(2500.0, detail(id).wantFee!!, 0.001)
        tap(result.findViewById(R.id.btnHome))
        assertTrue(result.isFinishing)
        main.pause().resume()
        // Destructuring takes the first two fragments as home and orders; after going home the
        // first must be visible and the second hidden.
        val (home, orders) = main.get().supportFragmentManager.fragments
        assertTrue("home tab", home.isVisible); assertFalse(orders.isVisible)
    }

    @Test
    fun ordersTabByTypeAndStatusThenDetail() {
        signIn()
        // One cancelled and one open logistics order of product 1001, and a warehouse order of
        // 3001 that the default list must leave out.
        val cancelled = order(1001, 30.0)
        api.cancelDeal(DealCancelBodyEntry(cancelled, "不要了")).blockingFirst()
        val open = order(1001, 40.0)
        val warehouse = order(3001, 5.0)
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llResource))
        waitUntil("all orders") { main.root.withText("单号: $open") != null }
        assertTrue(main.root.withText("单号: $cancelled") != null)
        assertNull("other types apart", main.root.withText("单号: $warehouse"))
        // Tab labels carry counts: two in all, one not yet effective, one cancelled.
        assertTrue(texts(main.root).containsAll(listOf("全部（2）", "未生效（1）", "已取消（1）")))

        main.root.tap("已取消（1）")
        waitUntil("cancelled tab") { visibleRows(main).contains("单号: $cancelled") }
        assertFalse(visibleRows(main).contains("单号: $open"))

        // llCenter gets a down and up at its centre instead of performClick; the dialog it opens
        // offers tvHwc for warehouse orders.
        touch(main, main.findViewById(R.id.llCenter))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvHwc))
        waitUntil("warehouse orders") { visibleRows(main).contains("单号: $warehouse") }
        main.root.tap("单号: $warehouse")
        val deal = open(main, DealDetailActivity::class.java).get()
        waitUntil("other-kind detail") { deal.root.withText("支付仓储费") != null }
        assertTrue(deal.supportFragmentManager.fragments.any { it is com.garteza.logistics.ui.fragment.DealDetailOtherFragment })
    }

    @Test
    fun ordersPageByTen() {
        signIn()
        // Eleven orders with distinct weights, one more than a page.
        val ids = (1..11).map { order(1001, 21.0 + it) }
        val main = start(MainActivity::class.java)
        tap(main.findViewById(R.id.llResource))
        // The wait expects the last created order on the first page.
        waitUntil("first page") { main.root.withText("单号: ${ids.last()}") != null }
        // The second fragment of the main screen holds the orders list.
        val list = main.supportFragmentManager.fragments[1].view!!.findViewById<RecyclerView>(R.id.mRvList)
        val rows = list.adapter as BaseQuickAdapter<*, *>
        assertEquals(10, rows.data.size)
        // Scrolling to position 10 loads the next page, which brings the adapter to 11 rows.
        list.scrollToPosition(10); idle()
        waitUntil("second page") { rows.data.size == 11 }
    }

    @Test
    fun detailInfoProcessAndContract() {
        signIn()
        val id = order(1001, 50.0)
        val deal = openDetail(id).get()
        assertTrue(texts(deal.root).containsAll(listOf("揽", "送", "订单信息", "流程操作", "支付运费", "取消订单")))
        // A fresh order has not taken effect, so each of its seven process steps reads '尚未开始'.
        assertEquals("not effective: no step begun", 7, deal.root.count("尚未开始"))
        deal.root.tap("电子协议编号：" + detail(id).contractId)
        val pdf = follow(deal, PdfActivity::class.java)
        val url = shadowOf(pdf.findViewById<android.webkit.WebView>(R.id.mWebview)).lastLoadedUrl
        // The PDF screen's WebView loads a URL ending in the encoded download path followed by the
        // contract id.
        assertTrue(url, url.endsWith(Uri.encode("/api/v1/order/downloadeletpprotoctol?id=") + detail(id).contractId))
    }

    @Test
    fun cancelOrderRefreshesDetailAndList() {
        signIn()
        val id = order(1001, 50.0)
        val (main, detailC) = openDetailFromMain(id)
        detailC.get().root.tap("取消订单")
        val cancel = follow(detailC.get(), DealCancelActivity::class.java)
        val submit = cancel.findViewById<View>(R.id.tvFirstTxt)
        // The remark is padded with spaces; the server must store it trimmed, as the originMessage
        // check shows.
        cancel.findViewById<EditText>(R.id.etMark).setText("  地址有误  ")
        // A remark alone leaves submit disabled; a reason from the dialog is needed.
        assertFalse("reason needed", submit.isEnabled)
        tap(cancel.findViewById(R.id.mChooseReason))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv2))
        tap(submit)
        waitUntil("cancelled") { lastToast() == "取消成功" }
        assertTrue(cancel.isFinishing)
        // The server holds status '6' for the cancelled order.
        assertEquals("6", detail(id).status)
        assertEquals("地址有误", detail(id).orderCancel?.originMessage)
        // Resuming the detail reloads it: the remark shows and the cancel block is hidden.
        detailC.pause().resume()
        waitUntil("cancel info") { detailC.get().root.withText("地址有误") != null }
        assertEquals(View.GONE, detailC.get().findViewById<View>(R.id.rlHandleCancel).visibility)
        main.pause().resume()
        waitUntil("list refreshed") { main.get().root.withText("已取消") != null }
    }

    @Test
    fun confirmReceiptAfterExtendingOnce() {
        signIn()
        val id = effectiveOrder()
        // Four provider steps are completed on the backend before the receipt actions are checked.
        repeat(4) { backend.providerStep(id, 0.0) }
        val deal = openDetail(id).get()
        assertEquals(View.GONE, deal.findViewById<View>(R.id.rlHandleCancel).visibility)
        // The KHQR step's auto time before the extension.
        val khqr = detail(id).processList!!.first { it.processCode == "KHQR" }
        deal.root.tap("延长收货时间")
        dialogTap("确认")
        // The extension is allowed once: the flag turns true and its button disappears.
        waitUntil("extended") { detail(id).isHasBeenExtended == true && deal.root.withText("延长收货时间") == null }
        // Exactly seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
        assertEquals(khqr.autoTime!! + 7 * 24 * 3600 * 1000L, detail(id).processList!!.first { it.processCode == "KHQR" }.autoTime)

        deal.root.tap("确认完成")
        assertEquals("确认已收到货物？", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent)).text.toString())
        dialogTap("确认")
        // Confirming receipt sets the KHQR step's status to '1'.
        waitUntil("confirmed") { detail(id).processList!!.first { it.processCode == "KHQR" }.status == "1" }
        waitUntil("button gone") { deal.root.withText("确认完成") == null }
    }

    @Test
    fun leaveMessageAndFileOnStep() {
        signIn()
        val id = effectiveOrder()
        val detailC = openDetail(id)
        detailC.get().root.tap("留言/上传附件")
        val msg = follow(detailC.get(), MessageActivity::class.java)
        // A small file with a PDF header in the cache directory serves as the attachment.
        val file = File(msg.cacheDir, "packing.pdf")
        file.writeBytes("%PDF-1.4 packing list".toByteArray())
        tap(msg.findViewById(R.id.llAdd))
        dialogTap("选择文件")
        // The picker must be ACTION_GET_CONTENT; the file URI is handed back as the chosen item.
        val pick = shadowOf(msg).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(msg).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil("uploaded") { lastToast() == "上传成功" }
        msg.findViewById<EditText>(R.id.etMessage).setText("货已备好")
        tap(msg.findViewById(R.id.btnSure))
        waitUntil("sent") { lastToast() == "留言成功" && msg.isFinishing }
        val step = detail(id).processList!!.first { it.status == "0" }
        // Type '2' messages on the step in progress: the upload comes first as a URL, the text
        // second.
        val sent = step.messages!!.filter { it.type == "2" }.map { it.message }
        assertEquals("货已备好", sent[1])
        // Reading the uploaded URL must give back the file's content.
        assertEquals(file.readText(), java.net.URL(sent[0]).readText())
        detailC.pause().resume()
        waitUntil("shown on the step") { detailC.get().root.withText("货已备好") != null }
        // The step shows the attachment's size in bytes followed by B.
        assertNotNull("file size", detailC.get().root.withText("${file.length()}B"))
    }

    @Test
    fun feeDetailsOfStep() {
        signIn()
        val id = effectiveOrder()
        val deal = openDetail(id).get()
        deal.root.tap("费用明细")
        val fees = follow(deal, OtherMoneyDetailActivity::class.java)
        waitUntil("fee lines") { texts(fees.root).any { it.startsWith("费用项：运费") } }
        // The freight line shows the 1950 deposit and the product name as its note.
        assertTrue(texts(fees.root).any { it.contains("金额：￥1950") && it.contains("备注：中德空运双清专线") })
    }

    @Test
    fun openListAndEndFollowJob() {
        signIn()
        val id = effectiveOrder()
        val deal0 = openDetail(id).get()
        // Before the service is bought, the detail offers '一键跟单'; after buying, a reopened detail
        // offers '开启一键跟单'.
        assertTrue("not bought yet", deal0.root.withText("一键跟单") != null)
        buyFollowService()
        val detailC = openDetail(id)
        detailC.get().root.tap("开启一键跟单")
        val open = follow(detailC.get(), OpenFollowOrderActivity::class.java)
        open.findViewById<EditText>(R.id.etMark).setText("请加急")
        // The remark alone leaves the button disabled; a reason from the dialog is needed.
        assertFalse(open.findViewById<View>(R.id.btnSure).isEnabled)
        tap(open.findViewById(R.id.mChooseReason))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv1))
        tap(open.findViewById(R.id.btnSure))
        waitUntil("opened") { lastToast() == "开启成功" && open.isFinishing }
        detailC.pause().resume()
        val deal = detailC.get()
        waitUntil("running") { deal.root.withText("结束跟单") != null }

        deal.root.tap("查看跟单详情")
        val jobs = follow(deal, FollowOrderListActivity::class.java)
        idle()
        // The job list must show the reason text checked here; on failure the message lists all
        // texts.
        assertTrue(texts(jobs.root).toString(), texts(jobs.root).any { it.contains("计划有变，不需要了") })

        deal.root.tap("结束跟单")
        dialogTap("确定")
        waitUntil("ended") { lastToast() == "已结束跟单" }
        // Ending sets the last job's status to '2', and the open button comes back.
        assertEquals("2", detail(id).ysJobDtos!!.last().status)
        waitUntil("can open again") { deal.root.withText("开启一键跟单") != null }
    }

    // ------------------------------------------------------------------ rules

    @Test
    fun orderQuantityLimitsAndTierPrice() {
        signIn()
        // Product 1001 from the API feeds the amounts screen directly.
        val product = api.productDetail(ProductDetailBodyEntry(1001)).blockingFirst().data
        val amounts = start(AddOrderNextInfoActivity::class.java, Intent().putExtra("data", product)
            .putExtra("bodyEntry", SaveOrderBodyEntry(1001)))
        // Price tiers per kg: 20→780 and 100→3900 at 39, 150→5700 at 38, 600→21000 at 35,
        // 33.3→1298.7 at 39, and '.' reads as zero.
        for ((kg, money) in listOf("20" to "780", "100" to "3900", "150" to "5700", "600" to "21000", "33.3" to "1298.7", "." to "0")) {
            input(amounts, R.id.mWeightView, kg)
            assertEquals(kg, money, amounts.text(R.id.tvDealMoney))
        }
        // 20 kg is under the 21 kg minimum and 3000.01 over the 3000 kg maximum; both keep the
        // screen open.
        input(amounts, R.id.mWeightView, "20")
        tap(amounts.findViewById(R.id.btnNext))
        assertEquals("不能低于最低起订量21kg", lastToast())
        input(amounts, R.id.mWeightView, "3000.01")
        tap(amounts.findViewById(R.id.btnNext))
        assertEquals("不能高于最大起订量3000kg", lastToast())
        assertFalse(amounts.isFinishing)
        val id = order(1001, 100.0)
        // The server prices 100 kg at 3900 as well, the same tier as the screen.
        assertEquals("server prices tiers alike", 3900.0, detail(id).wantFee!!, 0.001)
    }

    // ------------------------------------------------------------------ helpers

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Counts TextViews whose whole text equals text across the tree; any other leaf view counts
     * zero.
     */
    private fun View.count(text: String): Int = when {
        this is TextView -> if (this.text.toString() == text) 1 else 0
        this is ViewGroup -> (0 until childCount).sumOf { getChildAt(it).count(text) }
        else -> 0
    }

    /** Taps what shows [text]: the nearest view around it that takes clicks. */
    private fun View.tap(text: String) {
        var v: View = withText(text) ?: throw AssertionError("no \"$text\" in ${texts(this)}")
        // Climbs until a view has a listener or is clickable; if the root has neither, the cast of
        // its parent throws.
        while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
        tap(v)
    }

    private fun tap(v: View) {
        // A disabled view fails the test rather than ignoring the click; idle() then runs what the
        // click posted.
        assertTrue("enabled", v.isEnabled)
        v.performClick()
        idle()
    }

    /** A finger's tap at the middle of [v] as laid out on [a]'s screen. */
    private fun touch(a: Activity, v: View) {
        // Window coordinates of the view's centre; the down and up go through the root, so the
        // view receives them as a user's tap.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) a.root.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        idle()
    }

    private fun dialogTap(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.tap(text)

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<LoginEditView>(id).setText(text)

    /**
     * Text goes into the EditText inside AddOrderInputView, and the screen's price is read right
     * after each call.
     */
    private fun input(a: Activity, id: Int, text: String) = a.findViewById<AddOrderInputView>(id).getEditTxtView().setText(text)

    /** Rows of the orders list shown now. */
    private fun visibleRows(main: MainActivity) = main.supportFragmentManager.fragments
        .flatMap { f -> f.childFragmentManager.fragments.filter { it.isVisible } }
        .flatMap { f -> f.childFragmentManager.fragments.filter { it.isVisible && it.userVisibleHint } }
        .flatMap { texts(it.view!!) }

    /** On the list [parent] opens, taps the row showing [text]; the choice goes back to [parent]. */
    private fun pick(parent: Activity, cls: Class<out Activity>, text: String) {
        // The list must show the text before it can be tapped.
        val list = follow(parent, cls)
        waitUntil(text) { list.root.withText(text) != null }
        list.root.tap(text)
        giveBack(parent, list)
    }

    /** The result [child] finished with goes back to [parent], which started it for a result. */
    private fun giveBack(parent: Activity, child: Activity) {
        // The child's result is final only once it is finishing; it is then delivered with the
        // child's own intent.
        waitUntil("${child.javaClass.simpleName} done") { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    private fun <T : Activity> open(from: Activity, cls: Class<T>): ActivityController<T> {
        // Consumes started intents until one targets cls; intents for other classes are dropped.
        var next: Intent? = null
        waitUntil("${cls.simpleName} started") {
            next = shadowOf(from).nextStartedActivity
            while (next != null && next!!.component?.className != cls.name) next = shadowOf(from).nextStartedActivity
            next != null
        }
        // The in-process backend can answer before the first layout; a network slower than a frame
        // answers after it, when the detail's pager has made its pages. Requests wait until then.
        val held = TestScheduler()
        // Work scheduled on the IO scheduler goes to held while the activity is set up.
        RxJavaPlugins.setIoSchedulerHandler { held }
        val screen = try {
            Robolectric.buildActivity(cls, next).setup().also { idle(100) }
        } finally {
            // Reset in finally, so later code uses the real IO scheduler even if setup throws.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // Runs the held requests on this thread, after the first layout.
        held.triggerActions()
        return screen
    }

    /** The orders tab, then the order's row. */
    private fun openDetailFromMain(id: String): Pair<ActivityController<MainActivity>, ActivityController<DealDetailActivity>> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get().findViewById(R.id.llResource))
        waitUntil("order listed") { main.get().root.withText("单号: $id") != null }
        main.get().root.tap("单号: $id")
        val detail = open(main.get(), DealDetailActivity::class.java)
        // Waits for the process block and the first step's name, which show only once the detail
        // has loaded.
        waitUntil("detail") { detail.get().root.withText("流程操作") != null && detail.get().root.withText(detail(id).processList!![0].processName!!) != null }
        return main to detail
    }

    private fun openDetail(id: String) = openDetailFromMain(id).second

    private fun addresses() = api.addressBookList(AddressBookBodyEntry()).blockingFirst().data!!

    /**
     * check fails unless the API answers code 200.
     */
    private fun address(country: String, contact: String) = check(api.addContact(AddressBookBodyEntry("1", "$country 路 8 号",
        contact, "100000", "86", "13800001111", null, null, country, "州", "城")).blockingFirst().code == 200)

    private fun order(prodId: Int, amount: Double): String {
        // The amount is used as both total weight and box count.
        val body = SaveOrderBodyEntry(prodId, receiptContact = "收货人", receiptTel = "13800002222", receiptAddr = "柏林 1 号",
            custTotalWeight = BigDecimal(amount), custTotalBox = BigDecimal(amount))
        return api.saveOrder(body).blockingFirst().data!!.orderId
    }

    private fun detail(id: String): DealDetailEntry = api.orderDetail(OrderDetailBodyEntry(id)).blockingFirst().data!!

    /** A logistics order of 50 kg whose freight is paid by agreement, so it is in progress. */
    private fun effectiveOrder(): String {
        val id = order(1001, 50.0)
        // Pays each account of the first process step; the order must then have status '1'.
        api.payment(DealPaymentBodyEntry(detail(id).processList!![0].account!!.map { it.id })).blockingFirst()
        check(detail(id).status == "1")
        return id
    }

    /** The follow service, bought and paid from the balance. */
    private fun buyFollowService() {
        // Orders the follow service with 99 and 79 as its amounts, then pays 79 from the balance;
        // check fails unless the payment answers 200.
        val order = api.submitFollowOrder(SubmitFollowOrderBodyEntry(null, 1, BigDecimal(99), "year", null, null, BigDecimal(79)))
            .blockingFirst().data!!
        check(api.followOrderLeaveMoneyPay(FollowOrderPayBodyEntry(order.orderId, BigDecimal(79), "3", null)).blockingFirst().code == 200)
    }
}
