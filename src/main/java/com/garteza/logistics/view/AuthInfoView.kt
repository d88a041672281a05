/*
 * Row that shows a title and content, where a type attribute selects between a bank layout and a
 * plain layout. setAuthInfo stores the state and routes to the matching private setter, which
 * toggles the arrow, the status label and the content position. The click listener checks that
 * same stored state, so setAuthInfo must be called before a click can reach the callback.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.garteza.logistics.R

import kotlinx.android.synthetic.main.view_auth_info.view.*

class AuthInfoView : RelativeLayout {
    private var title: String? = null// 标题名称
    private var type: String? = "2"// 显示类型 1-银行 2-普通信息 根据类型要求 显示不同内容
    private var state: String? = null //状态 只作为内容点击判断使用
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_auth_info, this)
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.AuthInfoView)
        title = typedArray.getString(0)
        type = typedArray.getString(1)
        typedArray.recycle()//重复使用经常回收
        //初始化数据
        tvTitle.text = title
        // A missing type attribute restores the default of "2".
        if (type == null) type = "2"
    }

    //初始化内容
    fun setAuthInfo(content: String?,state: String?,bankState: String? = null) {
        this.state = state
        // Type values other than "1" and "2" update only the stored state and leave the views
        // unchanged.
        type?.let {
            when (it) {
                "1" -> setBankContent(content,state,bankState)
                "2" -> setNormalContent(content,state)
            }
        }
    }
    fun setAuthTitle(title: String?){
        tvTitle.text = title
    }
    //设置点击事件
    fun setOnClick(click: () -> Unit) {
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The callback fires only while the last state passed to setAuthInfo is exactly
                // "3"; a null state, which the setters display like "3", does not trigger it.
                if (state == "3") {
                    click()
                }
            }
        })
    }
    val authTitle: String get() {
        return tvTitle.text.toString()
    }
    val authContent: String get() {
        return tvContent.text.toString()
    }
    fun setBottomLineHide(){
        line.visibility = View.GONE
    }
    //普通情况 设置内容
    private fun setNormalContent(content: String?,state: String?) {
        tvState.visibility = View.GONE
        tvContent.text = content
        // A null state is shown like "3", with the arrow visible; unknown states leave the arrow
        // as it was.
        when (state ?: "3") {
            "0", "1" -> {
                //无箭头 内容靠右
                imgGo.visibility = View.GONE
                // The ALIGN_PARENT_RIGHT rule is added to the existing layout params and no branch
                // removes it, so it stays in place for later calls with other states.
                val rl = tvContent.layoutParams as RelativeLayout.LayoutParams
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rl.rightMargin = 0
                tvContent.layoutParams = rl
            }
            "2" -> {
                //显示箭头
                imgGo.visibility = View.VISIBLE
            }
            "3" -> {
                //显示箭头
                imgGo.visibility = View.VISIBLE
            }
        }
    }

    //类型为银行 设置内容
    private fun setBankContent(content: String?,state: String?,bankState: String?) {
        tvContent.text = content
        when (state ?: "3") {
            "0" -> {
                tvState.visibility = View.VISIBLE
                imgGo.visibility = View.GONE
                val rl = tvContent.layoutParams as RelativeLayout.LayoutParams
                rl.addRule(RelativeLayout.LEFT_OF, R.id.imgGo)
                tvContent.layoutParams = rl
                //根据银行状态描述
                when(bankState ?: "0"){
                    "0" -> { //未认证
                        tvState.text = "待验证"
                        tvState.setTextColor(resources.getColor(R.color.main_msg_color))
                    }
                    "1" -> {//正在认证
                        tvState.text = "验证中"
                        tvState.setTextColor(resources.getColor(R.color.main_msg_color))
                    }
                    "2" -> {//认证完成
                        tvState.text = "已验证"
                        tvState.setTextColor(resources.getColor(R.color.chat_green_txt))
                    }
                }
            }
            "1" -> {
                // State "1" shows the verified label regardless of bankState.
                tvState.visibility = View.VISIBLE
                imgGo.visibility = View.GONE
                val rl = tvContent.layoutParams as RelativeLayout.LayoutParams
                rl.addRule(RelativeLayout.LEFT_OF, R.id.imgGo)
                tvContent.layoutParams = rl
                tvState.text = "已验证"
                tvState.setTextColor(resources.getColor(R.color.chat_green_txt))
            }
            "2", "3" -> {
                //无状态
                tvState.visibility = View.GONE
            }
        }
    }

}
