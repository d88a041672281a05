/*
 * Shows a modal loading dialog that plays the frame animation held in its image's background. The
 * first show triggers onCreate, which must finish before showLoad starts the animation. The
 * animation start is posted to the image view so it runs after the view is attached. hideLoading
 * stops the animation and dismisses the dialog.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView

import com.garteza.logistics.R
import com.garteza.logistics.ui.listener.ILoadView

class LoadDialog(context: Context) : Dialog(
    context, R.style.dialog_progress
), ILoadView {
    private var animation: AnimationDrawable? = null
    private lateinit var imgProgress: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_dialog_loading)
        imgProgress = findViewById(R.id.img_progress)
        animation = this.imgProgress.background as AnimationDrawable
    }


    fun showLoad() {
        this.show()
        setCanceledOnTouchOutside(false)


        imgProgress.post(Runnable { animation!!.start() })
    }

    fun hideLoading() {
        animation!!.stop()
        this.dismiss()
    }

    fun setCancelableState(isCancel: Boolean) {
        setCancelable(isCancel)
    }
}
