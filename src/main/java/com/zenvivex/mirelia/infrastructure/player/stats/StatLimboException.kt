/*
 * Unchecked exception carrying a message, with a fixed serialVersionUID.
 */
package com.zenvivex.mirelia.infrastructure.player.stats

class StatLimboException(message: String) : RuntimeException(message) {
    companion object {
        private const val serialVersionUID = -4508318028050128399L
    }
}
