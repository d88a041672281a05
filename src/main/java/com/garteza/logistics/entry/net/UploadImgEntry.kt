/*
 * Carries an upload result made of an integer errno and a non-null list of strings.
 */
package com.garteza.logistics.entry.net

data class UploadImgEntry(
    val errno: Int,
    val data: List<String>
)
