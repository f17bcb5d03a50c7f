/*
 * Builds a small EPUB zip in memory and writes it after a 100-byte header, encrypted in two pieces
 * as a resumed download would be. It then checks that ChannelOpener.openEncrypted gives a channel
 * of the plain size that Commons Compress's ZipFile can read. CipherState takes the offset of each
 * piece, so the two pieces are encrypted as parts of one stream. The test also checks that
 * ZipStreams returns null for entries that are not in the archive.
 */
package files

import cipher.CipherParams
import com.zenvivex.mirelia.ui.reader.ZipStreams
import crypto.CipherState
import org.apache.commons.compress.archivers.zip.ZipFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher

class ChannelOpenerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun downloadedEncryptedEpubOpensAsZipPastTheHeader() {
        // The fixed seed gives the same 40,000 bytes on every run, and random bytes barely
        // compress, so the entry stays large.
        val chapter = ByteArray(40_000).also { Random(7).nextBytes(it) }
        val epub = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("mimetype"))
                zip.write("application/epub+zip".toByteArray())
                zip.putNextEntry(ZipEntry("OEBPS/ch1.xhtml"))
                zip.write(chapter)
            }
        }.toByteArray()
        // The key is the bytes 0 to 15.
        val key = ByteArray(16) { it.toByte() }
        val nonce = 0x1122334455667788L

        // as DownloadTask writes it: 100 header bytes, then the content encrypted from its offset,
        // here in two parts like a resumed download (split inside a cipher block)
        val file = tmp.newFile("1.contente")
        RandomAccessFile(file, "rw").use { raf ->
            raf.write(ByteArray(100))
            // 5,001 is not a multiple of 16, so the second piece begins partway through a cipher
            // block.
            val split = 5_001
            for ((from, to) in listOf(0 to split, split to epub.size)) {
                val out = ByteArray(to - from)
                // The offset counts from the start of the content, not of the file, so the 100
                // header bytes are not included.
                CipherState(Cipher.ENCRYPT_MODE, key, nonce, from.toLong()).update(epub, from, to - from, out, 0)
                raf.write(out)
            }
        }

        // The nonce fills the first 8 bytes of the 16-byte IV, big-endian by ByteBuffer's default
        // order; the other 8 bytes stay zero.
        val iv = ByteBuffer.allocate(16).putLong(nonce).array()
        val params = CipherParams.Builder.newBuilder().setKey(key).setIv(iv).build()
        // The 100 header bytes are skipped, so the channel's size is the plain EPUB's size.
        val channel = ChannelOpener.openEncrypted(file, params, 100).get()
        assertEquals(epub.size.toLong(), channel.size())
        ZipFile(channel).use { zip ->
            assertArrayEquals(chapter, ZipStreams.readBytes(zip, zip.getEntry("OEBPS/ch1.xhtml")))
            assertEquals("application/epub+zip", String(ZipStreams.readBytes(zip, zip.getEntry("mimetype"))!!))
            // a missing entry answers null (the bridge's not_found), it does not throw
            assertNull(ZipStreams.readBytes(zip, zip.getEntry("OEBPS/missing.xhtml")))
            assertNull(ZipStreams.openStream(zip, zip.getEntry("OEBPS/missing.png")))
        }
    }
}
