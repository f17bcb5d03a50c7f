/*
 * Builds content files by hand in the layout DownloadTask writes, then reads them back with the
 * factories playback uses. writeContent writes the header, its encrypted control block and the
 * first part of the payload. It then reopens the file, checks the stored header as a resume would,
 * and appends the rest. encryptRun starts each run's cipher at the run's payload offset, so the
 * two runs join into one continuous stream. The tests cover header checks, decryption from any
 * position, and serving named entries out of an encrypted zip bundle.
 */
package com.zenvivex.mirelia.infrastructure.downloads

import android.app.Application
import android.net.Uri
import cipher.CipherParams
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import crypto.CipherState
import datasource.EncryptedFileDataSourceFactory
import datasource.EncryptedHlsDataSourceFactory
import header.DownloadHeader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import kotlin.random.Random

/**
 * The content file as DownloadTask writes it (52-byte header, 48-byte encrypted control block,
 * counter-mode payload from byte 100, appended on resume) and as playback reads it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentFileTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A fixed key and IV make every run write the same bytes, so failures can be reproduced.
     */
    private val key = ByteArray(16) { it.toByte() }
    private val iv = ByteArray(16) { (it * 7 + 1).toByte() }
    private val etag = "57f1ed2f-3083900"

    /**
     * CipherState gets the starting offset from as its position. Encrypting bytes from..to on
     * their own therefore gives the same ciphertext as that slice of one full pass, which is what
     * lets a resumed run append without re-encrypting the earlier bytes.
     */
    private fun encryptRun(raf: RandomAccessFile, nonce: Long, payload: ByteArray, from: Int, to: Int) {
        val cipher = CipherState(Cipher.ENCRYPT_MODE, key, nonce, from.toLong())
        val out = ByteArray(to - from)
        cipher.update(payload, from, to - from, out, 0)
        raf.write(out)
    }

    /** Writes the file in two runs, the second one resuming after a stop at [split]. */
    private fun writeContent(file: File, payload: ByteArray, split: Int): DownloadHeader {
        // checkHeader compares size, lastModified, etag and formatId when the file is resumed;
        // nonce seeds the payload cipher of both runs.
        val header = DownloadHeader().apply {
            formatId = 170706246617784253L
            nonce = 0x1122334455667788L
            size = payload.size.toLong()
            lastModified = 1_600_000_000_000L
            this.etag = this@ContentFileTest.etag
        }
        RandomAccessFile(file, "rw").use { raf ->
            raf.write(header.toBytes())
            // The control block follows the header directly. The true flag selects one of the two
            // schemes that decrypt is called with below.
            raf.write(header.encrypt(key, iv, true))
            encryptRun(raf, header.nonce, payload, 0, split)
        }
        RandomAccessFile(file, "rw").use { raf ->
            val headerBytes = ByteArray(DownloadHeader.SIZE)
            raf.readFully(headerBytes)
            val stored = DownloadHeader.parse(headerBytes)
            assertTrue(stored.checkHeader(payload.size.toLong(), header.lastModified, etag, header.formatId))
            // The first 100 bytes are the header and the control block, so length − 100 is the
            // number of payload bytes already on disk. With a split at 120 this is 220 − 100 =
            // 120.
            val downloaded = (raf.length() - 100).toInt()
            raf.seek(raf.length())
            // The resumed run uses the nonce read back from the file, not the one held in memory.
            encryptRun(raf, stored.nonce, payload, downloaded, payload.size)
        }
        return header
    }

    private fun readAll(factory: DataSource.Factory, uri: Uri, position: Long): ByteArray {
        val source = factory.createDataSource()
        source.open(DataSpec.Builder().setUri(uri).setPosition(position).build())
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(1000)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n < 0) break
            out.write(buffer, 0, n)
        }
        source.close()
        return out.toByteArray()
    }

    @Test
    fun headerAndControlBlockCheck() {
        val file = tmp.newFile("1.content")
        // 300 bytes split at 120 give a file of 52 + 48 + 300 = 400 bytes.
        val header = writeContent(file, Random(1).nextBytes(300), 120)
        val bytes = file.readBytes()
        assertTrue(bytes.size == 400)

        val parsed = DownloadHeader.parse(bytes.copyOfRange(0, 52))
        val control = bytes.copyOfRange(52, 100)
        assertArrayEquals(parsed.getControl(), DownloadHeader.decrypt(key, iv, control, true))
        // The header's iv survives the round trip through toBytes and parse.
        assertArrayEquals(header.iv, parsed.iv)

        // another key, or the other encryption scheme, does not give the control value
        val otherKey = key.copyOf().also { it[0] = 99 }
        // runCatching turns a thrown decrypt into null, and a null array never equals the control
        // value, so both a failure and a wrong result pass this check.
        assertFalse(runCatching { DownloadHeader.decrypt(otherKey, iv, control, true) }
            .getOrNull().contentEquals(parsed.getControl()))
        assertFalse(runCatching { DownloadHeader.decrypt(key, iv, control, false) }
            .getOrNull().contentEquals(parsed.getControl()))

        // a changed file on the server does not resume
        assertFalse(parsed.checkHeader(301, header.lastModified, etag, header.formatId))
        assertFalse(parsed.checkHeader(300, header.lastModified, "other", header.formatId))
        assertFalse(parsed.checkHeader(300, header.lastModified, etag, 5648473614539621551L))
    }

    @Test
    fun resumedFileDecryptsFromAnyPosition() {
        val payload = Random(2).nextBytes(10_000)
        val file = tmp.newFile("1.content3")
        val header = writeContent(file, payload, 4_099)
        val params = CipherParams.Builder.newBuilder().setKey(key).setIv(header.iv).build()
        // 100 is the offset in the file where the payload begins.
        val factory = EncryptedFileDataSourceFactory.create(file, params, 100)

        assertArrayEquals(payload, readAll(factory, Uri.EMPTY, 0))
        // Position 4 001 is before the split at 4 099, so this read crosses from the first run's
        // bytes into the resumed run's bytes.
        assertArrayEquals(payload.copyOfRange(4_001, payload.size), readAll(factory, Uri.EMPTY, 4_001))
    }

    @Test
    fun hlsBundleEntryIsServedByName() {
        val manifest = "#EXTM3U\n#EXT-X-ENDLIST\n".toByteArray()
        val segment = Random(3).nextBytes(3_333)
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use { out ->
            for ((name, data) in listOf("manifest.m3u8" to manifest, "seg0.ts" to segment)) {
                val entry = ZipEntry(name)
                // STORED entries must have their size and CRC set before putNextEntry, or
                // ZipOutputStream rejects them.
                entry.method = ZipEntry.STORED
                entry.size = data.size.toLong()
                entry.crc = CRC32().apply { update(data) }.value
                out.putNextEntry(entry)
                out.write(data)
                out.closeEntry()
            }
        }
        val file = tmp.newFile("1.bundle")
        val header = writeContent(file, zip.toByteArray(), 1_000)
        val params = CipherParams.Builder.newBuilder().setKey(key).setIv(header.iv).build()
        val factory = EncryptedHlsDataSourceFactory.create(file, params, 100)

        // Entries are found by name. A bare name works, and so does a file URI whose last path
        // segment is the entry's name.
        assertArrayEquals(manifest, readAll(factory, Uri.parse("manifest.m3u8"), 0))
        // Position 10 skips the segment's first 10 bytes.
        assertArrayEquals(segment.copyOfRange(10, segment.size), readAll(factory, Uri.parse("file:///x/seg0.ts"), 10))
    }
}
