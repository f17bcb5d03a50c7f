/*
 * An IOException that privately records a URL; its message stays null.
 */
package com.zenvivex.mirelia.infrastructure.api

import java.io.IOException

class EmptyBodyException(private val url: String) : IOException() {
    companion object {
        private const val serialVersionUID = 2580896036932131355L
    }
}
