/*
 * Converts between "HH:mm:ss" strings and millisecond counts by reading the time as a moment on
 * the epoch day in UTC. Parsing returns 0 for null, empty or unparseable text and logs the
 * failure. Formatting shows only the time of day, so 25 hours prints as "01:00:00".
 */
package com.zenvivex.mirelia.infrastructure.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DurationFormatter {
    fun parseDuration(s1: String?): Long {
        if (s1.isNullOrEmpty()) return 0
        var result: Long = 0

        try {
            val date = timeFormatter.parse(s1) ?: return 0
            result = date.time
        } catch (e: Exception) {
            AppLogger.error(this, "Error parsing duration")
        }

        return result
    }

    fun formatDuration(duration: Long): String {
        val date = Date(duration)
        return timeFormatter.format(date)
    }

    private val millisFormatter = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
    private val timeFormatter = SimpleDateFormat("HH:mm:ss", Locale.US)

    /**
     * UTC keeps "00:01:05" at 65000 ms instead of shifting it by the device's offset.
     */
    init {
        millisFormatter.timeZone = TimeZone.getTimeZone("UTC")
        timeFormatter.timeZone = TimeZone.getTimeZone("UTC")
    }
}
