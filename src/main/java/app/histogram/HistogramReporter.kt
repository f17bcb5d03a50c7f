/*
 * Histogram sink that receives samples with their range, unit and bucket count, and drops them.
 */
package app.histogram

import java.util.concurrent.TimeUnit

/**
 * Ignores every reported sample.
 */
class HistogramReporter : HistogramSink {

  override fun record(
    name: String,
    sample: Long,
    min: Long,
    max: Long,
    unit: TimeUnit,
    bucketCount: Long
  ) {
  }
}
