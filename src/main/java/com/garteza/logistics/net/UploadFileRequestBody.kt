package com.garteza.logistics.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.File

/**
 * The file as a multipart body, reporting the bytes written to the observer while it is sent.
 */
class UploadFileRequestBody(private val file: File, private val observer: FileUploadObserver<*>) : RequestBody() {

    override fun contentType(): MediaType? = MediaType.parse("multipart/form-data")

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        Okio.source(file).use { source ->
            while (true) {
                val read = source.read(sink.buffer(), 8192)
                if (read == -1L) break
                written += read
                sink.flush()
                observer.onProgressChange(written, total)
            }
        }
    }
}
