/*
 * Thumbnail item with a close button and an upload overlay: callers load an image or a file
 * placeholder, register a close callback, and push upload progress or failure onto the img child.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.garteza.logistics.R
import com.garteza.logistics.utils.GlideUtils
import kotlinx.android.synthetic.main.item_img_message.view.*

class ItemImgMessageView(context: Context?) : RelativeLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_img_message, this)
    }

    fun setCloseClick(close: () -> Unit) {
        // Each call replaces the previous listener, so only the latest callback runs.
        imgClose.setOnClickListener {
            close()
        }
    }

    // -1 marks a failed upload; otherwise the overlay covers the part not yet uploaded
    fun setImgUploadState(progress: Int) {
        if (progress == -1) {
            img.setUploadFailStyle()
        } else {
            // Example: progress 30 passes 70 to img.
            img.setProgress(100 - progress)
        }
    }

    fun setImgBgResId(path: String?, isImg: Boolean) {
        if (isImg) GlideUtils.loadRadiusImg(context, path, img)
        else GlideUtils.loadRadiusImg(context, R.drawable.file_place, img)
    }

    fun setImgNull() {
        img.setImageBitmap(null)
    }
}
