/*
 * Seek bar that moves the thumb more slowly as the finger drifts vertically away from the bar, for
 * finer seeking. Near the bar, events pass through unchanged. Farther away, each event is rebuilt
 * with its x replaced by a corrected position. That position advances by only a fraction of the
 * finger's horizontal movement since the previous event. lastXPosition keeps the finger's raw x
 * between events, and lastXPositionCorrected keeps the synthetic x fed to the base class.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import kotlin.math.abs
import kotlin.math.max

class AccurateSeekBar : AppCompatSeekBar {

    private var lastXPosition = 0f
    private var lastXPositionCorrected = 0f

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    /**
     * Every pointer gets the same corrected x; each pointer's y and other coordinates are copied
     * unchanged.
     */
    private fun copyPointerCoords(event: MotionEvent, x: Float): Array<MotionEvent.PointerCoords> = Array(event.pointerCount) { index ->
        MotionEvent.PointerCoords().also {
            event.getPointerCoords(index, it)
            it.x = x
        }
    }

    private fun copyPointerProperties(event: MotionEvent) = Array(event.pointerCount) { index ->
        MotionEvent.PointerProperties().also {
            event.getPointerProperties(index, it)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var newEvent = event
        // Within two bar heights of the top edge, the corrected position resyncs to the previous
        // raw x. A later drift away therefore starts from where the finger last was.
        if (abs(event.y) < height * 2) {
            lastXPositionCorrected = lastXPosition
        } else {
            // The further the finger is from the bar, the slower the thumb follows it
            val difference = event.x - lastXPosition
            // Worked example: height 40 px, y 200 gives 5 heights, so the divisor is 8. An 80 px
            // finger move then shifts the thumb 10 px. Past 8 heights, the divisor is 8 unless
            // max/width is larger, for example max 10000 over width 500 gives 20.
            val multiplier =
                when {
                    abs(event.y) / height < 2 -> 2f
                    abs(event.y) / height < 4 -> 4f
                    abs(event.y) / height < 8 -> 8f
                    else -> max(8f, max.toFloat() / width)
                }
            // The correction accumulates, so over several events the synthetic x can sit far from
            // the finger.
            lastXPositionCorrected += difference / multiplier
            newEvent =
                MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    event.action,
                    event.pointerCount,
                    copyPointerProperties(event),
                    copyPointerCoords(event, lastXPositionCorrected),
                    event.metaState,
                    event.buttonState,
                    event.xPrecision,
                    event.yPrecision,
                    event.deviceId,
                    event.edgeFlags,
                    event.source,
                    event.flags
                )
            AppLogger.info(this, "new event: $newEvent")
        }

        // The raw x is stored, not the corrected one, so the next delta measures the finger's
        // actual movement.
        lastXPosition = event.x
        return super.onTouchEvent(newEvent)
    }
}
