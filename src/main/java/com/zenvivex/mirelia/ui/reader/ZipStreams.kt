package com.zenvivex.mirelia.ui.reader

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import ob.f_2

import org.apache.commons.compress.archivers.zip.d0_2
import org.apache.commons.compress.archivers.zip.j0_2

object ZipStreams {
    @Throws(IOException::class)
    fun readBytes(zip: j0_2, entry: d0_2): ByteArray? = readEntryBytes(zip, entry)
    fun openStream(zip: j0_2, entry: d0_2): InputStream? = openEntryStream(zip, entry)

    @Throws(IOException::class)
    private fun readEntryBytes(zip: j0_2, entry: d0_2): ByteArray? =
        zip.o(entry)?.use { stream ->
            try {
                val out = ByteArrayOutputStream()
                f_2.b(stream, out)
                out.toByteArray()
            } catch (_: IOException) {
                // A read failure gives null rather than partial bytes. IOException from opening
                // the entry still reaches the caller.
                null
            }
        }

    /**
     * Failing to open gives null. The caller must close the stream.
     */
    private fun openEntryStream(zip: j0_2, entry: d0_2): InputStream? {
        return try {
            zip.o(entry)
        } catch (_: IOException) {
            null
        }
    }
}
