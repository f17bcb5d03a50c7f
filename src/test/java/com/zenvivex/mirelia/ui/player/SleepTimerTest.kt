/*
 * Drives TimerActivity with a three-chapter book (chapters start at 0, 20 and 40 minutes; the book
 * lasts 3,600 s) and reads back through PlayerService's static timer what "till chapter end" set.
 * The first check starts in chapter b at 1,500 s. The second runs after a position broadcast moves
 * playback into the last chapter. Positions in the extras are seconds, while the timer is read in
 * milliseconds.
 */
package com.zenvivex.mirelia.ui.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The timer screen's "end of chapter" choice: the rest of the current chapter (the book's end for
 * the last one) in real time at the playback speed, set on PlayerService; 0 turns it off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SleepTimerTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun timerOff() {
        // The timer state is static in PlayerService and outlives the test, so it is cleared with
        // 0 before the next test.
        PlayerService.setTimer(0)
    }

    @Test
    fun chapterEndTimerFollowsPositionAndSpeed() {
        val chapters = """{"chapters":[{"timecode":"00:00:00","name":"a"},""" +
            """{"timecode":"00:20:00","name":"b"},{"timecode":"00:40:00","name":"c"}]}"""
        val intent = Intent(context, TimerActivity::class.java)
            .putExtra(TimerActivity.EXTRA_CHAPTERS, chapters)
            .putExtra(TimerActivity.EXTRA_CURRENT_CHAPTER_INDEX, 1)
            .putExtra(TimerActivity.EXTRA_POSITION, 1_500)
            .putExtra(TimerActivity.EXTRA_DURATION, 3_600)
            .putExtra(TimerActivity.EXTRA_SPEED, 2f)
        val activity = Robolectric.buildActivity(TimerActivity::class.java, intent).setup().get()

        // chapter b ends at 2400 s: 900 s of audio at 2x is 450 s
        activity.scheduleTillChapterEnd()
        // The 1,000 ms tolerance covers the time that passes between scheduling and reading.
        assertEquals(450_000.0, PlayerService.getTimerLeft().toDouble(), 1_000.0)

        // playback moved into the last chapter, which ends with the book
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("playerPositionChanged").putExtra("seconds", 3_000L))
        shadowOf(Looper.getMainLooper()).idle()
        activity.scheduleTillChapterEnd()
        // The book ends at 3,600 s: 3,600 − 3,000 = 600 s of audio, which at 2x is 300 s.
        assertEquals(300_000.0, PlayerService.getTimerLeft().toDouble(), 1_000.0)

        // Zero clears both the time left and the timestamp.
        activity.scheduleTimer(0)
        assertEquals(0L, PlayerService.getTimerLeft())
        assertEquals(0L, PlayerService.getTimerTimestamp())
    }
}
