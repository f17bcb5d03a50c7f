/*
 * Holds the key and IV. It can be built only through Builder.newBuilder, the set calls and build.
 */
package cipher

/**
 * Key and IV of the content cipher. The IV holds the header nonce in its first 8 bytes
 * (big-endian); the rest is the block counter, which starts at zero.
 */
class CipherParams private constructor(val key: ByteArray, val iv: ByteArray) {
    class Builder private constructor() {
        private var key: ByteArray? = null
        private var iv: ByteArray? = null

        fun setKey(key: ByteArray) = apply { this.key = key }

        fun setIv(iv: ByteArray) = apply { this.iv = iv }

        /**
         * Throws IllegalArgumentException with the message "key" or "iv" when that setter was
         * never called. If a setter was called twice, the last value wins.
         */
        fun build(): CipherParams = CipherParams(
            requireNotNull(key) { "key" },
            requireNotNull(iv) { "iv" },
        )

        companion object {
            // JvmStatic lets Java code call Builder.newBuilder() without going through Companion.
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }
}
