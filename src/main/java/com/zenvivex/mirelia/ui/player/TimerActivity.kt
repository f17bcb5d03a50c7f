/*
 * Lets the user set a playback timer from presets, a custom hours-and-minutes entry, or the time
 * left in the current chapter. Chapters, position, duration and speed come from the launching
 * intent. Every choice goes through scheduleTimer, which updates the label and passes the
 * milliseconds to PlayerService. While the activity exists, local broadcasts refresh the
 * remaining-time label and move the tracked position and chapter index forward.
 */
package com.zenvivex.mirelia.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.ChaptersResponse
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ActivityTimerBinding
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import java.util.concurrent.TimeUnit

class TimerActivity : AppCompatActivity() {
    /**
     * Set to null in onDestroy, so every read goes through safe calls.
     */
    var binding: ActivityTimerBinding? = null
        private set
    private var chapters: ChaptersResponse? = null
    /**
     * Holds -1 when the intent has no index. scheduleTillChapterEnd then measures up to chapter 0,
     * as long as there is more than one chapter.
     */
    private var currentChapterIndex: Int = 0
    /**
     * Position and duration are in seconds, since both are converted with TimeUnit.SECONDS.
     */
    private var currentPosition: Int = 0
    private var duration: Int = 0
    /**
     * Divides media time to get wall-clock time; it is 1.0 when the intent has no speed.
     */
    private var speed: Float = 1.0f


    /**
     * Ignores the intent's contents and re-reads the remaining time from PlayerService on every
     * timer broadcast.
     */
    private val timerBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val left = PlayerService.getTimerLeft()
            updateTimerButton(left)
        }
    }

    private val positionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            chapters?.let {
                // With fewer than two chapters the chapter button is hidden, so position and
                // chapter are not tracked at all.
                if (it.chapterCount < 2) {
                    return;
                }

                currentPosition =
                    intent.getLongExtra("seconds", 0).toInt()
                // A result of -1 is treated as no match and leaves the current chapter unchanged.
                val chapterId =
                    it.findChapterIndex(TimeUnit.SECONDS.toMillis(currentPosition.toLong()))

                if (chapterId != -1 && currentChapterIndex != chapterId) {
                    currentChapterIndex = chapterId
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait; tablets keep free rotation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val chaptersIntent = intent.getStringExtra(EXTRA_CHAPTERS)
        chapters = chaptersIntent?.let { ChaptersResponse.fromJson(it) }
        currentChapterIndex = intent.getIntExtra(EXTRA_CURRENT_CHAPTER_INDEX, -1)
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0)
        duration = intent.getIntExtra(EXTRA_DURATION, 0)
        speed = intent.getFloatExtra(EXTRA_SPEED, 1.0f)

        binding = ActivityTimerBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding?.buttonSetTimer?.setOnClickListener {
            // The keyboard is hidden and the fields lose focus before their text is read.
            val view = this.currentFocus
            if (view != null) {
                val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    view.windowToken,
                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                )
            }

            binding?.hoursField?.clearFocus()
            binding?.minutesField?.clearFocus()

            val hours: String? = binding?.hoursField?.text?.toString()
            val minutes: String? = binding?.minutesField?.text?.toString()
            var hoursValue = 0
            var minutesValue = 0
            // Blank fields count as 0. If hours fails to parse, both values stay 0; if only
            // minutes fails, hours is kept. For example, 1 and 30 give 5,400,000 ms.
            try {
                hoursValue = if (hours.isNullOrEmpty()) 0 else hours.toInt()
                minutesValue = if (minutes.isNullOrEmpty()) 0 else minutes.toInt()
            } catch (e: NumberFormatException) {
                // ignore
            }
            scheduleTimer(
                TimeUnit.HOURS.toMillis(hoursValue.toLong()) +
                        TimeUnit.MINUTES.toMillis(minutesValue.toLong())
            )
        }

        binding?.buttonMinutes15?.setOnClickListener { scheduleTimer(TimeUnit.MINUTES.toMillis(15)) }
        binding?.buttonMinutes30?.setOnClickListener { scheduleTimer(TimeUnit.MINUTES.toMillis(30)) }
        binding?.buttonMinutes45?.setOnClickListener { scheduleTimer(TimeUnit.MINUTES.toMillis(45)) }
        binding?.buttonHour1?.setOnClickListener { scheduleTimer(TimeUnit.HOURS.toMillis(1)) }
        // Zero takes the same scheduleTimer path to switch the timer off.
        binding?.buttonDisableTimer?.setOnClickListener { scheduleTimer(0) }

        if (chapters == null || chapters!!.chapterCount < 2) {
            binding?.buttonChapter?.visibility = View.GONE
        } else {
            binding?.buttonChapter?.setOnClickListener { scheduleTillChapterEnd() }
        }

        // Registered here and removed in onDestroy, so both receivers stay live while the activity
        // is stopped, not only while it is visible.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(
            timerBroadcastReceiver,
            IntentFilter("playerTimerChanged")
        )
        localBroadcastManager.registerReceiver(
            positionBroadcastReceiver,
            IntentFilter("playerPositionChanged")
        )
    }

    override fun onDestroy() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(timerBroadcastReceiver)
        localBroadcastManager.unregisterReceiver(positionBroadcastReceiver)
        // Cleared only after the receivers are unregistered.
        binding = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Re-read so the label matches the service's current remaining time.
        val millis = PlayerService.getTimerLeft()
        updateTimerButton(millis)
    }

    private fun updateTimerButton(millis: Long) {
        // Negative input shows as zero. For example, 3,725,000 ms gives 3725 s, then 62 min, which
        // becomes 1 h 2 min 5 s.
        var sec = millis.takeIf { it >= 0 }?.div(1000L) ?: 0
        val min = sec / 60
        val hours = (min / 60).toInt()

        sec %= 60
        val minutes = (min % 60).toInt()
        val seconds = sec.toInt()

        binding?.timerLabel?.text = getString(R.string.timer_format, hours, minutes, seconds)
    }

    fun scheduleTillChapterEnd() {
        chapters?.let {
            val millisTillChapterEnd: Long
            // In the last chapter the end is the end of the book; otherwise it is the next
            // chapter's start time.
            if (currentChapterIndex == it.chapterCount - 1) {
                millisTillChapterEnd =
                    TimeUnit.SECONDS.toMillis((duration - currentPosition).toLong())
            } else {
                val nextChapter = it.getChapter(currentChapterIndex + 1)
                millisTillChapterEnd =
                    (nextChapter?.timecodeMillis ?: 0) - TimeUnit.SECONDS.toMillis(
                        currentPosition.toLong()
                    )
            }

            // A missing next chapter yields 0 minus the position, which is negative, so nothing is
            // scheduled.
            if (millisTillChapterEnd <= 0) {
                return
            }

            // Media time is scaled by speed: 60,000 ms at speed 1.5 becomes 40,000 ms of real
            // time.
            val realTimeTillChapterEnd = (millisTillChapterEnd / speed).toLong()
            scheduleTimer(realTimeTillChapterEnd)
        }
    }

    /**
     * The label shows the requested time immediately instead of waiting for a timer broadcast.
     */
    fun scheduleTimer(millis: Long) {
        updateTimerButton(millis)
        PlayerService.setTimer(millis)
    }

    /**
     * Intent keys that callers must use; position and duration are ints in seconds, and speed is a
     * float.
     */
    companion object {
        const val EXTRA_CHAPTERS: String = "chapters"
        const val EXTRA_CURRENT_CHAPTER_INDEX: String = "chapter_index"
        const val EXTRA_POSITION: String = "position"
        const val EXTRA_DURATION: String = "duration"
        const val EXTRA_SPEED: String = "speed"
    }
}
