/*
 * Routes error, info and warning calls to one private log method, each tagged with its
 * java.util.logging severity level; setEnabled only stores a flag in the object.
 */
package com.zenvivex.mirelia.infrastructure.utils

import java.util.logging.Level

object AppLogger {
    private var enabled = true
    private var maxLength = 80

    @JvmStatic
    fun error(sender: Any, text: String) {
        log(sender, text, Level.SEVERE)
    }

    @JvmStatic
    fun info(sender: Any, text: String) {
        log(sender, text, Level.INFO)
    }

    // Messages are dropped; no output is produced.
    private fun log(
        sender: Any,
        text: String,
        level: Level,
    ) {
    }

    @JvmStatic
    fun warning(sender: Any, text: String) {
        log(sender, text, Level.WARNING)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
