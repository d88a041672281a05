/*
 * Robolectric tests that drive the Mine tab of MainActivity and the account screens reached from
 * it, checking both what each screen shows and what the server then holds. Most tests sign in and
 * call mine(), which builds the main screen, switches to the Mine tab and waits for the profile.
 * They then open a row by its title and follow the activity it starts. Screens started for a
 * result are finished by the test, and result() delivers their result by hand. Photo picks are
 * answered with a small PNG written to the cache directory, and final checks read the server state
 * through RetrofitManager.service with blockingFirst().
 */
package com.garteza.logistics

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.net.exception.ExceptionHandle
import com.garteza.logistics.ui.activity.*
import com.garteza.logistics.ui.adapter.MineAdapter
import com.garteza.logistics.ui.fragment.MineFragment
import com.garteza.logistics.utils.Constant
import com.garteza.logistics.utils.Preference
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.AuthInfoView
import com.garteza.logistics.view.BottomBankDialog
import com.garteza.logistics.view.LoadDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.EOFException
import java.io.File

/** The Mine tab and the screens it leads to: profile, basic info, identity, password, phone, e-mail. */
class MineTest : AccountScreens() {

    /**
     * Assigned only by mine(), and main reads it on each access, so neither may be used before
     * mine() has run; changePhone pauses and resumes it to make the tab reload.
     */
    private lateinit var mainScreen: ActivityController<MainActivity>
    private val main get() = mainScreen.get()

    /** The Mine tab of the main screen, once it shows the user's profile. */
    private fun mine(phone: String): RecyclerView {
        // setup() takes the activity through create, start, resume and visible, so the bottom bar
        // exists before the tab is clicked.
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.click(R.id.llMine)
        // Lets the fragment transaction from the tab click run before the fragment manager is
        // searched.
        idle()
        // single() fails the test unless exactly one MineFragment is attached, and view!! requires
        // that fragment to have created its view.
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
            .findViewById<RecyclerView>(R.id.mRvList)
        // The profile loads asynchronously, so the user's phone among the row texts is the sign
        // that the user's data have arrived.
        waitUntil("profile") { texts(rows).contains(phone) }
        return rows
    }

    /**
     * Looks the row up by its model title, not by position; if no row has that title, indexOfFirst
     * gives -1 and the view-holder lookup below fails the test.
     */
    private fun RecyclerView.row(title: String) = row((adapter as MineAdapter).data.indexOfFirst { it.title == title })

    /** Opens the Mine row [title] and follows it to [cls]. */
    private fun <T : Activity> RecyclerView.open(title: String, cls: Class<T>): T {
        row(title).performClick()
        return follow(main, cls)
    }

    private fun RecyclerView.row(pos: Int): View {
        // A row scrolled out of view has no view holder, so the list is scrolled to it and idled
        // until the layout binds one; otherwise the !! below throws.
        scrollToPosition(pos)
        idle()
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * For the basic-info and account-safety screens, whose rows are addressed by position in their
     * own mRvList.
     */
    private fun Activity.openRow(pos: Int) = findViewById<RecyclerView>(R.id.mRvList).row(pos).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * tvFirstTxt serves as the save button; asserting that it is enabled makes a disabled button
     * fail the test instead of the click doing nothing.
     */
    private fun Activity.save() = findViewById<View>(R.id.tvFirstTxt).let { assertTrue(it.isEnabled); it.performClick() }
    private fun Activity.saveEnabled() = findViewById<View>(R.id.tvFirstTxt).isEnabled

    /** In the camera sheet [from] opened, the user picks a photo from the gallery. */
    private fun pickPhoto(from: Activity) {
        // tvPic is the gallery choice in the sheet; the screen must answer it with an ACTION_PICK
        // started for a result.
        press(R.id.tvPic)
        // Takes the started intent together with the request code that the answer must repeat.
        val pick = shadowOf(from).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A real 60 by 40 PNG in the app's cache gives the screen a file it can decode from the
        // returned URI.
        val file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().cacheDir)
        file.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the pick with RESULT_OK and the file URI as the chosen item.
        shadowOf(from).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * True while a LoadDialog is still showing, so a wait can require an upload to have finished
     * rather than only started.
     */
    private fun busy() = ShadowDialog.getShownDialogs().any { it is LoadDialog && it.isShowing }

    /** Hands [to]'s result to [from], which started it for a result. */
    private fun result(from: Activity, to: Activity) =
        shadowOf(from).receiveResult(to.intent, shadowOf(to).resultCode, shadowOf(to).resultIntent)

    /**
     * Reads the personal identity record straight from the server; each !! fails the test if the
     * answer lacks that part.
     */
    private fun auth() = RetrofitManager.service.getUserAuthInfo().blockingFirst().data!!.personalAuth!!

    /** A user whose identity data wait for the bank-card check (sent, rejected once, corrected). */
    private fun waitingForCard(): String = signIn().also {
        // Rejects the fresh user's identity once with a reason, before the corrected data are sent
        // below.
        backend.review(it, false, "照片不清晰")
        // The correction is sent through the API, not the UI, so tests using this user start at
        // the state '审核中' with only the bank-card step open.
        RetrofitManager.service.fixUserAuthInfo(FixUserAuthBodyEntry("6222000011112222", "110101199001011234", "0",
            "中国银行", "测试用户", "测试用户", 0, it, "北京")).blockingFirst()
    }

    /** A later start with a session opens the main screen; the profile and balance, each menu row's screen, and logout. */
    @Test
    fun mineTab() {
        val phone = signIn()
        // With the first-run flag cleared and a session stored, the splash screen has to lead
        // straight to MainActivity.
        Constant.saveSplashFirstInFlag("FIRSTIN", false)
        follow(start(SplashActivity::class.java), MainActivity::class.java)
        // mine() builds a second MainActivity; the one the splash screen started is only checked
        // by class.
        val rows = mine(phone)
        // The balance loads separately from the profile, so the test waits for a row ending in 元.
        waitUntil("balance") { texts(rows).any { it.endsWith("元") } }
        // The message lists all row texts, so a failure shows what was on screen.
        assertTrue(texts(rows).toString(), texts(rows).containsAll(listOf("测试用户", phone, "资金管理", "基本资料")))
        for ((title, cls) in listOf("资金管理" to MoneyManagerActivity::class.java, "基本资料" to BasicInfoActivity::class.java,
                "账号与安全" to AccountSafeActivity::class.java, "支付记录" to PayListActivity::class.java,
                "我的收藏" to CollectActivity::class.java, "邀好友 得现金" to InviteActivity::class.java, "帮助" to HelperActivity::class.java)) {
            // Each click must start that row's activity; nextStartedActivity takes one started
            // intent per click, so any extra start would shift every later comparison.
            rows.row(title).performClick()
            assertEquals(title, cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Logout first asks in a '提示' dialog; only after confirming does the app open login and
        // empty the stored token.
        rows.row("退出登录").performClick()
        assertEquals("提示", dialog())
        confirm()
        follow(main, LoginActivity::class.java)
        assertEquals("", StrUtils.getToken())
    }

    /** An unknown session (the backend's 901) takes the app's expiry path: logged out, on the login screen. One
     *  request only, so that no answer arrives after the test. */
    @Test
    fun expiredSessionLeadsToLogin() {
        signIn()
        // any other error keeps the session
        assertEquals("网络连接异常", ExceptionHandle.handleException(EOFException()))
        assertNotEquals("", StrUtils.getToken())
        // Delegated property over the stored 'cookie' preference; the assignment below replaces
        // the session the requests send.
        var cookie: String by Preference("cookie", "")
        // A token the backend does not know; per the test's own description its answer is the 901
        // code.
        cookie = "token=unknown; path=/"
        // PayListActivity is started only to make one request with the replaced cookie.
        start(PayListActivity::class.java)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Looks at the application's record of started activities without consuming it, until
        // LoginActivity appears.
        waitUntil("login screen") { app.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals("", StrUtils.getToken())
    }

    /** A new postcode and an avatar photo. */
    @Test
    fun editBasicInfo() {
        val rows = mine(signIn())
        val info = rows.open("基本资料", BasicInfoActivity::class.java)
        // Kept because row 3 of this list is read again once the edit's result has come back.
        val list = info.findViewById<RecyclerView>(R.id.mRvList)
        // Row 3 is the postcode row, as the text awaited below shows.
        info.openRow(3)
        val edit = follow(info, BasicInfoUpdateActivity::class.java)
        // Save is disabled until something is typed.
        assertFalse(edit.saveEnabled())
        edit.type(R.id.etInfo, "100086")
        edit.save()
        // Hands the edit screen's result back; only then does info learn the new value and update
        // its list.
        result(info, edit)
        waitUntil("postcode saved") { texts(list.row(3)).contains("100086") }
        // Row 0 opens the photo sheet; the avatar field in the server's user record is filled only
        // after the upload and the profile update both succeed.
        info.openRow(0)
        pickPhoto(info)
        waitUntil("avatar saved") { !me().avatar.isNullOrEmpty() }
        // Checked after the avatar wait, so both edits have reached the server.
        assertEquals("100086", me().postCode)
    }

    /** Identity data with both photos of the ID card, from the Mine tab of a new user. */
    @Test
    fun firstIdentityCheck() {
        // signIn(false) leaves the user without identity data, so the 认证资料 row leads to the
        // first-time form, not AuthInfoActivity.
        val phone = signIn(false)
        val form = mine(phone).open("认证资料", UpdateUserInfoActivity::class.java)
        // Each side of the ID card is picked in turn; the wait needs the preview shown and no
        // loading dialog, so one upload ends before the next pick.
        for ((button, preview) in listOf(R.id.mIdFront to R.id.imgCameraFront, R.id.mIdBack to R.id.imgCameraBack)) {
            form.click(button)
            pickPhoto(form)
            waitUntil("photo sent") { form.findViewById<View>(preview).visibility == View.VISIBLE && !busy() }
        }
        listOf(R.id.mEditName to "王小明", R.id.mEditIdNum to "110101199001011234", R.id.mEditTel to phone,
            R.id.mEditAddr to "北京", R.id.mEditBank to "中国银行北京分行", R.id.mEditAccountName to "王小明",
            R.id.mEditBankNum to "6222000011112222").forEach { (id, text) -> form.type(id, text) }
        // Every field is filled, yet submit stays disabled until the agreement is ticked.
        assertFalse(form.findViewById<View>(R.id.btnRenZheng).isEnabled)
        form.click(R.id.llAgreement)
        form.click(R.id.btnRenZheng)
        // The success dialog's content repeats the phone masked as the first three digits, four
        // asterisks and the digits from index 7, e.g. 13812345678 becomes 138****5678.
        waitUntil("sent") { dialog() == "提交成功" }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text
            .contains(phone.substring(0, 3) + "****" + phone.substring(7)))
        confirm()
        assertTrue(form.isFinishing)
        // After the first submission the server holds autStatus '0', the entered name and status
        // '1'.
        assertEquals(listOf("0", "王小明", "1"), auth().let { listOf(it.autStatus, it.realName, it.status) })
    }

    /** Rejected identity data, corrected (passport and its photo, name, bank) and sent again. */
    @Test
    fun correctIdentityData() {
        val phone = signIn()
        // Rejects the data with a reason, which the screen shows in full-width parentheses after
        // '认证失败'.
        backend.review(phone, false, "照片不清晰")
        val auth = mine(phone).open("认证资料", AuthInfoActivity::class.java)
        assertEquals(listOf("认证失败", "（照片不清晰）"), listOf(auth.text(R.id.tvAuthState), auth.text(R.id.tvAuthReason)))
        // Submit stays disabled until something is changed.
        assertFalse(auth.findViewById<View>(R.id.btnSubmit).isEnabled)
        // The certificate type is changed: rlPost chooses the passport entry in the sheet and
        // tvSure confirms it.
        auth.click(R.id.authCertType)
        press(R.id.rlPost)
        press(R.id.tvSure)
        // A new certificate type needs its photo, taken through CameraInfoActivity, which reports
        // the upload with a toast.
        auth.click(R.id.authCertPic)
        val camera = follow(auth, CameraInfoActivity::class.java)
        camera.click(R.id.mCameraOne)
        assertEquals("上传成功", toast { pickPhoto(camera) })
        camera.save()
        // After the camera screen's result is handed back, the photo row reads '已上传'.
        result(auth, camera)
        assertEquals("已上传", auth.findViewById<AuthInfoView>(R.id.authCertPic).authContent)
        auth.click(R.id.authXm)
        val edit = follow(auth, BasicInfoUpdateActivity::class.java)
        edit.type(R.id.etInfo, "王小明")
        edit.save()
        result(auth, edit)
        auth.click(R.id.authBankName)
        // The bank list has to load before its sheet shows; index 1 on the wheel is the second
        // bank, which the last check expects as 中国工商银行.
        waitUntil("banks") { ShadowDialog.getLatestDialog().let { it is BottomBankDialog && it.isShowing } }
        ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.mWheelView).currentItem = 1
        press(R.id.tvSure)
        auth.click(R.id.btnSubmit)
        waitUntil("sent again") { dialog() == "提交成功" }
        // certType '1' is what the server holds after the passport was chosen.
        assertEquals(listOf("0", "王小明", "中国工商银行", "1"), auth().let { listOf(it.autStatus, it.realName, it.openBank, it.certType) })
    }

    /** The amount paid into the bank card proves it, and the identity check passes. */
    @Test
    fun bankCardCheck() {
        // The user's identity is under review with only the bank-card step left.
        val phone = waitingForCard()
        val auth = mine(phone).open("认证资料", AuthInfoActivity::class.java)
        assertEquals("审核中", auth.text(R.id.tvAuthState))
        assertEquals("银行卡号认证", auth.text(R.id.btnSubmit))
        auth.click(R.id.btnSubmit)
        val bank = follow(auth, BankAuthActivity::class.java)
        // The backend reports the amount it paid into the card; typing exactly that amount passes.
        bank.type(R.id.etMoney, backend.cardDeposit(phone).toString())
        bank.click(R.id.btnSure)
        // bank finishes once the amount is accepted, and its result makes auth show the verified
        // state with submit hidden.
        waitUntil("card checked") { bank.isFinishing }
        result(auth, bank)
        assertEquals("已认证", auth.text(R.id.tvAuthState))
        assertEquals(View.GONE, auth.findViewById<View>(R.id.btnSubmit).visibility)
    }

    /** The auth-status branches after the first check, and the rules of the identity and bank-card forms. */
    @Test
    fun identityRules() {
        // An unverified user entering through login ('type' 登录) sees the form without the post
        // field.
        val form = start(UpdateUserInfoActivity::class.java, Intent().putExtra("phone", signIn(verified = false)).putExtra("type", "登录"))
        assertEquals(View.GONE, form.findViewById<View>(R.id.mPostContainer).visibility)
        form.click(R.id.llAgreement)
        // With the agreement ticked but no fields filled, submit only answers with a toast.
        assertEquals("请先完善信息", toast { form.click(R.id.btnRenZheng) })
        // From this entry, back starts MainActivity.
        form.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        val phone = waitingForCard()
        // Started directly with extras rather than through the auth screen.
        val bank = start(BankAuthActivity::class.java, Intent().putExtra("bankNum", "6222000011112222").putExtra("userId", 0))
        // '1.2.3' fails the number check.
        bank.type(R.id.etMoney, "1.2.3")
        assertEquals("必须为数字", toast { bank.click(R.id.btnSure) })
        // A valid number that is wrong by 0.5, e.g. a deposit of 0.37 typed as 0.87, gives the
        // mismatch message.
        bank.type(R.id.etMoney, (backend.cardDeposit(phone)!! + 0.5).toString())
        assertEquals("金额不正确，请核对银行卡收到的金额", toast { bank.click(R.id.btnSure) })

        // After an approving review, AuthInfoActivity built from the fresh record shows verified
        // and hides submit.
        backend.review(phone, true, "")
        val auth = start(AuthInfoActivity::class.java, Intent().putExtra("data", auth()))
        assertEquals("已认证", auth.text(R.id.tvAuthState))
        assertEquals(View.GONE, auth.findViewById<View>(R.id.btnSubmit).visibility)
        // Empties the started-activity queue so the null check below sees only what the next click
        // starts.
        while (shadowOf(auth).nextStartedActivity != null) Unit // what earlier screens started
        auth.click(R.id.authXm)
        // Once verified, the name row opens no editor.
        assertEquals(null, shadowOf(auth).nextStartedActivity)
    }

    private fun RecyclerView.accountSafe() = open("账号与安全", AccountSafeActivity::class.java)

    /** The old password and a new one twice change it; the user logs in again. */
    @Test
    fun changePassword() {
        val phone = signIn()
        val safe = mine(phone).accountSafe()
        // Row 0 of the account-safety list opens the password screen.
        safe.openRow(0)
        val reset = follow(safe, ResetPwdActivity::class.java)
        reset.type(R.id.etOldPwd, "password1")
        reset.type(R.id.etNewPwd, "new_pass_3")
        reset.type(R.id.etNewRepeatPwd, "new_pass_3")
        reset.save()
        // After the change a '提示' dialog appears; confirming it logs out to the login screen with
        // the token emptied.
        waitUntil("changed") { dialog() == "提示" }
        confirm()
        follow(reset, LoginActivity::class.java)
        assertEquals("", StrUtils.getToken())
        // Both passwords are tried against the server: the new one must work and the old one must
        // not.
        assertTrue(loginWorks(phone, "new_pass_3") && !loginWorks(phone, "password1"))
    }

    /** A code to the old phone, then one to the new phone, moves the account. */
    @Test
    fun changePhone() {
        val phone = signIn()
        val rows = mine(phone)
        val safe = rows.accountSafe()
        // Row 1 opens the verification of the current phone.
        safe.openRow(1)
        val old = follow(safe, ResetPhoneCodeActivity::class.java)
        assertEquals(phone, old.text(R.id.tvPhone))
        old.code(phone)
        old.save()
        val new = follow(old, ResetPhoneActivity::class.java)
        val number = newPhone()
        new.type(R.id.mPhoneView, number)
        new.click(R.id.btnVerify)
        // A code for the new number exists only after btnVerify, so the test waits until the
        // backend has recorded one.
        waitUntil("new code") { backend.lastCode(number) != null }
        new.type(R.id.etVerify, backend.lastCode(number))
        assertEquals("修改成功", toast { new.save() })
        // The server now holds the new number for this user.
        assertEquals(number, me().phone)
        // Pausing and resuming the main screen makes the Mine tab reload, and its row then shows
        // the new number.
        mainScreen.pause().resume()
        waitUntil("new phone shown") { texts(rows).contains(number) }
    }

    /** An e-mail set after a phone code, then shown, and verified through itself. */
    @Test
    fun setEmail() {
        val phone = signIn()
        val safe = mine(phone).accountSafe()
        // Row 2 opens e-mail binding, which first verifies the phone.
        safe.openRow(2)
        val verify = follow(safe, EmailVerifyActivity::class.java)
        assertEquals(phone, verify.text(R.id.tvPhone))
        verify.code(phone)
        verify.save()
        val set = follow(verify, SetEmailActivity::class.java)
        // The address embeds the phone, so each signed-in user gets its own.
        val email = "u$phone@mail.example"
        set.type(R.id.etEmail, email)
        set.code(email)
        assertEquals("邮箱绑定成功", toast { set.save() })
        assertEquals(email, me().email)

        // A fresh AccountSafeActivity from the updated record; with an e-mail set, row 2 now opens
        // the e-mail info screen.
        val again = start(AccountSafeActivity::class.java, Intent().putExtra("data", me()))
        again.openRow(2)
        val info = follow(again, EmailInfoActivity::class.java)
        assertEquals(email, info.text(R.id.tvEmail))
        info.click(R.id.rlEmail)
        // Changing the e-mail verifies through the current address, shown in the tvPhone field,
        // and leads back to SetEmailActivity.
        val byMail = follow(info, EmailVerifyActivity::class.java)
        assertEquals(email, byMail.text(R.id.tvPhone))
        byMail.code(email)
        byMail.save()
        follow(byMail, SetEmailActivity::class.java)
    }

    /** The rules of the password, phone and e-mail forms, each with the app's or the server's message. */
    @Test
    fun accountSafeRules() {
        val phone = signIn()
        val reset = start(ResetPwdActivity::class.java)
        reset.type(R.id.etOldPwd, "password1")
        reset.type(R.id.etNewPwd, "new_pass_3")
        // With the repeat set to 'short', save stays disabled.
        reset.type(R.id.etNewRepeatPwd, "short")
        assertFalse(reset.saveEnabled())
        // A repeat that differs from the new password gives the '密码不一致' dialog on save.
        reset.type(R.id.etNewRepeatPwd, "new_pass_4")
        reset.save()
        assertEquals("密码不一致", dialog())
        confirm()
        // Matching new passwords with a wrong old one give the '原密码错误' toast.
        reset.type(R.id.etOldPwd, "password2")
        reset.type(R.id.etNewRepeatPwd, "new_pass_3")
        assertEquals("原密码错误", toast { reset.save() })

        val old = start(ResetPhoneCodeActivity::class.java, Intent().putExtra("data", me()))
        // Five digits keep save disabled.
        old.type(R.id.etVerify, "12345")
        assertFalse(old.saveEnabled())
        old.code(phone)
        val code = old.text(R.id.etVerify)
        // Replaces the real code with one certain to differ: 000000, or 111111 if the real code is
        // 000000.
        old.type(R.id.etVerify, if (code == "000000") "111111" else "000000")
        assertEquals("验证码错误", toast { old.save() })

        val new = start(ResetPhoneActivity::class.java)
        new.type(R.id.mPhoneView, phone)
        // The user's own number counts as registered, so asking for a code is refused.
        assertEquals("该手机号已被注册", toast { new.click(R.id.btnVerify) })
        // Ten digits instead of eleven give the '手机号错误' dialog on save.
        new.type(R.id.mPhoneView, "1391234567")
        new.type(R.id.etVerify, "123456")
        new.save()
        assertEquals("手机号错误", dialog())
        confirm()
        new.type(R.id.mPhoneView, newPhone())
        // A valid new number on a fresh screen, with no old-phone or e-mail step done, is refused.
        assertEquals("请先完成原手机或邮箱验证", toast { new.save() })

        // An empty BindEmailBodyEntry is enough to open the screen; 'no-mail' fails the format
        // check when a code is asked for.
        val set = start(SetEmailActivity::class.java, Intent().putExtra("data", BindEmailBodyEntry()))
        set.type(R.id.etEmail, "no-mail")
        set.click(R.id.btnVerify)
        assertEquals("邮箱格式错误", dialog())
    }
}
