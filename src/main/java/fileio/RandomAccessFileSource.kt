/*
 * Adapts a RandomAccessFile to ReadableChannel by delegating reads, position and size to the
 * file's channel.
 */
package fileio

import channel.ReadableChannel
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/**
 * A ReadableChannel over an open RandomAccessFile; closing it closes the file.
 */
class RandomAccessFileSource(private val file: RandomAccessFile) : ReadableChannel {
    private val fileChannel = file.channel

    /**
     * Returns -1 at end of file and may read fewer bytes than dst has room for.
     */
    override fun read(dst: ByteBuffer): Int = fileChannel.read(dst)

    override fun position(): Long = fileChannel.position()

    override fun position(newPosition: Long): ReadableChannel {
        fileChannel.position(newPosition)
        return this
    }

    override fun size(): Long = fileChannel.size()

    override fun isOpen(): Boolean = fileChannel.isOpen

    override fun close() {
        file.close()
    }
}
