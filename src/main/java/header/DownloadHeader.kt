/*
 * Writes and reads the fixed-size header of a content file and the encrypted control block that
 * follows it. toBytes lays the fields out in a fixed order, parse reads them back, and getControl
 * hashes that layout. encrypt and decrypt pass the hash through AES in one of two modes.
 * checkHeader decides whether a partial download may be resumed against what the server now
 * reports.
 */
package header

import java.nio.ByteBuffer
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The plain 52-byte header at the start of a content file: format id, nonce, size, last-modified
 * time (8 bytes each, big-endian) and the ETag (20 bytes, UTF-8, zero-padded). The 48 bytes after
 * it hold the control value (SHA-256 of the header) encrypted with the book key and IV; the
 * encrypted content starts at byte 100.
 */
class DownloadHeader {
    var formatId: Long = 0
    var nonce: Long = 0
    var size: Long = 0
    var lastModified: Long = 0
    var etag: String = ""

    /** The content cipher IV: the nonce followed by a zero block counter. */
    val iv: ByteArray
        get() = ByteBuffer.allocate(16).putLong(nonce).putLong(0).array()

    /**
     * Four longs of 8 bytes plus 20 ETag bytes fill exactly the 52 bytes allocated.
     */
    fun toBytes(): ByteArray =
        ByteBuffer.allocate(SIZE)
            .putLong(formatId)
            .putLong(nonce)
            .putLong(size)
            .putLong(lastModified)
            .put(etagBytes(etag))
            .array()

    /**
     * The 32-byte digest becomes 48 bytes under PKCS5 padding, which adds a full pad block, giving
     * the 52 + 48 = 100-byte prefix.
     */
    fun getControl(): ByteArray = MessageDigest.getInstance("SHA-256").digest(toBytes())

    fun encrypt(key: ByteArray, iv: ByteArray, newEncryption: Boolean): ByteArray =
        cipher(Cipher.ENCRYPT_MODE, key, iv, newEncryption).doFinal(getControl())

    /**
     * True when a resumed download still gets the same file: same total size, last-modified time,
     * ETag and format.
     */
    fun checkHeader(size: Long, lastModified: Long, etag: String, formatId: Long): Boolean =
        this.size == size && this.lastModified == lastModified &&
            etagBytes(this.etag).contentEquals(etagBytes(etag)) && this.formatId == formatId

    companion object {
        const val SIZE = 52
        private const val ETAG_SIZE = 20

        @JvmStatic
        fun parse(bytes: ByteArray): DownloadHeader {
            val buffer = ByteBuffer.wrap(bytes, 0, SIZE)
            return DownloadHeader().apply {
                formatId = buffer.long
                nonce = buffer.long
                size = buffer.long
                lastModified = buffer.long
                val etagRaw = ByteArray(ETAG_SIZE)
                buffer.get(etagRaw)
                // The ETag ends at the first zero byte or fills all 20 bytes; "abc" is stored as 3
                // bytes plus 17 zeros and read back as "abc".
                val end = etagRaw.indexOf(0.toByte()).let { if (it < 0) ETAG_SIZE else it }
                etag = String(etagRaw, 0, end, Charsets.UTF_8)
            }
        }

        @JvmStatic
        fun decrypt(key: ByteArray, iv: ByteArray, data: ByteArray, newEncryption: Boolean): ByteArray =
            cipher(Cipher.DECRYPT_MODE, key, iv, newEncryption).doFinal(data)

        // The new scheme chains the blocks with the IV; the old one encrypts each block alone
        private fun cipher(mode: Int, key: ByteArray, iv: ByteArray, newEncryption: Boolean): Cipher =
            if (newEncryption) {
                Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                    init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                }
            } else {
                Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
                    init(mode, SecretKeySpec(key, "AES"))
                }
            }

        /**
         * Cuts longer ETags to 20 bytes and pads shorter ones with zeros, so checkHeader treats
         * ETags that differ only after byte 20 as equal.
         */
        private fun etagBytes(etag: String): ByteArray =
            etag.toByteArray(Charsets.UTF_8).copyOf(ETAG_SIZE)
    }
}
