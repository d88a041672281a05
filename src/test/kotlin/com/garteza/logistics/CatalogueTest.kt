/*
 * Drives the catalogue screens under Robolectric: the home tab and its script bridge, category
 * lists, the search tabs, the country picker, product details and the collection list. The
 * top-level helpers are shared with InfoTest and wrap the moves that repeat across tests. They
 * sign in and start the main screen, catch the intent an activity started, and build the next
 * screen from it with follow or start. They also find a list row by its text and hand a picker's
 * result back to the screen that asked for it. Helpers chain, each taking the activity the one
 * before returned, and most steps click and then block in waitUntil on what the screen shows
 * rather than asserting at once.
 */
package com.garteza.logistics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.ui.activity.CollectActivity
import com.garteza.logistics.ui.activity.CountryActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.activity.MsgActivity
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.ui.activity.ProductListActivity
import com.garteza.logistics.ui.activity.SearchActivity
import com.garteza.logistics.ui.activity.SearchResultActivity
import com.garteza.logistics.ui.activity.UpdateUserInfoActivity
import com.garteza.logistics.ui.fragment.HomeFragment
import com.garteza.logistics.ui.fragment.MineFragment
import com.garteza.logistics.ui.fragment.SearchHWCFragment
import com.garteza.logistics.ui.fragment.SearchWuLiuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

// Helpers shared with InfoTest.

internal fun <T : View> Activity.v(id: Int): T = findViewById(id)

/**
 * Passes the window's decor view to texts, so checks cover everything in the window and not only
 * the content layout.
 */
internal fun AppTest.shown(a: Activity) = texts(a.window.decorView)

/** Waits for a dialog that shows [text]. */
internal fun AppTest.dialog(text: String): android.app.Dialog {
    // The latest dialog is read again on every check, so a dialog that opens after the call is
    // still found. The `== true` turns the no-dialog case (null) into false.
    waitUntil("dialog $text") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(text) } == true }
    // Read once more after the wait; this is the matched dialog unless another one opened in
    // between.
    return ShadowDialog.getLatestDialog()
}

/**
 * single(pick) throws when no fragment, or more than one, of type T passes pick. Screens that hold
 * several tabs of one class (SearchHWCFragment, MsgFragment, MyActivityFragment) therefore need a
 * pick that tells them apart. An activity that is not a FragmentActivity fails the cast.
 */
internal inline fun <reified T : Fragment> Activity.fragment(pick: (T) -> Boolean = { true }): T =
    (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single(pick)

/** The main screen of a new user, as the app opens it after the login. */
internal fun AppTest.main(verified: Boolean = true): MainActivity {
    // verified goes straight to signIn; the home-tab test passes false to get the verify prompt.
    signIn(verified)
    return start(MainActivity::class.java)
}

/** The intent [from] starts for [cls], once it does. */
internal fun AppTest.started(from: Activity, cls: Class<*>): Intent {
    // Kept outside the lambda so the intent found on the last check is the one returned.
    var next: Intent? = null
    waitUntil("${cls.simpleName} started") {
        next = shadowOf(from).nextStartedActivity
        // Each nextStartedActivity call takes an intent off the shadow's queue, so intents for
        // other classes started earlier are dropped for good. For example, if from started
        // MsgActivity and then ProductListActivity, asking for ProductListActivity discards the
        // MsgActivity intent.
        while (next != null && next!!.component?.className != cls.name) next = shadowOf(from).nextStartedActivity
        next != null
    }
    // Cannot be null here, since the wait ends only once next is set.
    return next!!
}

/** The row of [rv] that shows [text], scrolled into view. */
internal fun AppTest.row(rv: RecyclerView, text: String): View {
    // Positions are tried in adapter order. Each is scrolled to first because
    // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
    for (i in 0 until rv.adapter!!.itemCount) {
        rv.scrollToPosition(i)
        idle(50)
        // A position that still has no holder after scrolling is skipped instead of failing.
        val v = rv.findViewHolderForAdapterPosition(i)?.itemView ?: continue
        // Matches on a substring of any text in the row, so the first row whose texts contain text
        // wins, even if a later row matches more closely.
        if (texts(v).any { it.contains(text) }) return v
    }
    // Also reached on an empty adapter; the message lists what the list currently shows to help
    // with diagnosis.
    throw AssertionError("no row shows $text in ${texts(rv)}")
}

/** Scrolls [rv] to its end, so the adapter asks for the next page. */
internal fun AppTest.toEnd(rv: RecyclerView) {
    // Jumps to the last adapter position, which is how the tests ask the list for its next page.
    rv.scrollToPosition(rv.adapter!!.itemCount - 1)
    idle(50)
}

/**
 * The cast is unchecked, so a wrong T only fails when an element is used. data is the adapter's
 * backing list, so it counts every loaded row, not just the rows on screen.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> RecyclerView.rows(): List<T> = (adapter as BaseQuickAdapter<T, *>).data

/** The screen the row [title] of the Mine tab opens, with its controller. */
internal fun <T : Activity> AppTest.mine(main: MainActivity, title: String, cls: Class<T>): ActivityController<T> {
    // The Mine tab is opened first so MineFragment's view exists before its list is searched.
    main.v<View>(R.id.llMine).performClick()
    idle()
    row(main.fragment<MineFragment>().view!!.findViewById(R.id.mRvList), title).performClick()
    // Built from the intent the Mine row really started, so its extras reach cls. The controller
    // is returned so tests can pause, resume or recreate the screen later.
    return Robolectric.buildActivity(cls, started(main, cls)).setup()
}

/** The script interface the home page calls as window.android. */
internal fun bridge(main: MainActivity) = shadowOf(main.fragment<HomeFragment>().view!!.findViewById<WebView>(R.id.mWebview))
    .getJavascriptInterface("android") as HomeFragment.WebAppInterface

/** The products of a kind, as the home page's cards open them. */
internal fun AppTest.category(main: MainActivity, sevType: String): ProductListActivity {
    // Calls the interface method the way the page's script would, so the test does not need the
    // web page to load or be tapped.
    bridge(main).checkProductList(sevType)
    // The list is expected to be started from main, since the bridge belongs to its home fragment.
    return follow(main, ProductListActivity::class.java)
}

/** The product [name] opened from the list of its kind. */
internal fun AppTest.product(main: MainActivity, sevType: String, name: String): ProductDetailActivity {
    val list = category(main, sevType)
    val rv = list.v<RecyclerView>(R.id.rvList)
    // Waits for at least one product, because row would otherwise fail at once on an empty
    // adapter.
    waitUntil("products") { rv.rows<ProductEntry>().isNotEmpty() }
    row(rv, name).performClick()
    val detail = follow(list, ProductDetailActivity::class.java)
    // The detail is returned only once it shows name, so callers get a screen whose data is
    // already in.
    waitUntil("product detail") { shown(detail).contains(name) }
    return detail
}

/** Picks [name] in the country list that tapping [field] of [host] opens, and hands it back. */
internal fun AppTest.pickCountry(host: Activity, field: View, name: String) {
    field.performClick()
    // The request intent is kept because receiveResult needs it to pair the result with the
    // original request.
    val request = started(host, CountryActivity::class.java)
    // The picker is started with that same intent, so it sees whatever extras the field put in it.
    val country = start(CountryActivity::class.java, request)
    val rv = country.v<RecyclerView>(R.id.mRvList)
    waitUntil("countries") { rv.adapter!!.itemCount > 1 }
    row(rv, name).performClick()
    // Robolectric does not hand a finished activity's result back on its own. This passes the code
    // and intent the picker set to host, which then runs its result handling.
    shadowOf(host).receiveResult(request, shadowOf(country).resultCode, shadowOf(country).resultIntent)
}

/** Home, categories, search, countries, products and collections. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogueTest : AppTest() {

    private fun search(main: MainActivity): SearchActivity {
        main.v<View>(R.id.searchView).performClick()
        return follow(main, SearchActivity::class.java)
    }

    /**
     * Only fills the tab's search field; the search runs when results taps the button.
     */
    private fun type(tab: Fragment, text: String) =
        tab.view!!.findViewById<View>(R.id.mSearchView).findViewById<EditText>(R.id.tvSearch).setText(text)

    /** The results a tap on the search button of [tab] lists, once they are in. */
    private fun results(search: Activity, tab: Fragment): SearchResultActivity {
        tab.view!!.findViewById<View>(R.id.btnSearch).performClick()
        val result = follow(search, SearchResultActivity::class.java)
        // Checks itemCount rather than rows(). In the empty search further down, the data stays
        // empty yet this wait still passes, so the adapter's count includes a view besides the
        // products.
        waitUntil("results") { result.v<RecyclerView>(R.id.rvList).adapter!!.itemCount > 0 }
        return result
    }

    /**
     * Reads product names from the adapter data, so rows that are not scrolled into view are
     * counted too.
     */
    private fun names(result: Activity) = result.v<RecyclerView>(R.id.rvList).rows<ProductEntry>().map { it.prodName }

    private fun modes(tab: Fragment): ViewGroup {
        val modes = tab.view!!.findViewById<ViewGroup>(R.id.yunShuView)
        // Waits for all five mode views, because the tests click children by index (0 to 2) and
        // would hit missing ones otherwise.
        waitUntil("transport modes") { modes.childCount == 5 }
        return modes
    }

    /** The home tab counts unread messages, asks an unverified user to verify, and opens pages. */
    @Test
    fun homeTabShowsBadgeAuthPromptAndOpensPages() {
        // The user is unverified, so the home screen raises the verify prompt this test answers.
        val main = main(verified = false)
        val prompt = dialog("您的信息还未认证,是否前往认证")
        // The unread badge is checked while the prompt is still open.
        assertEquals("1", main.v<TextView>(R.id.tvMsgNum).text.toString())
        // The intent's type extra tells the update screen which page sent the user there.
        prompt.findViewById<View>(R.id.tvHandle).performClick()
        assertEquals("首页", started(main, UpdateUserInfoActivity::class.java).getStringExtra("type"))

        idle(200)
        assertEquals("https://home.app.example", shadowOf(main.v<WebView>(R.id.mWebview)).lastLoadedUrl)
        // Opens a product through the same bridge the page's cards use, with kind "0" and id 1001.
        // ChatTest reaches the same product by that id.
        bridge(main).checkProductDetail("0", 1001)
        val detail = follow(main, ProductDetailActivity::class.java)
        waitUntil("product") { shown(detail).contains("中德空运双清专线") }
        // follow inside search already fails the test if SearchActivity does not start.
        search(main)
        main.v<View>(R.id.imgMsg).performClick()
        started(main, MsgActivity::class.java)
    }

    /** A category lists its own products, ten a page, and says when there are no more. */
    @Test
    fun categoryListsItsProductsPageByPage() {
        val list = category(main(), "0")
        assertTrue(shown(list).contains("国际物流产品"))
        val rv = list.v<RecyclerView>(R.id.rvList)
        // The first page holds exactly 10 products.
        waitUntil("first page") { rv.rows<ProductEntry>().size == 10 }
        toEnd(rv)
        // After scrolling to the end the list holds 13: a second page of 3, which is fewer than
        // 10.
        waitUntil("second page") { rv.rows<ProductEntry>().size == 13 }
        assertTrue(rv.rows<ProductEntry>().all { it.sevType == "0" })
        // The scroll is repeated inside the condition, so each check asks again until the list
        // shows its end text. The next line then proves those extra scrolls added no rows.
        waitUntil("end of list") { toEnd(rv); texts(rv).contains("没有更多数据了") }
        assertEquals(13, rv.rows<ProductEntry>().size)
    }

    /** Logistics search by route and transport mode, page by page. */
    @Test
    fun searchByRouteAndTransportListsMatchesPageByPage() {
        val search = search(main())
        val tab = search.fragment<SearchWuLiuFragment>()
        val modes = modes(tab)
        pickCountry(search, tab.view!!.findViewById(R.id.mSenderCountry), "中国")
        pickCountry(search, tab.view!!.findViewById(R.id.mReceiveCountry), "德国")
        // Mode 1 is tapped and then mode 0. The results expect the air mode shown and every row
        // with tranMedl "KY", so the last tap is the one that takes effect.
        modes.getChildAt(1).performClick()
        modes.getChildAt(0).performClick()
        val result = results(search, tab)
        // The result screen repeats the chosen route and mode in its texts.
        assertTrue(shown(result).containsAll(listOf("中国", "德国", "空运")))
        val rv = result.v<RecyclerView>(R.id.rvList)
        waitUntil("first page") { rv.rows<ProductEntry>().size == 10 }
        toEnd(rv)
        // 10 on the first page plus 1 on the second gives 11.
        waitUntil("second page") { rv.rows<ProductEntry>().size == 11 }
        assertTrue(rv.rows<ProductEntry>().all { it.fromCountry == "CN" && it.toCountry == "DE" && it.tranMedl == "KY" })
    }

    /** The country list filters on what is typed and hands the picked country back. */
    @Test
    fun countryPickerFiltersAndHandsBackTheCountry() {
        val search = search(main())
        // Two SearchHWCFragment tabs exist; sevType "2" picks one of them.
        val tab = search.fragment<SearchHWCFragment> { it.sevType == "2" }
        val field = tab.view!!.findViewById<View>(R.id.mSearchCountry)
        // The picker is driven by hand here, unlike in pickCountry, so the filtered count and the
        // result can be checked before it is handed back.
        field.performClick()
        val request = started(search, CountryActivity::class.java)
        val country = start(CountryActivity::class.java, request)
        val rv = country.v<RecyclerView>(R.id.mRvList)
        // 13 rows before any filter is typed.
        waitUntil("countries") { rv.adapter!!.itemCount == 13 }
        country.v<View>(R.id.mSearchView).findViewById<EditText>(R.id.tvSearch).setText("美")
        // Typing filters at once, with no wait, down to 2 rows.
        assertEquals(2, rv.adapter!!.itemCount)
        row(rv, "美国").performClick()
        // The picker returns result code 102 and a CountryEntry under "data", whose itemValue the
        // next line checks.
        assertEquals(102, shadowOf(country).resultCode)
        assertEquals("US", (shadowOf(country).resultIntent.getSerializableExtra("data") as CountryEntry).itemValue)
        shadowOf(search).receiveResult(request, 102, shadowOf(country).resultIntent)

        assertTrue(texts(field).contains("美国"))
        val result = results(search, tab)
        // Exact names in order: the chosen country alone narrows this tab's products to these two.
        assertEquals(listOf("美西海外仓仓储", "美国一件代发"), names(result))
        assertTrue(shown(result).contains("美国"))
    }

    /** Search rules: transport mode and keyword filter, the tab sets the kind, no match shows the empty view. */
    @Test
    fun searchFiltersByModeKeywordAndKindAndShowsEmptyResults() {
        val search = search(main())
        val logistics = search.fragment<SearchWuLiuFragment>()
        // Only mode 2 is set and no countries are picked, which gives one product.
        modes(logistics).getChildAt(2).performClick()
        assertEquals(listOf("中美海运整柜"), names(results(search, logistics)))

        // Kind "1" is the other SearchHWCFragment tab; it is searched by keyword alone.
        val legal = search.fragment<SearchHWCFragment> { it.sevType == "1" }
        type(legal, "英国")
        assertEquals(listOf("英国 VAT 注册"), names(results(search, legal)))

        // Reuses the same tab with a keyword that has no match in this kind.
        type(legal, "海运")
        val empty = results(search, legal)
        waitUntil("empty view") { shown(empty).contains("未搜索到相关结果") }
        assertTrue(names(empty).isEmpty())
        // a turn of the device recreates the tabs with their kinds
        val turned = Robolectric.buildActivity(SearchActivity::class.java, search.intent).setup().recreate().get()
        // A set is compared, so this checks which kinds exist after recreation, not how many tabs
        // there are.
        assertEquals(setOf("2", "1"), turned.supportFragmentManager.fragments.filterIsInstance<SearchHWCFragment>().map { it.sevType }.toSet())
    }

    /** A product shows its company, route, price tiers, warehouse, steps and content. */
    @Test
    fun productShowsTiersRouteWarehouseAndSteps() {
        val detail = product(main(), "0", "中德空运双清专线")
        // Read once; product has already waited for the name, so the rest of the page is expected
        // to be in.
        val shown = shown(detail)
        // shown.toString() is the failure message, so a failing run lists every text on the
        // screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("汉堡速达国际货运", "中国", "德国", "空运", "5-7天",
            "支付运费", "仓库收货", "出口报关", "国际运输", "进口清关", "确认收货", "王先生", "13800000001")))
        // No text on the screen may contain this fragment.
        assertFalse(shown.any { it.contains("结单") })
        // Each weight range and each price is its own text entry.
        assertTrue(shown.toString(), shown.containsAll(listOf("21kg - 100kg", "￥39", "￥42", "100kg - 500kg", "￥38", "500kg+", "￥35")))
        // A date-time in the form yyyy-MM-dd HH:mm:ss followed by one fixed suffix character.
        assertTrue(shown.any { it.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}止")) })
        // The content is loaded with loadDataWithBaseURL, not from a URL, so the check reads the
        // HTML data passed in.
        assertTrue(shadowOf(detail.v<WebView>(R.id.mWeb)).lastLoadDataWithBaseURL.data.contains("双清包税"))
    }

    /** Collecting puts the product in the collection list; deleting there takes it out. */
    @Test
    fun collectingListsTheProductAndDeletingTakesItOut() {
        val main = main()
        val detail = product(main, "0", "中德空运双清专线")
        val button = detail.v<TextView>(R.id.btnCollect)
        assertEquals("收藏", button.text.toString())
        button.performClick()
        // The success toast is awaited before the button text is checked.
        waitUntil("collected") { lastToast() == "收藏成功" }
        assertEquals("已收藏", button.text.toString())

        val collect = mine(main, "我的收藏", CollectActivity::class.java).get()
        val rv = collect.v<RecyclerView>(R.id.mRvList)
        waitUntil("collection") { rv.rows<ProductEntry>().size == 1 }
        // The delete control sits inside the product's own row.
        row(rv, "中德空运双清专线").findViewById<View>(R.id.tvDel).performClick()
        waitUntil("deleted") { lastToast() == "删除成功" }
        // The empty-collection text appears only after the deleted row is gone.
        waitUntil("empty collection") { shown(collect).contains("暂无收藏") }
    }

    /** Collected state: a product opened again shows it, un-collecting asks first, and the collection follows. */
    @Test
    fun collectedStateFollowsTheServer() {
        val main = main()
        product(main, "2", "美国一件代发").v<View>(R.id.btnCollect).performClick()
        waitUntil("collected") { lastToast() == "收藏成功" }
        // The controller is kept to pause and resume the collection screen around the detail
        // visit.
        val controller = mine(main, "我的收藏", CollectActivity::class.java)
        val collect = controller.get()
        val rv = collect.v<RecyclerView>(R.id.mRvList)
        waitUntil("collection") { rv.rows<ProductEntry>().size == 1 }
        // Tapping the row's icon opens the product detail again.
        row(rv, "美国一件代发").findViewById<View>(R.id.ivIcon).performClick()
        val again = follow(collect, ProductDetailActivity::class.java)
        // Pausing the collection screen mirrors it being covered by the detail.
        controller.pause()
        val button = again.v<TextView>(R.id.btnCollect)
        // The collected state is not known at once; the button only shows it after the detail has
        // loaded.
        waitUntil("collected state") { button.text.toString() == "已收藏" }
        button.performClick()
        // Un-collecting asks for confirmation first; the confirm button is clicked.
        dialog("是否确认取消收藏").findViewById<View>(R.id.tvHandle).performClick()
        waitUntil("un-collected") { lastToast() == "取消收藏成功" }
        assertEquals("收藏", button.text.toString())

        controller.resume()
        // After resume the collection must drop the un-collected product.
        waitUntil("collection emptied") { rv.rows<ProductEntry>().isEmpty() }
    }
}
