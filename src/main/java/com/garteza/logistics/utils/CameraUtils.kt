/*
 * Launches the camera, the gallery picker or the file picker for an Activity result, then turns
 * the returned image into a compressed copy on external storage. Each dialog choice first resets
 * the shared imageFile and isChoosePic state. startCamera then records the path it asks the camera
 * to write to, while a gallery pick leaves that path null. After the result arrives, compressImg
 * reads isChoosePic to decide whether to resolve the result Uri or reuse the recorded camera path.
 * It then compresses on a background thread and hands the new path back on the UI thread.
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
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.view.BottomCameraDialogView
import com.garteza.logistics.view.FileUploadDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

object CameraUtils {
    const val Camera_Id_Back = 102
    const val Camera_Id_Front = 101
    const val Camera_Post    = 103

    /**
     * Path of the image being handled. startCamera sets it before launching, compressImg
     * overwrites it with the resolved source path, and every dialog choice clears it.
     */
    private var imageFile : String? = null
    /**
     * True after a gallery pick and false after a camera or file launch; starting a second launch
     * before the first result is handled overwrites it.
     */
    private var isChoosePic = false

    /**
     * Both routes return under the same request code, so compressImg can only tell them apart
     * through the isChoosePic flag set here.
     */
    fun cameraDialogStart(context: Context,requestCode:Int) {
        val dialog = BottomCameraDialogView(context,false)
        // The picSelect callback picks from the gallery and cameraSelect takes a photo, each with
        // the same requestCode.
        dialog.setItemSelectListener(picSelect = {
            imageFile = null
            isChoosePic = true
            takePic(context,requestCode)
        }, cameraSelect = {
            imageFile = null
            isChoosePic = false
            startCamera(context,requestCode)
        })
        dialog.show()
    }

    /**
     * The camera result comes back under requestCode, the file picker under requestCode + 1 and
     * the gallery under requestCode + 2. For requestCode 200 that is 200, 201 and 202, so the
     * caller must handle all three codes.
     */
    fun fileDialogStart(context: Context,requestCode:Int) {
        val dialog = FileUploadDialog(context,false)
        dialog.setItemSelectListener({
            imageFile = null
            isChoosePic = false
            startCamera(context, requestCode)
        }, {
            imageFile = null
            isChoosePic = false
            // With isChoosePic false and imageFile null, compressImg returns without calling back
            // for this route.
            openFile(context, requestCode + 1)
        }, {
            imageFile = null
            isChoosePic = true
            takePic(context, requestCode + 2)
        })
        dialog.show()
    }

    /**
     * Call after the activity result arrives. Returns silently when no source path resolves;
     * otherwise it writes a compressed JPEG to a new timestamped file under the hiwe directory.
     * The context must be an Activity, because the callback goes through runOnUiThread.
     */
    fun compressImg(context: Context, data: Intent?, setImg:(imgPath:String?)->Unit) {
        imageFile = getCameraImgFile(context,data)
        if (imageFile == null) return
        thread {
            // createImageFile can return null; saveBitmap then does nothing and setImg receives
            // null.
            val compressImgPath = createImageFile("hiwe")
            CompressImgUtils.saveBitmap(imageFile,compressImgPath)
                    (context as Activity).runOnUiThread {
                        setImg(compressImgPath)
            }
        }
    }

    internal fun startCamera(context: Context,requestCode:Int){
        // The path is created before launching and kept in imageFile, because the photo is later
        // read from this path rather than from the result Intent.
        imageFile =  createImageFile("images")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        imageFile?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val uriForFile  = FileProvider.getUriForFile(context, "com.garteza.logistics.fileProvider", File(it))
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(it)))
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // If no app handles the capture intent, nothing is launched and no result ever
            // arrives.
            if (intent.resolveActivity(context.packageManager) != null) {
                (context as Activity).startActivityForResult(intent,requestCode)
            }
        }
    }


    private fun takeFile(context: Context, requestCode: Int) {
        val mimeTypes = arrayOf("application/msword", "application/pdf", "application/vnd.ms-excel")
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // EXTRA_MIME_TYPES widens the single type set on intent.type to all three listed document
        // types.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.type = "application/msword"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        (context as Activity).startActivityForResult(intent,requestCode)
    }

    fun openFile(context: Context, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        (context as Activity).startActivityForResult(intent,requestCode)
    }

    internal fun takePic(context: Context,requestCode:Int){
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // ACTION_PICK replaces the initial GET_CONTENT action, so the image picker is launched;
        // the cast throws unless context is a BaseActivity.
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        (context as BaseActivity).startActivityForResult(intent,requestCode)
    }

    private fun getCameraImgFile(context: Context, data: Intent?): String? {
        // For gallery picks the result Uri is turned into a file path, and a null Intent or Uri
        // throws at the cast. Otherwise the camera path stored by startCamera is returned.
        return if(isChoosePic){
            getRealPathFromUri(context ,data?.data as Uri)
        }else
            imageFile
    }

    /**
     * Creates only the directory and returns a path of the form <external
     * storage>/<dirName>/IMG_yyyyMMdd_HHmmss.jpg. Two calls in the same second give the same path,
     * and any exception yields null.
     */
    internal fun createImageFile(dirName:String):String?{
        return try {
            val cDir = Environment.getExternalStorageDirectory().absolutePath
            val file = File("$cDir${File.separator}$dirName")
            if (!file.exists()) {
                file.mkdirs()
            }
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "IMG_" + timeStamp + ".jpg"
            "${file.absolutePath}${File.separator}$imageFileName"
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Document Uris from the media or downloads providers are looked up in the DATA column, plain
     * content Uris are queried directly, and file Uris use their own path. Documents from other
     * providers and other schemes return null.
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        var imgPath :String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val documentId = DocumentsContract.getDocumentId(uri)
            if (isMediaDocument(uri)) {
                // Media document ids have the form type:number, as in image:42, so element 1 is
                // the row id looked up in the images table.
                val id = documentId.split(":").dropLastWhile{ it.isEmpty() } .toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)
                val baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                imgPath = getDataColumn(context, baseUri, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads Uri; an id that is not a number throws NumberFormatException.
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(documentId))
                imgPath = getDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            imgPath = getDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            imgPath = uri.path
        }
        return imgPath
    }


    /**
     * Reads the DATA column of the first matching row. No rows, a missing column or any query
     * exception give null, and the cursor is closed in finally on every path.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var path: String? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                    path = cursor.getString(columnIndex)
                }
            }
        } catch (e: Exception) {
        } finally {
            cursor?.let {
                it.close()
            }
        }
        return path
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }
}
