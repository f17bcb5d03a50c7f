/*
 * Hands out suppliers that open a new read-only file handle on each get, either plain or wrapped
 * in DecryptingChannel. DecryptingChannel maps its position p to file byte offset + p and decrypts
 * at most 8192 bytes per read. It keeps its CipherState while reads follow one another and drops
 * it when a seek changes the position.
 */
package files

import channel.ReadableChannel
import channel.Supplier
import cipher.CipherParams
import crypto.CipherState
import fileio.RandomAccessFileSource
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import javax.crypto.Cipher

/**
 * Opens a file as a read-only seekable channel: as it is, or decrypted on the fly with the content
 * cipher, starting at a byte offset of the file (past the download header).
 */
object ChannelOpener {
    @JvmStatic
    fun open(file: File): Supplier<ReadableChannel> =
        Supplier { RandomAccessFileSource(RandomAccessFile(file, "r")) }

    @JvmStatic
    fun openEncrypted(file: File, params: CipherParams, offset: Int): Supplier<ReadableChannel> =
        Supplier { DecryptingChannel(RandomAccessFileSource(RandomAccessFile(file, "r")), params, offset.toLong()) }

    /**
     * Position 0 is the first content byte (file byte [offset]); the cipher is rebuilt for the new
     * position after a seek.
     */
    private class DecryptingChannel(
        private val source: ReadableChannel,
        params: CipherParams,
        private val offset: Long,
    ) : ReadableChannel {
        private val key = params.key
        private val nonce = ByteBuffer.wrap(params.iv).long
        private val input = ByteArray(8192)
        private val output = ByteArray(8192)
        private var position = 0L
        private var state: CipherState? = null

        override fun read(dst: ByteBuffer): Int {
            // Size is file length minus offset, floored at 0, so a file no longer than offset
            // reads as empty.
            if (position >= size()) return -1
            // With 20000 bytes of room and 10000 content bytes left, one call returns 8192.
            val len = minOf(dst.remaining().toLong(), input.size.toLong(), size() - position).toInt()
            if (len == 0) return 0
            // Repositioning on every read keeps the file in step with the content position.
            source.position(offset + position)
            val buffer = ByteBuffer.wrap(input, 0, len)
            while (buffer.hasRemaining()) {
                if (source.read(buffer) < 0) break
            }
            val count = buffer.position()
            // A short read keeps what arrived; getting nothing at all is treated as end of stream.
            if (count == 0) return -1
            // A new cipher starts at the current position; a kept one continues where the last
            // read ended.
            val cipher = state ?: CipherState(Cipher.DECRYPT_MODE, key, nonce, position)
            cipher.update(input, 0, count, output, 0)
            dst.put(output, 0, count)
            position += count
            state = cipher
            return count
        }

        override fun position(): Long = position

        override fun position(newPosition: Long): ReadableChannel {
            if (newPosition != position) {
                position = newPosition
                state = null
            }
            return this
        }

        override fun size(): Long = maxOf(0L, source.size() - offset)

        override fun isOpen(): Boolean = source.isOpen

        override fun close() {
            source.close()
        }
    }
}
