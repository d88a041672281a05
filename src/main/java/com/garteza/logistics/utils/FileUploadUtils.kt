/*
 * Lets the user take a photo or pick one from the gallery, then compresses the chosen image on a
 * worker thread and hands the new path back on the UI thread. cameraDialogStart sets the shared
 * isChoosePic flag and clears imageFile before launching either intent. compressImg must run
 * afterwards, with the activity-result Intent, so that getCameraImgFile knows where to look. For a
 * gallery pick it resolves a file path from the returned URI. For a camera shot it reuses the
 * target path that startCamera stored in imageFile.
 */
package com.garteza.logistics.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.garteza.logistics.view.BottomCameraDialogView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

object FileUploadUtils {
    const val Camera_Id_Front = 101
    const val Camera_Id_Back = 102
    const val Camera_Post = 103
    /**
     * Set by cameraDialogStart: true means the result Intent carries a gallery URI, and false
     * means the photo went to imageFile.
     */
    private var isChoosePic = false
    /**
     * Holds the camera target path before the capture and the resolved source path after
     * compressImg. Because it is shared, a second pick started before the first completes
     * overwrites it.
     */
    private var imageFile: String? = null

    //压缩图片
    fun compressImg(context: Context, data: Intent?, setImg: (filePath: String?) -> Unit) {
        // A null source path ends the call without invoking setImg.
        imageFile = getCameraImgFile(context, data)
        if (imageFile == null) return
        // Compression runs off the main thread. The callback is posted through runOnUiThread, so
        // context must be an Activity.
        thread {
            // Each compressed copy gets a fresh timestamped path in the "hiwe" folder, leaving the
            // source file untouched.
            val outFile = createImageFile("hiwe")
            CompressImgUtils.saveBitmap(imageFile, outFile)
            (context as Activity).runOnUiThread { setImg(outFile) }
        }
    }

    /**
     * 调用系统相机，拍照获取照片
     * @param context 上下文
     */
    fun startCamera(context: Context, requestCode: Int) {
        // Computes a new target path first; if that fails and returns null, no intent is launched.
        imageFile = createImageFile("images")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 将拍取的照片保存到指定Uri路径
        if (imageFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        context, "com.garteza.logistics.fileProvider", File(imageFile!!)
                    )
                )
            } else
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(imageFile!!)))
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // Starts the camera only when some app can handle the capture intent; otherwise the
            // call does nothing.
            if (intent.resolveActivity(context.packageManager) != null)
                (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 从相册中选择获取照片
     * @param context 上下文
     */
    fun takePic(context: Context, requestCode: Int) {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    private fun getCameraImgFile(context: Context, data: Intent?): String? {
        // The gallery branch needs a result Intent with data. The camera branch ignores data
        // entirely.
        val selectedImg = if (isChoosePic)
            getRealPathFromUri(context, data?.data as Uri)
        else imageFile
        return selectedImg
    }

    /**
     * 创建图片存放的文件
     * @param dirName 存储根目录下的文件夹名
     * @return Image的保存路径
     */
    fun createImageFile(dirName: String): String? {
        try {
            // The folder sits directly under the external storage root and is created on demand.
            val picStorageDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + dirName
            var fileDir = File(picStorageDir)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            // Only a path is built; the file itself is written later by the camera or compressor.
            // The name has second resolution, so two calls within the same second get the same
            // path.
            val fileName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
            fileDir = File(fileDir.absolutePath + File.separator + fileName)
            return fileDir.absolutePath
        } catch (e: Exception) {
            // Any failure, such as storage being unavailable, yields null.
            e.printStackTrace()
        }
        return null
    }

    // 根据Uri获取图片的绝对路径
    private fun getRealPathFromUri(context: Context, uri: Uri): String? {
        var result: String? = null
        // Document URIs carry an id that must be mapped back to a provider row. Plain content URIs
        // are queried directly, file URIs already hold the path, and any other scheme yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if (isMediaDocument(uri)) {
                // A media document id has the form "type:rowId", so "image:42" splits into
                // ["image","42"], and 42 is the row looked up by _id.
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[1]
                val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val selection = "_id=?"
                val selectionArgs = arrayOf(type)
                result = getDataColumn(context, contentUri, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) {
                // Downloads document ids are numeric and are appended to the public downloads URI.
                val contentUri =
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), docId.toLong())
                result = getDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            result = getDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            result = uri.path
        }

        return result
    }

    /**
     * 查询Uri对应的_data列，失败时返回null
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        // Reads the legacy _data column from the first matching row.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(projection[0])
                return cursor.getString(column_index)
            }

        } catch (e: Exception) {
            // 查询失败时返回null
        } finally {
            // The cursor is closed on every path, including after an exception or an early return.
            cursor?.close()
        }
        return null
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * des 弹出拍照对话框
     *
     * @param context 当前上下文
     */
    fun cameraDialogStart(context: Context, requestCode: Int) {
        val bottomCameraDialogView = BottomCameraDialogView(context, false)
        // Both choices clear the previous path before launching. The first lambda sets up a
        // gallery pick and the second a camera capture, both using the same requestCode.
        bottomCameraDialogView.setItemSelectListener({
            imageFile = null
            isChoosePic = true
            takePic(context, requestCode)
        }, {
            imageFile = null
            isChoosePic = false
            startCamera(context, requestCode)
        })
        bottomCameraDialogView.show()
    }
}
