/*
 * A compound verification-code input: it inflates view_verify_group into itself, then links the
 * code field to a label, tvVerify, and to a CountdownButton. Editing and focus events on the field
 * switch the label, which shows only while the field is empty and not being edited. Hosts read the
 * typed code, check it with RegularUtils.matchVerify, clear it, or drive the button through the
 * public methods, which all look up their child views by id on every call.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.utils.RegularUtils
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText

class VerifyGroupView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_verify_group, this)
        // Must come after inflate, because the listener setup finds child views that only exist
        // once the layout has been added to this view.
        setOnMatchCodeListener()
    }

    /**
     * 获取到验证码
     */
    fun getVerifyCode()=findViewById<VerificationCodeEditText>(R.id.verifyView).text.toString()

    /**
     * 获取到是否符合输入的验证码
     */
    fun isMatchCode()=RegularUtils.matchVerify(getVerifyCode())

    fun removeCountDownHandler(){
        findViewById<CountdownButton>(R.id.btnVerify).removeRunnable()
    }

    /**
     * 监听获取到验证码的按钮
     */
    fun setVerifyClickListener(click :()->Unit) = findViewById<CountdownButton>(R.id.btnVerify).setOnClickListener { click() }


    /**
     * 清空输入的验证码
     */
    fun clearVerifyCode() {
        findViewById<VerificationCodeEditText>(R.id.verifyView).text?.clear()
    }

    /**
     * 获取到验证码
     */
    fun sendVerifyCode() = findViewById<CountdownButton>(R.id.btnVerify).sendVerifyCode()

    private fun setOnMatchCodeListener(){

        findViewById<VerificationCodeEditText>(R.id.verifyView).setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener{
            override fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A text change decides the label from content alone, so deleting every character
                // brings the label back even while the field still has focus.
                if (s.isNotEmpty()){
                    findViewById<TextView>(R.id.tvVerify).visibility= View.GONE
                }else{
                    findViewById<TextView>(R.id.tvVerify).visibility= View.VISIBLE
                }
            }

            // Nothing happens when input completes; callers check the code when they need it
            // through isMatchCode.
            override fun onInputCompleted(s: CharSequence) {

            }
        })

        // Gaining focus always hides the label, but losing focus restores it only when the field
        // is empty, so a typed code stays unlabelled.
        findViewById<VerificationCodeEditText>(R.id.verifyView).onFocusChangeListener=object : OnFocusChangeListener{
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus){
                    findViewById<TextView>(R.id.tvVerify).visibility=View.GONE
                }else{
                    if (findViewById<VerificationCodeEditText>(R.id.verifyView).text!!.isEmpty()){
                        findViewById<TextView>(R.id.tvVerify).visibility=View.VISIBLE
                    }
                }
            }

        }
    }
}
