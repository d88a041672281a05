/*
 * Drives screens under Robolectric and calls the service behind RetrofitManager directly where a
 * test needs server-side data. The photo test saves, pays and uploads an image for a new order
 * before it opens any activity. Tests create activities with the base class's start and follow
 * helpers and wait on them with waitUntil and idle. A started activity is only recorded, so the
 * tax test starts AddTaxActivity itself from the recorded intent and hands its result back with
 * receiveResult. The helpers detail and all re-read an order and collect matching views.
 */
package com.garteza.logistics

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.*
import com.garteza.logistics.ui.fragment.Home1Fragment
import com.garteza.logistics.ui.fragment.HomeFragment
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.LoginEditView
import com.garteza.logistics.view.chat.OrderSmallCompleteView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import javax.imageio.ImageIO

/** The screens no other test opens: photo viewer, web pages, company tax headers, and those nothing in the code starts. */
@Config(qualifiers = "h2000dp")
class ScreensTest : AppTest() {

    /**
     * A getter, so RetrofitManager.service is read again on every use rather than once when the
     * test object is built.
     */
    private val api get() = RetrofitManager.service

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoOfStepMessageOpensAndSaves() {
        signIn()
        // Creates a new order for customer 1001 and keeps its id, which the later lookups and the
        // row text key on.
        val id = api.saveOrder(SaveOrderBodyEntry(1001, receiptContact = "Max", receiptTel = "030123456", receiptAddr = "Berlin",
            custTotalWeight = BigDecimal(50), custTotalVolume = BigDecimal(50))).blockingFirst().data!!.orderId
        // Pays with the ids of all accounts listed on the first process step of the order as it
        // stands now.
        api.payment(DealPaymentBodyEntry(detail(id).processList!![0].account!!.map { it.id })).blockingFirst()
        // An 8×8 RGB image, all black since its pixels start at zero, encoded to PNG in memory;
        // its width of 8 is checked on the saved download at the end.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        val text = MediaType.parse("text/plain")
        // Attaches the photo to the first step whose status is "0", sending the step id, the order
        // id and the file as multipart parts.
        api.saveordpromes(RequestBody.create(text, detail(id).processList!!.first { it.status == "0" }.orderProcessId.toString()),
            RequestBody.create(text, id), MultipartBody.Part.createFormData("file", "photo.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).blockingFirst()

        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.llResource).performClick()
        var row: View? = null
        waitUntil("order listed") { row = main.window.decorView.all { it is TextView && it.text.toString() == "单号: $id" }.firstOrNull(); row != null }
        // The label may not be the clickable part of its row, so this climbs the parents until one
        // has a click listener or is clickable.
        while (!row!!.hasOnClickListeners() && !row!!.isClickable) row = row!!.parent as View
        row!!.performClick()
        val deal = follow(main, DealDetailActivity::class.java)
        waitUntil("steps shown") { deal.window.decorView.all { it is OrderSmallCompleteView }.isNotEmpty() }
        // Clicks every step view; only after that and a short idle is exactly one llImg expected
        // in the tree.
        deal.window.decorView.all { it is OrderSmallCompleteView }.forEach { it.performClick() }
        idle(100)
        val img = deal.window.decorView.all { it.id == R.id.llImg }.single()
        img.performClick()
        val photo = follow(deal, PhotoViewActivity::class.java)
        // The photo URL is the one message of type "2" across all steps of the order as the API
        // now returns it.
        val url = detail(id).processList!!.flatMap { it.messages!! }.single { it.type == "2" }.message!!
        assertEquals(url, photo.intent.getStringExtra("imgUrl"))
        // The title is the URL's last segment with a trailing "png" dropped but the dot kept:
        // ".../a1b2.png" gives "a1b2.".
        assertEquals(url.substringAfterLast("/").removeSuffix("png"), photo.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        photo.findViewById<View>(R.id.tvFirstTxt).performClick()
        waitUntil("saved") { lastToast() == "下载成功，请前往手机相册查看" }
        // Exactly one file must be in Pictures/hiwe, and its width of 8 ties it to the uploaded
        // image.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "hiwe").listFiles()!!.single()
        assertEquals(8, ImageIO.read(saved).width)
    }

    @Test
    fun agreementOfRegisterInWebView() {
        val register = start(RegisterActivity::class.java, Intent().putExtra("type", "register"))
        register.findViewById<View>(R.id.tvAgreement).performClick()
        val web = follow(register, WebViewActivity::class.java)
        assertEquals("https://agreement.example/trading.html?type=1", shadowOf(web.findViewById<WebView>(R.id.mWebview)).lastLoadedUrl)
    }

    @Test
    fun homePageLargeImageOpensWebHomeForVerifiedReferral() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llMine).performClick()
        // The page callbacks below are only driven once the stored user info shows autStatus "1".
        waitUntil("user info kept") { StrUtils.readUserInfoCookie().autStatus == "1" }
        // Fetches the object the WebView exposes to JavaScript as "android" and calls it directly,
        // as page script would.
        val page = shadowOf(main.findViewById<WebView>(R.id.mWebview)).getJavascriptInterface("android") as HomeFragment.WebAppInterface
        page.clickLargeImg("1", "OTHERCODE", "https://home.app.example/large")
        // With a different second argument no activity starts; nextStartedActivity also removes
        // any entry it returns.
        assertNull(shadowOf(main).nextStartedActivity)
        page.clickLargeImg("1", "9DO6I7UMHC", "https://home.app.example/large")
        val home = follow(main, WebHomeActivity::class.java)
        val web = home.findViewById<WebView>(R.id.mWebview)
        idle(300)
        assertEquals("https://home.app.example/large", shadowOf(web).lastLoadedUrl)
        (shadowOf(web).getJavascriptInterface("android") as WebHomeActivity.WebAppInterface).checkProductDetail("0", 1001)
        val product = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        assertEquals(1001, product.getIntExtra("id", -1)); assertEquals("home", product.getStringExtra("flag"))
    }

    @Test
    fun companyHeaderAddedThenEdited() {
        // Type "declare" opens the tax header list, whose tvFirstTxt asks AddTaxActivity for a
        // result.
        val tax = start(CompanyTaxActivity::class.java, Intent().putExtra("type", "declare"))
        val rows = tax.findViewById<RecyclerView>(R.id.mRvList)
        tax.findViewById<View>(R.id.tvFirstTxt).performClick()
        var request = shadowOf(tax).nextStartedActivityForResult
        var add = start(AddTaxActivity::class.java, request.intent)
        val values = listOf("Nordhandel GmbH", "Nordhandel", "DE123456789012", "DE123456789")
        // Save is checked before each field is filled, so it must stay off while any of the four
        // is still empty.
        fields(add).zip(values).forEach { (field, value) -> assertFalse(saveOf(add).isEnabled); field.setText(value) }
        assertTrue(saveOf(add).isEnabled)
        // A VAT of only a space turns Save off again, so blank text counts as empty.
        fields(add)[3].setText(" ")
        assertFalse(saveOf(add).isEnabled)
        fields(add)[3].setText(values[3])
        saveOf(add).performClick()
        shadowOf(tax).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idle(50)
        // Eleven rows after the add and still eleven after the edit below: editing replaces the
        // first row instead of adding one.
        assertEquals(11, rows.adapter!!.itemCount)
        assertEquals(values[0], rows.getChildAt(0).findViewById<TextView>(R.id.tvCompanyName).text.toString())

        rows.getChildAt(0).findViewById<View>(R.id.tvEdit).performClick()
        request = shadowOf(tax).nextStartedActivityForResult
        add = start(AddTaxActivity::class.java, request.intent)
        // The edit screen opens with the row's four values filled in, and Save stays off until one
        // of them differs.
        assertEquals(values, fields(add).map { it.text })
        assertFalse(saveOf(add).isEnabled)
        fields(add)[0].setText("Südhandel GmbH")
        assertTrue("one change is enough, the kept values match", saveOf(add).isEnabled)
        saveOf(add).performClick()
        shadowOf(tax).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idle(50)
        assertEquals(11, rows.adapter!!.itemCount)
        assertEquals("Südhandel GmbH", rows.getChildAt(0).findViewById<TextView>(R.id.tvCompanyName).text.toString())
    }

    /**
     * The input fields in the same order as values: mCompanyName, mMporter, mEori, mVat.
     */
    private fun fields(a: AddTaxActivity) = listOf(R.id.mCompanyName, R.id.mMporter, R.id.mEori, R.id.mVat).map { a.findViewById<LoginEditView>(it) }

    /**
     * Save is this screen's tvFirstTxt, the same id the list screen uses for its add action.
     */
    private fun saveOf(a: AddTaxActivity) = a.findViewById<View>(R.id.tvFirstTxt)

    /** Nothing in the code starts these: each opens on its own. */
    @Test
    fun screensWithoutCaller() {
        // TestActivity stays open and is the host of the fragment check further down.
        val test = start(TestActivity::class.java)
        assertFalse(test.isFinishing)
        val pics = start(PicShowActivity::class.java)
        pics.findViewById<View>(R.id.imgClose).performClick()
        assertTrue(pics.isFinishing)
        // ChatWebActivity finishes at once without a "url" extra and stays open with one.
        assertTrue(start(ChatWebActivity::class.java).isFinishing)
        assertFalse(start(ChatWebActivity::class.java, Intent().putExtra("url", "https://files.example/contract.pdf")).isFinishing)

        // Home1Fragment goes straight into TestActivity's content; commitNow and idle let its list
        // fill before the rows are counted.
        test.supportFragmentManager.beginTransaction().add(android.R.id.content, Home1Fragment()).commitNow()
        idle()
        val rows = test.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(14, rows.adapter!!.itemCount)
        assertTrue(texts(rows).contains(test.getString(R.string.home_data_long)))
        rows.getChildAt(0).performClick()
        assertEquals(ProductListActivity::class.java.name, shadowOf(test).nextStartedActivity.component!!.className)
    }

    /**
     * Reads the order detail afresh on each call, so each use sees the order after the steps
     * before it.
     */
    private fun detail(id: String) = api.orderDetail(OrderDetailBodyEntry(id)).blockingFirst().data!!

    /**
     * Collects this view and its matching descendants depth-first, parent before children: a
     * matching group whose first child matches gives [group, child, ...].
     */
    private fun View.all(match: (View) -> Boolean): List<View> =
        (if (match(this)) listOf(this) else emptyList()) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(match) } } ?: emptyList())
}
