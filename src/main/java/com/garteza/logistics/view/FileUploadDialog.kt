/*
 * A dialog anchored at the bottom of the screen with camera, file and picture options plus a
 * cancel entry. The constructor sets the layout and makes cancel dismiss the dialog. The three
 * options do nothing until setItemSelectListener is called. onCreate then sets the window to
 * bottom gravity, the bottom animation style, full width and content height.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R

class FileUploadDialog(context: Context, private val canCancel: Boolean) : Dialog(context, R.style.bottomDialog) {

    init {
        setContentView(R.layout.view_file_popup)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * Calling this again replaces the earlier listeners. Each option dismisses the dialog before
     * its callback runs, so the callback starts with the dialog already closed.
     */
    fun setItemSelectListener(cameraSelect: () -> Unit, fileSelect: () -> Unit, picSelect: () -> Unit) {
        findViewById<TextView>(R.id.tvCamera).setOnClickListener {
            dismiss()
            cameraSelect.invoke()
        }

        findViewById<TextView>(R.id.tvFile).setOnClickListener {
            dismiss()
            fileSelect.invoke()
        }

        findViewById<TextView>(R.id.tvPic).setOnClickListener {
            dismiss()
            picSelect.invoke()
        }
    }

    // 重写onCreate()方法,设置弹出框的参数
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(canCancel)       // 设置点击返回弹出框可以消失,
        setCanceledOnTouchOutside(true)     // 设置点击空白取消弹出框

        /**
         * 设置弹出框的参数,主要包括弹出框的大小、进入动画、显示位置等
         */
        val dialogWindow = window!!
        // Gravity, animation and size are applied to the window after super.onCreate.
        dialogWindow.setGravity(Gravity.BOTTOM)                //指出弹出框是哪边
        dialogWindow.setWindowAnimations(R.style.AnimBottom)        // 添加动画
        val lp = dialogWindow.attributes                //获取布局器中的参数
        lp.width = WindowManager.LayoutParams.MATCH_PARENT   //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp    //将属性设置给窗体

    }
}
