/*
 * Shows the signed-in user's email, taken from the UserInfoEntry passed as the "data" extra.
 * Tapping the email row opens the verification screen and passes it the same entry.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.UserInfoEntry

import kotlinx.android.synthetic.main.activity_email_info.*
import org.jetbrains.anko.startActivity

class EmailInfoActivity : BaseActivity() {

    private lateinit var mEmail: UserInfoEntry

    override fun layoutId(): Int {
        return R.layout.activity_email_info
    }

    override fun initData() {
        animalType = animal_right
        // The non-null cast throws if the extra is missing or holds another type.
        mEmail = intent.getSerializableExtra("data") as UserInfoEntry
        tvEmail.text = mEmail.email

        rlEmail.setOnClickListener {
            startActivity<EmailVerifyActivity>("data" to mEmail)
            setEnterAnimal(animal_right)
        }
    }

    override fun initView() {
    }
}
