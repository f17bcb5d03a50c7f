/*
 * Reads a zip entry fully into a byte array, or opens it as a stream. IO errors turn into null,
 * except errors opening the stream in readBytes, which reach the caller.
 */
package com.zenvivex.mirelia.ui.reader

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.commons.io.IOUtils

object ZipStreams {
    @Throws(IOException::class)
    fun readBytes(zip: ZipFile, entry: ZipArchiveEntry?): ByteArray? = readEntryBytes(zip, entry)
    fun openStream(zip: ZipFile, entry: ZipArchiveEntry?): InputStream? = openEntryStream(zip, entry)

    @Throws(IOException::class)
    private fun readEntryBytes(zip: ZipFile, entry: ZipArchiveEntry?): ByteArray? =
        zip.getInputStream(entry)?.use { stream ->
            try {
                val out = ByteArrayOutputStream()
                IOUtils.copy(stream, out)
                out.toByteArray()
            } catch (_: IOException) {
                null
            }
        }

    private fun openEntryStream(zip: ZipFile, entry: ZipArchiveEntry?): InputStream? {
        return try {
            // Any IOException while opening gives null instead of an exception.
            zip.getInputStream(entry)
        } catch (_: IOException) {
            null
        }
    }
}
