/*
 * Loads images into ImageViews through the generated GlideApp entry point, each helper fixing a
 * placeholder and a crop or shape transformation for one kind of screen. Every helper starts a new
 * request bound to the given Context, loads a path string or a resource id, and ends with into(),
 * which starts the asynchronous load and shares no state with other calls.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garteza.logistics.GlideApp
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px

class GlideUtils {
    companion object {
        /**
         * Shows the gray search color while loading, then scales the image to fill the view and
         * crops whatever overflows.
         */
        fun loadImgWithPlace(context: Context, path: String?, imgView: ImageView) {
            GlideApp.with(context)
                .load(path)
                .placeholder(R.color.search_gray)
                .centerCrop()
                .into(imgView)
        }

        /**
         * Works like the three-argument version but lets the caller pick the placeholder drawable
         * or color resource.
         */
        fun loadImgWithPlace(
            context: Context,
            path: String?,
            imgView: ImageView,
            placeRes: Int
        ) {
            GlideApp.with(context)
                .load(path)
                .placeholder(placeRes)
                .centerCrop()
                .into(imgView)
        }


        fun loadRadiusImg(context: Context, path: String?, imgView: ImageView) {
            // The corner radius is 5dp converted to pixels and truncated by toInt(), so a dp2px
            // result of 12.75 gives 12px.
            val roundedCorners = RoundedCorners(dp2px(context, 5f).toInt())
            // CenterCrop runs before RoundedCorners so the corners are cut on the already cropped
            // bitmap; in the other order the crop would trim the rounded edges away.
            val option =
                RequestOptions().transforms(CenterCrop(), roundedCorners)

            GlideApp.with(context)
                .load(path)
                .placeholder(R.color.search_gray)
                .apply(option)
                .into(imgView)
        }

        fun loadRadiusImg(
            context: Context,
            resId: Int,
            imgView: ImageView
        ) {
            val roundedCorners = RoundedCorners(dp2px(context, 5f).toInt())
            val option =
                RequestOptions().transforms(CenterCrop(), roundedCorners)

            GlideApp.with(context)
                .load(resId)
                .placeholder(R.color.search_gray)
                .apply(option)
                .into(imgView)
        }

        fun loadCircleImg(context: Context, path: String?, imgView: ImageView) {
            GlideApp.with(context)
                .load(path)
                .apply(RequestOptions().circleCrop())
                .placeholder(R.color.search_gray)
                .into(imgView)
        }


        /**
         * A plain Int argument resolves to the Int overload above, so this variant is reached only
         * with Int? values.
         */
        fun loadRadiusImg(
            context: Context,
            resId: Int?,
            imgView: ImageView
        ) {
            val roundedCorners = RoundedCorners(dp2px(context, 5f).toInt())
            val option =
                RequestOptions().transforms(CenterCrop(), roundedCorners)

            GlideApp.with(context)
                .load(resId)
                .placeholder(R.color.search_gray)
                .apply(option)
                .into(imgView)
        }

        fun loadChatHeaderImg(context: Context, path: String?, imgView: ImageView) {
            // bitmapTransform makes CircleCrop the only transformation applied to the decoded
            // bitmap, giving a round avatar.
            val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
            GlideApp.with(context)
                .load(path)
                .apply(requestOptions)
                .placeholder(R.drawable.chart_header)
                .into(imgView)
        }

        // 加载聊天图片
        fun loadChatImg(context: Context, path: String?, imageView: ImageView) {
            // override() decodes at 100dp by 100dp in pixels, and centerCrop fills that square, so
            // chat thumbnails keep one size whatever the source resolution.
            GlideApp.with(context)
                .load(path)
                .placeholder(R.drawable.img_place)
                .override(dp2px(context, 100f).toInt(), dp2px(context, 100f).toInt())
                .centerCrop()
                .into(imageView)
        }

        //我的头像
        fun loadMineHeaderImg(context: Context, path: String?, imgView: ImageView) {
            val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
            GlideApp.with(context)
                .load(path)
                .apply(requestOptions)
                .placeholder(R.drawable.mine_place)
                .into(imgView)
        }
    }

}
