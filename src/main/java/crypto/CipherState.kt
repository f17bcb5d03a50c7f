/*
 * Wraps one AES-CTR cipher positioned at any content byte; callers feed consecutive bytes through
 * update and build a new instance after jumping to another offset.
 */
package crypto

import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The content stream cipher: AES in counter mode, IV = nonce (8 bytes) + block counter (8 bytes).
 * It starts at any byte offset of the content, so a resumed download appends and a reader seeks
 * without touching the bytes before.
 */
class CipherState(mode: Int, key: ByteArray, nonce: Long, byteOffset: Long) {
    private val cipher: Cipher = Cipher.getInstance("AES/CTR/NoPadding")

    init {
        // For offset 37 the counter half is 37 / 16 = 2, so the keystream starts at block 2.
        val iv = ByteBuffer.allocate(16).putLong(nonce).putLong(byteOffset / 16).array()
        cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // Skip the used part of the first block
        val skip = (byteOffset % 16).toInt()
        if (skip > 0) {
            // Feeding 37 % 16 = 5 zero bytes advances the keystream past the used bytes of that
            // block; the output is discarded.
            cipher.update(ByteArray(skip))
        }
    }

    /**
     * Transforms len bytes of input into output; the output is as long as the input.
     */
    fun update(input: ByteArray, inputOffset: Int, len: Int, output: ByteArray, outputOffset: Int): Int {
        return cipher.update(input, inputOffset, len, output, outputOffset)
    }
}
