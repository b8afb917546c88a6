/*
 * Counts the bytes the wrapped body writes through a forwarding sink and calls the listener with
 * the whole-number percentage of contentLength. It reports only when that number differs from the
 * last one reported, and the listener runs on whichever thread writes the body.
 */
package de.pelraro.android.mailapp.api

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/** Wraps a body and reports the percentage written whenever it changes. */
class ProgressRequestBody(private val body: RequestBody, private val listener: ProgressListener) : RequestBody() {
    override fun contentType(): MediaType? = body.contentType()
    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var last = -1
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // An unknown length (-1) or an empty body always reports 0. For example, 50 of 200
                // bytes gives 25.
                val percent = if (total > 0) (written * 100 / total).toInt() else 0
                if (percent != last) {
                    last = percent
                    listener.onProgress(percent)
                }
            }
        }.buffer()
        body.writeTo(counting)
        // Flushing pushes the bytes still held in the buffer through the counter, so the final
        // percentages are reported and everything reaches the real sink.
        counting.flush()
    }
}
