/*
 * Hands a local file to another app through a FileProvider content uri, choosing the MIME type
 * from the file extension.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens a downloaded file in another app chosen by the user, by the file's type.
 */
object CallOtherOpeanFile {

    fun openFile(context: Context, file: File) {
        // getUriForFile throws unless the file lies under a path configured for this authority.
        val uri = FileProvider.getUriForFile(context, "com.garteza.logistics.fileProvider", file)
        val type = when (file.extension.lowercase()) {
            "pdf" -> MimeType.PDF
            "xls", "xlsx" -> MimeType.XLS
            "doc", "docx" -> MimeType.DOC
            else -> "*/*"
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a non-activity context start the chooser.
        context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
