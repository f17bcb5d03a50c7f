package com.zenvivex.mirelia.infrastructure.utils

/**
 * Strips the given characters from both ends, e.g. "--a-b--".trimChars("-") gives "a-b".
 */
fun String.trimChars(chars: String): String {
    if(this.isEmpty()) {
        return this
    } else {
        return SpanTextUtils.trimStart(this, chars).let {
            SpanTextUtils.trimEnd(it, chars)
        }
    }
}
