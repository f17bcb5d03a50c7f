/*
 * A media browser service that holds playback for at most one book. startBook builds the
 * PlayerModule, progress listener, CommandProcessor and session binding together, and releaseBook
 * tears all of them down before another book starts or the service ends. Two coroutines per book
 * forward module events to onPlayerEvent and stop the service when the processor reports a stop.
 * The companion object mirrors the playing state for callers without a service reference. It also
 * keeps the sleep timer, which can be set before the service exists.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import api.model.Book
import api.model.User
import app.bookmarks.BooksManager
import app.di.PlayerControllerFactory
import app.di.PlayerFactory2
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlaybackEndEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlaybackProgressEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayingStateEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PositionEvent
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mybooks.CurrentBookHelper
import network.NetworkHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Plays audiobooks: "player.play" (extra "book") starts a PlayerModule for the book, the
 * "player.command" broadcasts drive it through CommandProcessor, and its events go out as the
 * playerStateChanged / playerPositionChanged / playerTimerChanged broadcasts, the media session and
 * the static state below.
 */
@AndroidEntryPoint
class PlayerService : Hilt_PlayerService() {
    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var currentBookHelper: CurrentBookHelper

    @Inject
    lateinit var networkHelper: NetworkHelper

    @Inject
    lateinit var playerModuleFactory: PlayerFactory2

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var progressListenerFactory: PlayerControllerFactory

    @Inject
    lateinit var user: User

    /**
     * The per-book objects below are set together in startBook and cleared together in
     * releaseBook.
     */
    private var playerModule: PlayerModule? = null
    private var progressListener: ProgressListener? = null
    private var commandProcessor: CommandProcessor? = null
    private var mediaSession: PlayerMediaSession? = null
    private var book: Book? = null
    private var bookJobs: List<Job> = emptyList()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Main-looper handler that drives the sleep-timer ticks.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val timerTick = object : Runnable {
        override fun run() {
            onTimerTick()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val session = PlayerMediaSession(this, PlayerMediaSession.TAG, prefUtils, booksManager, networkHelper)
        session.configureSessionActivity(this)
        session.isActive = true
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                // Without a module, the event is reported as unhandled.
                val player = playerModule?.getMediaPlayer() ?: return false
                return session.onMediaButtonEvent(player, mediaButtonEvent)
            }
        })
        // Publishing the token lets media browser clients connect to this session.
        sessionToken = session.sessionToken
        mediaSession = session
        instance = this
        running = true
        // A timer set before the service started
        if (timerTimestamp > 0) {
            // setTimer ticks only through instance, so a timer set while no service existed starts
            // its loop here.
            onTimerTick()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            Intent.ACTION_MEDIA_BUTTON -> mediaSession?.handleMediaButton(intent)
            "player.play" -> {
                // Without a book extra, the current book is used; with neither, the intent is
                // ignored.
                val book = intent.getStringExtra("book")?.let { Book.fromJson(it) }
                    ?: currentBookHelper.getCurrentBook(this)
                if (book != null) {
                    startBook(book, intent)
                }
            }
        }
        return START_NOT_STICKY
    }

    private fun startBook(book: Book, intent: Intent) {
        // If the book is the same (by Book's equals) and a module is live, the module is kept and
        // only the intent is passed on, so a repeated play does not rebuild playback.
        if (playerModule == null || book != this.book) {
            releaseBook()
            // For example, a purchased book that is available offline plays locally without ads.
            // An unpurchased book outside its free period, for a user whose isLocked is false,
            // plays with isAd. During a free period, the book is neither local nor ad.
            val subscribed = book.isPurchased() || user.isLocked
            val isLocal = subscribed && book.isAvailableOffline(this, booksManager, prefUtils)
            val isAd = !subscribed && !book.isFreePeriodActive()
            val module = playerModuleFactory.create(book, isLocal, isAd)
            this.book = book
            playerModule = module
            progressListener = progressListenerFactory.create(isAd, book, module)
            val processor = CommandProcessor(this, module, book)
            commandProcessor = processor
            currentBookHelper.setCurrentBook(book, this)
            mediaSession?.player = module
            mediaSession?.setBook(book, this)
            // Collection starts after all fields are set, so onPlayerEvent and stopSelf never see
            // a half-built book.
            bookJobs = listOf(
                scope.launch { module.events().collect { onPlayerEvent(module, it) } },
                scope.launch { processor.stoppedFlow.collect { stopped -> if (stopped) stopSelf() } },
            )
        }
        // Runs for new and kept books alike, after the processor exists.
        commandProcessor?.handlePlayIntent(intent)
    }

    private fun onPlayerEvent(module: PlayerModule, event: PlayerEvent) {
        when (event) {
            is PlayingStateEvent -> {
                playing = event.isPlaying
                // Set on any playing-state event, a pause included.
                isPlaybackActive = true
                playbackState = if (event.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
                broadcast(Intent("playerStateChanged").putExtra("isPlaying", event.isPlaying))
            }
            is PositionEvent -> sendPosition(event.positionMillis)
            is PlaybackProgressEvent -> sendPosition(event.positionMillis)
            is PlaybackEndEvent -> {
                playing = false
                playbackState = PlaybackStateCompat.STATE_STOPPED
                broadcast(Intent("playerStateChanged").putExtra("isPlaying", false))
            }
            is PlayerErrorEvent -> {
                playing = false
                playbackState = PlaybackStateCompat.STATE_ERROR
                // No toast when the module holds no error message.
                module.errorMessage?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
                broadcast(Intent("playerStateChanged").putExtra("isPlaying", false))
            }
        }
    }

    private fun sendPosition(positionMillis: Long) {
        // Whole seconds, truncated; for example, 61999 ms sends 61.
        broadcast(Intent("playerPositionChanged").putExtra("seconds", TimeUnit.MILLISECONDS.toSeconds(positionMillis)))
    }

    private fun broadcast(intent: Intent): Boolean = LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    /**
     * Runs every second while a sleep timer is set: the timer display is refreshed, and playback
     * pauses once the time is up.
     */
    private fun onTimerTick() {
        // Removing any queued tick first keeps calls from setTimer and onCreate from running two
        // loops.
        handler.removeCallbacks(timerTick)
        // No timer: one broadcast so displays clear, and no reschedule.
        if (timerTimestamp <= 0) {
            broadcast(Intent("playerTimerChanged"))
            return
        }
        // getTimerLeft never goes below 0, so a timestamp that has already passed, such as one
        // second ago, lands here. The timestamp is cleared before pausing, so the final broadcast
        // reports no timer.
        if (getTimerLeft() <= 0) {
            timerTimestamp = 0
            playerModule?.pause(true)
        } else {
            handler.postDelayed(timerTick, TIMER_TICK_MS)
        }
        broadcast(Intent("playerTimerChanged"))
    }

    private fun releaseBook() {
        // Jobs are cancelled before the module is released, so no late event from it reaches the
        // next book's state.
        bookJobs.forEach { it.cancel() }
        bookJobs = emptyList()
        commandProcessor?.unregisterReceiver(this)
        commandProcessor = null
        progressListener?.dispose()
        progressListener = null
        playerModule?.release()
        playerModule = null
        mediaSession?.player = null
        // Only playing is reset; playbackState keeps its last value until the next event or
        // onDestroy.
        playing = false
    }

    /**
     * Every client gets the same root, and onLoadChildren always sends an empty list, so browsing
     * shows no items.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        handler.removeCallbacks(timerTick)
        // The book is released before the session. The static state is then reset, so isRunning
        // and isPlaying report false once the service is gone.
        releaseBook()
        mediaSession?.releaseSession(this)
        mediaSession = null
        scope.cancel()
        instance = null
        running = false
        isPlaybackActive = false
        playbackState = PlaybackStateCompat.STATE_NONE
        super.onDestroy()
    }

    companion object {
        private const val ROOT_ID = "root"
        private const val TIMER_TICK_MS = 1000L

        /**
         * Lets setTimer restart the tick loop of the live service; set in onCreate and cleared in
         * onDestroy.
         */
        private var instance: PlayerService? = null

        @Volatile
        private var running = false

        @Volatile
        private var playing = false

        @Volatile
        private var playbackState = PlaybackStateCompat.STATE_NONE

        /** Wall-clock time (ms) at which the sleep timer stops playback; 0 when no timer is set. */
        @Volatile
        private var timerTimestamp = 0L

        /** True once playback has started in this service, until the service ends. */
        @JvmStatic
        @Volatile
        var isPlaybackActive = false
            private set

        @JvmStatic
        fun isPlaying(): Boolean = playing

        @JvmStatic
        fun isRunning(): Boolean = running

        @JvmStatic
        fun getPlaybackState(): Int = playbackState

        @JvmStatic
        fun getTimerTimestamp(): Long = timerTimestamp

        @JvmStatic
        fun setTimerTimestamp(timestamp: Long) {
            timerTimestamp = timestamp
        }

        /** Milliseconds until the sleep timer fires; 0 when no timer is set. */
        @JvmStatic
        fun getTimerLeft(): Long =
            if (timerTimestamp <= 0) 0 else maxOf(0, timerTimestamp - System.currentTimeMillis())

        /**
         * Sets the sleep timer to fire after the given milliseconds; 0 turns it off.
         */
        @JvmStatic
        fun setTimer(millis: Long) {
            // For example, setTimer(900000) fires 15 minutes from now; any value of 0 or less
            // turns the timer off.
            timerTimestamp = if (millis > 0) System.currentTimeMillis() + millis else 0
            // With no service, only the timestamp is stored, and onCreate resumes it.
            instance?.onTimerTick()
        }
    }
}
