/*
 * Shows one image from the "imgUrl" intent extra in a photo view and titles the toolbar with a
 * name cut from that URL. Tapping the toolbar's text action loads the same URL again as a Bitmap
 * and hands it to ImgUtils to save to the gallery.
 */
package com.garteza.logistics.ui.activity

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garteza.logistics.GlideApp
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.utils.ImgUtils
import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : BaseActivity() {

    private var imgUrl: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_photo_view
    }

    override fun initData() {

        setAnimalType(animal_alpha)

        // Kept in a field because the title builder and the save action both read it after this
        // method returns.
        imgUrl = intent.getStringExtra("imgUrl")

        GlideApp.with(this).load(imgUrl).into(mPhotoView)
        mToolBarView.setCenterTitle(getToolBarTitle())

        mToolBarView.setFirstTxtClick {
            // Saving waits for the bitmap load to finish and runs only inside onResourceReady.
            GlideApp.with(this).asBitmap().load(imgUrl).into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ImgUtils.saveImageToGallery(this@PhotoViewActivity, resource)
                }
            })
        }

    }


    override fun initView() {

    }

    private fun getToolBarTitle(): String {

        imgUrl?.let {
            if (it.isNotEmpty()) {

                val lastIndexOf = it.lastIndexOf("/")
                if (lastIndexOf != -1) {
                    // Takes the text after the last slash and drops its final three characters, so
                    // ".../files/abcdefg" yields "abcd".
                    return it.substring(lastIndexOf + 1, it.length - 3)
                }

            }
        }

        // An absent, empty or slash-free URL gives an empty title.
        return ""

    }
}
