/*
 * Turns an image file into a JPEG of roughly 500 KB or less. saveBitmap decodes a downsampled
 * bitmap and rotates it upright from its EXIF orientation. It then re-encodes the bitmap at
 * falling quality and writes the bytes to the target path, and each private helper serves one of
 * these steps.
 */
package com.garteza.logistics.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CompressImgUtils {
    companion object {
        fun saveBitmap(path:String?,saveFilePath:String?) {
            if (path == null || saveFilePath==null) return
            // These bounds only choose a whole-number sample factor, so the decoded bitmap is not
            // scaled exactly to 720x1280.
            val requestWidth = 720
            val requestHeight = 1280
            var bmp = decodeSampledBitmapFromPath(path, requestWidth, requestHeight)
            var digree = 0
            try {
                // If reading the orientation or rotating fails, the unrotated bitmap is kept.
                digree = imgDegree(path)
                if (digree != 0) bmp = rotaingBitmap(digree, bmp)
            } catch (e: Exception) {
            }
            val baos = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            var options = 100
            // Lower the JPEG quality until the result fits in 500 KB
            while(baos.toByteArray().size/1024  > 500){
                baos.reset()
                options -= 10
                if(options < 21){
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
                    break
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
            }
            try{
                // Write errors are only printed, and the caller is not told.
                FileOutputStream(File(saveFilePath)).use { fos ->
                    fos.write(baos.toByteArray())
                    fos.flush()
                }
            }catch (e:IOException){
                e.printStackTrace()
            }

        }

        private fun decodeSampledBitmapFromPath(path:String,requestWidth: Int, requestHeight: Int): Bitmap {
            val options = BitmapFactory.Options()
            // This first decode only fills outWidth and outHeight without allocating pixels; the
            // second decode uses the chosen sample size.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = caculateInSampleSize(options, requestWidth, requestHeight)
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(path,options)
        }
        /**
         * Returns 1 only when both sides are below the request. Otherwise it returns the larger of
         * the two rounded ratios, both taken from the width. For example, a 3000 px wide image
         * gives max(round(4.17), round(2.34)) = 4.
         */
        private fun caculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            val width = options.outWidth
            val height = options.outHeight
            return if (width < reqWidth && height < reqHeight) {
                1
            } else {
                val scale: Float = width * 1f
                java.lang.Math.max(java.lang.Math.round(scale / reqWidth), java.lang.Math.round(scale / reqHeight))
            }
        }

        /**
         * Maps the EXIF orientation to 90, 180 or 270 degrees. An empty path, an unreadable file,
         * flips or any other orientation give 0.
         */
        fun imgDegree(path: String): Int {
            if (TextUtils.isEmpty(path)) {
                return 0
            }
            try {
                val exif = ExifInterface(path)
                val result = exif.getAttributeInt("Orientation",
                        ExifInterface.ORIENTATION_NORMAL)
                when(result){
                    ExifInterface.ORIENTATION_ROTATE_90->return 90
                    ExifInterface.ORIENTATION_ROTATE_180->return 180
                    ExifInterface.ORIENTATION_ROTATE_270->return 270
                }
            } catch (e: Exception) {
            }
            return 0
        }
        /**
         * Returns a new, filtered bitmap rotated by digree degrees; the source bitmap is not
         * recycled here.
         */
        private fun rotaingBitmap(digree: Int, bitmap: Bitmap): Bitmap{
            val matrix  = Matrix()
            matrix.postRotate(digree.toFloat())
            return Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)

        }

    }
}
