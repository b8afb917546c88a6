/*
 * Request body that writes a fixed byte array as UTF-8 plain text with its exact length.
 * Builder.build is the only way to make one, and it always yields zero bytes.
 */
package de.pelraro.android.mailapp.api

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A text body in UTF-8; the Builder makes the empty body of a POST without parameters. */
class UTF8RequestBody private constructor(private val bytes: ByteArray) : RequestBody() {
    override fun contentType(): MediaType = "text/plain; charset=utf-8".toMediaType()
    override fun contentLength(): Long = bytes.size.toLong()
    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }

    class Builder {
        fun build(): RequestBody = UTF8RequestBody(ByteArray(0))
    }
}
