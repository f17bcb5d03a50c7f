/*
 * Starts named histogram timers that return a Cancelable; the nested no-op source returns one
 * whose cancel does nothing.
 */
package app.histogram

import androidx.annotation.AnyThread

interface TimerSource {

  @AnyThread
  fun startTimer(histogramName: String, bucketCount: Int): Cancelable

  class NoOpTimerSource : TimerSource {

    override fun startTimer(histogramName: String, bucketCount: Int): Cancelable {
      return Cancelable { noOp() }
    }
  }
}

private fun noOp() { /* no-op */ }
