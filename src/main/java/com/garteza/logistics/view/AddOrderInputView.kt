/*
 * Compound input row that inflates its layout into itself, fills a title, hint and unit from XML
 * attributes, and sets up the EditText inside the LoginEditView for decimal amount entry. Callers
 * then toggle the star, change the unit and read the entered value through the public methods.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.garteza.logistics.R
import com.garteza.logistics.utils.CashierInputFilter

import kotlinx.android.synthetic.main.view_add_order_input.view.*

class AddOrderInputView : LinearLayout {
    private var title: String? = null
    private var hint: String? = null
    private var unitTxt: String? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_add_order_input, this)
        // The context is asserted non-null. Attributes are read by index: 0 is the hint, 1 the
        // title and 2 the unit, and a missing attribute yields null.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.AddOrderInputView)
        title = typedArray.getString(1)
        hint = typedArray.getString(0)
        unitTxt = typedArray.getString(2)
        typedArray.recycle()//重复使用经常回收
        //初始化数据 可以通过方法重新设置数据
        tvTitle.text = title
        mEditPwd.getEditText().setHint(hint)
        tvUnit.text = unitTxt
        //单独设置焦点输入框ui
        mEditPwd.getEditText().setTextColor(resources.getColor(R.color.logo_color))
        mEditPwd.getEditText().gravity = Gravity.CENTER
        mEditPwd.getEditText().inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        //限制金额输入
        mEditPwd.getEditText().filters = arrayOf(CashierInputFilter())
    }

    //设置星标是否显示
    fun setStartVisible(visible: Boolean) {
        tvStar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    //获取编辑框使用
    fun getEditTxtView(): LoginEditView {
        return mEditPwd
    }
    //设置单位
    fun setUnitTxt(unit: String?) {
        tvUnit.text = unit ?: ""
    }
    //获取当前输入框输入的值
    fun getInputValue(): String {
        return mEditPwd.text
    }
}
