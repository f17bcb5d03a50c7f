/*
 * Accumulates paused, buffered and played sums plus two separately set values, first and second.
 * total adds the three sums to whichever of first and second is larger: first 3, second 5 and sums
 * of 10 give 15. reset zeroes all five.
 */
package app.timing

import kotlin.math.max

class TimeBreakdown {
    var paused: Long = 0
        private set
    var buffered: Long = 0
        private set
    var played: Long = 0
        private set
    private var first: Long = 0
    private var second: Long = 0

    fun addPlayed(value: Long) {
        this.played += value
    }

    fun addBuffered(value: Long) {
        this.buffered += value
    }

    fun addPaused(value: Long) {
        this.paused += value
    }

    fun setFirst(value: Long) {
        this.first = value
    }

    fun setSecond(value: Long) {
        this.second = value
    }

    fun total(): Long {
        return max(first, second) + paused + buffered + played
    }

    fun reset() {
        paused = 0
        buffered = 0
        played = 0
        first = 0
        second = 0
    }
}
