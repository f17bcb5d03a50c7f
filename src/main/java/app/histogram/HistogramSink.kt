/*
 * Takes one call per sample, together with the histogram's range, time unit and bucket count.
 */
package app.histogram

import java.util.concurrent.TimeUnit

/**
 * Receives timing samples for a named histogram.
 */
interface HistogramSink {
    fun record(name: String, sample: Long, min: Long, max: Long, unit: TimeUnit, bucketCount: Long)
}
