package com.garteza.logistics

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The entry the code loads images through. Nothing generates it (GlideModule carries no
 * @GlideModule annotation), so it hands on to Glide.
 */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
