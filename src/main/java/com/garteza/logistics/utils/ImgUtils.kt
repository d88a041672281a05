/*
 * Saves a bitmap as a JPEG in the public Pictures/hiwe folder, then registers it with the media
 * store and asks the media scanner to index it, with a toast for each outcome. A failure while
 * writing the file shows an error toast and returns early, so only a written file reaches the
 * gallery steps.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImgUtils {
    fun saveImageToGallery(context: Context, bmp: Bitmap?) {
        if (bmp == null) {
            Toast.makeText(
                context,
                "下载失败",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // 首先保存图片
        val filDir: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val appDir =
            File(filDir.absoluteFile, "hiwe")
        if (!appDir.exists())
            appDir.mkdirs()
        // Millisecond timestamps keep names unique unless two saves fall in the same millisecond,
        // in which case the later save overwrites the earlier one.
        val fileName = "${System.currentTimeMillis()}" + ".jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting, which keeps the most detail at the largest
            // file size.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            try {
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(
                context,
                "保存失败，请前往Pc端或更换手机尝试下载",
                Toast.LENGTH_SHORT
            ).show()
            // fos is still null if the FileOutputStream constructor itself threw, so the safe call
            // skips closing.
            fos?.run {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                context,
                "保存失败，请前往Pc端或更换手机尝试下载",
                Toast.LENGTH_SHORT
            ).show()
            fos?.run {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return

        }
        // The success toast is shown before insertImage runs, so it appears even if that insert
        // throws.
        try {
            Toast.makeText(
                context,
                "下载成功，请前往手机相册查看",
                Toast.LENGTH_SHORT
            ).show()
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                file.absolutePath,
                "hiwe",
                null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 最后通知图库更新
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(File(file.path))
            )
        )
    }
}
