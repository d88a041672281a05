/*
 * Covers the pages behind the Mine tab and the messages screen: message tabs and read state,
 * coupons by status, invites and friend counts, the help centre, partner providers, and company
 * headers on a warehouse order's declaration. It reuses the helpers declared with CatalogueTest
 * (main, mine, row, rows, fragment, started, follow). Pages with several tabs of one fragment
 * class are told apart by each tab's filter field, and several tests check those filters survive
 * recreate. befriend skips the UI, calling RetrofitManager.service and the test backend directly
 * to register an invited friend.
 */
package com.garteza.logistics

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.entry.HelperListEntry
import com.garteza.logistics.entry.HelperSecondEntry
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.entry.net.ServiceList
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.AddGoodsActivity
import com.garteza.logistics.ui.activity.CompanyTaxActivity
import com.garteza.logistics.ui.activity.HelperActivity
import com.garteza.logistics.ui.activity.HelperInfoActivity
import com.garteza.logistics.ui.activity.HelperSecondActivity
import com.garteza.logistics.ui.activity.HwcOrderActivity
import com.garteza.logistics.ui.activity.InviteActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.activity.MsgActivity
import com.garteza.logistics.ui.activity.MsgDetailActivity
import com.garteza.logistics.ui.activity.MyActivityActivity
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.ui.activity.ServiceActivity
import com.garteza.logistics.ui.activity.ServiceDetailActivity
import com.garteza.logistics.ui.activity.SuccessInviteActivity
import com.garteza.logistics.ui.fragment.AddDeclareFragment
import com.garteza.logistics.ui.fragment.MsgFragment
import com.garteza.logistics.ui.fragment.MyActivityFragment
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.StrUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Messages, coupons, invites, help centre and partner service providers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfoTest : AppTest() {

    /** A friend registers with the invite [code]; with [verified], staff approve them. [phone] logs in again. */
    private fun befriend(code: String, verified: Boolean, phone: String) {
        val api = RetrofitManager.service
        // The password is hashed with getHmacMd5Str and used in both password fields of the
        // register body.
        val pwd = CommonUtils.getHmacMd5Str("password1")
        val friend = newPhone()
        api.sendRegisterSms(SmsCodeBodyEntry(friend, "86")).blockingFirst()
        // check throws unless registration returns 200. The SMS code comes from the backend's
        // record for friend, and code links friend to the inviter.
        check(api.register(RegisterBodyEntry(pwd, friend, backend.lastCode(friend), pwd, "86", code)).blockingFirst().code == 200)
        if (verified) {
            // The friend is logged in so the uploads and info update below are made as the friend.
            api.login(LoginBodyEntry(friend, pwd, "86", "")).blockingFirst()
            // Both sides are uploaded, one call each, with the side name as a text part.
            for (side in listOf("FRONT", "BACK")) {
                val photo = RequestBody.create(MediaType.parse("image/png"), ByteArray(16))
                api.uploadImg(MultipartBody.Part.createFormData("file", "$side.png", photo),
                    RequestBody.create(MediaType.parse("text/plain"), side)).blockingFirst()
            }
            api.updateUserInfo(UserAuthBodyEntry("6222000011112222", "110101199001011234", "0", "中国银行",
                "好友", friend, "北京", "好友")).blockingFirst()
            // Approves the friend's details on the backend.
            backend.review(friend, true, "")
            // Logs phone back in so the screens that follow load as the inviting user.
            api.login(LoginBodyEntry(phone, pwd, "86", "")).blockingFirst()
        }
    }

    /** The message tabs list the messages; one opened turns read and leaves the unread tab. */
    @Test
    fun messagesOpenAndTurnRead() {
        val main = main()
        main.v<View>(R.id.imgMsg).performClick()
        // Built from the intent the icon started; the controller is kept for pause, resume and
        // recreate.
        val controller = Robolectric.buildActivity(MsgActivity::class.java, started(main, MsgActivity::class.java)).setup()
        val msg = controller.get()
        // The three MsgFragment tabs are told apart by body.isRead: null for all, "F" for unread
        // and "T" for read.
        val all = msg.fragment<MsgFragment> { it.body.isRead == null }.view!!.findViewById<RecyclerView>(R.id.rvList)
        val unread = msg.fragment<MsgFragment> { it.body.isRead == "F" }.view!!.findViewById<RecyclerView>(R.id.rvList)
        // All three messages start unread, so both tabs list 3.
        waitUntil("messages") { all.rows<MsgList>().size == 3 && unread.rows<MsgList>().size == 3 }
        assertEquals("3", StrUtils.readMsgNumCookie())

        row(all, "您的实名认证已通过审核。").performClick()
        val detail = follow(msg, MsgDetailActivity::class.java)
        waitUntil("message") { shown(detail).containsAll(listOf("系统通知", "您的实名认证已通过审核。")) }
        // Pausing and resuming makes the unread tab reload after the message was read.
        controller.pause().resume()
        waitUntil("unread tab reloaded") { unread.rows<MsgList>().size == 2 }
        assertTrue(unread.rows<MsgList>().none { it.message == "您的实名认证已通过审核。" })
        // The stored unread count drops from 3 to 2 with it.
        assertEquals("2", StrUtils.readMsgNumCookie())

        // The read tab is only looked up after paging to it.
        msg.v<ViewPager>(R.id.mViewPager).currentItem = 2
        val read = msg.fragment<MsgFragment> { it.body.isRead == "T" }.view!!.findViewById<RecyclerView>(R.id.rvList)
        waitUntil("read tab") { read.rows<MsgList>().map { it.message } == listOf("您的实名认证已通过审核。") }
        // a turn of the device recreates the tabs with their filters
        assertEquals(setOf(null, "F", "T"), controller.recreate().get().supportFragmentManager.fragments
            .filterIsInstance<MsgFragment>().map { it.body.isRead }.toSet())
    }

    /** The coupons a new user gets are usable; the other tabs are empty. */
    @Test
    fun couponsAreListedByStatus() {
        val controller = mine(main(), "我的优惠券", MyActivityActivity::class.java)
        val coupons = controller.get()
        // Tabs are told apart by status: "1" lists usable coupons and "2" used ones.
        val usable = coupons.fragment<MyActivityFragment> { it.status == "1" }.view!!.findViewById<RecyclerView>(R.id.mRvList)
        waitUntil("usable coupons") { usable.rows<ActivityEntry>().size == 3 }
        // Each text is matched against the row's texts, which were found through the spend
        // condition.
        assertTrue(texts(row(usable, "满￥100可用")).containsAll(listOf("20", "满减券", "范围：通用")))
        coupons.v<ViewPager>(R.id.mViewPager).currentItem = 1
        val used = coupons.fragment<MyActivityFragment> { it.status == "2" }.view!!
        waitUntil("no used coupons") { texts(used).contains("暂无优惠券") }
        // a turn of the device recreates the tabs with their filters
        assertEquals(setOf("1", "2", "3"), controller.recreate().get().supportFragmentManager.fragments
            .filterIsInstance<MyActivityFragment>().map { it.status }.toSet())
    }

    /** The invite code is shown and copied, sharing ends on WeChat not installed, friends are counted. */
    @Test
    fun inviteShowsCodeSharesAndCountsFriends() {
        val phone = signIn()
        val main = start(MainActivity::class.java)
        // A var, because the invite page is opened again after the friends register.
        var invite = mine(main, "邀好友 得现金", InviteActivity::class.java).get()
        val code = invite.v<TextView>(R.id.tvInviteCode)
        // The code arrives after the page opens; copying before then would copy empty text.
        waitUntil("invite code") { code.text.isNotEmpty() }
        invite.v<View>(R.id.btnCopy).performClick()
        val clipboard = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", lastToast())
        invite.v<View>(R.id.btnInviteFriend).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnWxShare).performClick()
        assertEquals("未安装微信,无法分享", lastToast())

        // Two friends: one left unverified and one approved.
        befriend(code.text.toString(), false, phone)
        befriend(code.text.toString(), true, phone)
        invite = mine(main, "邀好友 得现金", InviteActivity::class.java).get()
        // Both friends count as invited, but only the approved one counts as a success.
        waitUntil("friends") { invite.v<TextView>(R.id.tvInviteNum).text.toString() == "2" }
        assertEquals("1", invite.v<TextView>(R.id.tvSuccessNum).text.toString())
        invite.v<View>(R.id.btnSuccessNum).performClick()
        val success = follow(invite, SuccessInviteActivity::class.java)
        assertEquals("1", success.v<TextView>(R.id.tvInviteNum).text.toString())
        // "好友" is the name befriend gave the approved friend.
        assertTrue(shown(success).toString(), shown(success).contains("好友"))
    }

    /** Help groups with topics, a topic's questions, and a question's text. */
    @Test
    fun helpCentreOpensTopicsAndAnswers() {
        val help = mine(main(), "帮助", HelperActivity::class.java).get()
        val rv = help.v<RecyclerView>(R.id.mRvList)
        waitUntil("help groups") { rv.rows<HelperListEntry>().isNotEmpty() }
        // Groups and their topics arrive in one list, in this exact order.
        assertEquals(listOf("账号与认证", "如何完成实名认证", "找回密码", "订单与支付", "支付方式", "取消订单"),
            rv.rows<HelperListEntry>().map { it.title })
        row(rv, "订单与支付").performClick()
        // Opened from help, and only its list is kept.
        val group = follow(help, HelperSecondActivity::class.java).v<RecyclerView>(R.id.mRvList)
        waitUntil("group's questions") { group.rows<HelperSecondEntry>().isNotEmpty() }
        assertEquals(listOf("余额支付", "协议支付", "哪些订单可以取消"), group.rows<HelperSecondEntry>().map { it.themeName })
        // Taps a second topic on the same help list, which opens another HelperSecondActivity.
        row(rv, "找回密码").performClick()
        val second = follow(help, HelperSecondActivity::class.java)
        val questions = second.v<RecyclerView>(R.id.mRvList)
        waitUntil("questions") { questions.rows<HelperSecondEntry>().isNotEmpty() }
        assertTrue(shown(second).containsAll(listOf("找回密码", "忘记密码怎么办")))
        row(questions, "忘记密码怎么办").performClick()
        val answer = follow(second, HelperInfoActivity::class.java)
        waitUntil("answer") { answer.v<TextView>(R.id.tvContent).text.contains("通过短信验证码重置") }
    }

    /** The providers are listed; one shows its details and its products of the kind picked. */
    @Test
    fun providersShowTheirDetailsAndProductsByKind() {
        val list = mine(main(), "合作服务商", ServiceActivity::class.java).get()
        val rv = list.v<RecyclerView>(R.id.rvList)
        waitUntil("providers") { rv.rows<ServiceList>().size == 3 }
        // The row's texts include the provider's place, kind and a count.
        assertTrue(texts(row(rv, "伦敦税务合规事务所")).containsAll(listOf("英国 伦敦", "法务财税", "2")))
        row(rv, "伦敦税务合规事务所").performClick()
        val detail = follow(list, ServiceDetailActivity::class.java)
        waitUntil("provider") { shown(detail).contains("英国及欧盟 VAT 注册、申报与公司设立服务。") }
        val products = detail.v<RecyclerView>(R.id.mRvList)
        // No products are listed before a kind is picked.
        assertTrue(products.rows<ProductEntry>().isEmpty())

        detail.findViewById<View>(R.id.btnReplaceType).performClick()
        // tvFw picks the kind in the dialog, after which two products load.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvFw).performClick()
        waitUntil("legal products") { products.rows<ProductEntry>().size == 2 }
        row(products, "英国 VAT 注册").performClick()
        val product = follow(detail, ProductDetailActivity::class.java)
        waitUntil("product") { shown(product).contains("英国 VAT 注册") }
    }

    /** Company headers: picked on the declaration page of a warehouse order, deleted locally. */
    @Test
    fun companyHeaderFillsTheDeclaration() {
        val detail = product(main(), "2", "美西海外仓仓储")
        detail.v<View>(R.id.btnBuy).performClick()
        val order = follow(detail, HwcOrderActivity::class.java)
        order.v<View>(R.id.tvGoodsInfo).performClick()
        val goods = follow(order, AddGoodsActivity::class.java)
        // The company field lives in the declaration fragment of the goods screen.
        goods.fragment<AddDeclareFragment>().view!!.findViewById<View>(R.id.llCompanyTax).performClick()
        val request = started(goods, CompanyTaxActivity::class.java)
        // Started with the request intent so the result can be paired back to goods.
        val tax = start(CompanyTaxActivity::class.java, request)
        val rv = tax.v<RecyclerView>(R.id.mRvList)
        assertEquals(10, rv.adapter!!.itemCount)
        // Deleting the first header drops the count to 9 at once, with no wait, since the deletion
        // is local.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvDel).performClick()
        assertEquals(9, rv.adapter!!.itemCount)
        // Lets the list rebind before position 0's holder is read again.
        idle(50)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivIcon).performClick()
        // Picking a header finishes the screen with result code 101.
        assertEquals(101, shadowOf(tax).resultCode)
        shadowOf(goods).receiveResult(request, 101, shadowOf(tax).resultIntent)
        // The picked header's company name fills the declaration field.
        assertEquals("exampletradingcompany", goods.v<TextView>(R.id.etCompanyName).text.toString())
    }
}
