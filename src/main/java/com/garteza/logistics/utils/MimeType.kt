/*
 * MIME type strings for PDF, legacy Excel and Word documents.
 */
package com.garteza.logistics.utils

object MimeType {
    const val PDF = "application/pdf"
    const val XLS = "application/vnd.ms-excel"
    const val DOC = "application/msword"
}
