/*
 * Wraps one ExoPlayer for one book and turns the service's calls into player operations plus
 * PlayerEvent emissions on eventFlow. A source is loaded lazily: play() asks a ContentLoader, made
 * once by playerFactory, for a media source and passes it to playStartCoroutine. startPlayback
 * installs a source and marks the module prepared. Player errors pass through
 * handleRequestFailure, where retryInProgress allows one reload per failure chain before
 * handlePlayerError clears prepared. All work runs on a main-thread scope that release() cancels
 * together with the player.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.content.Context
import api.model.Book
import api.model.ChaptersResponse
import api.model.User
import app.bookmarks.BooksManager
import app.di.PlayerFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import media.PlaybackSource
import mybooks.RemoteBooksDataSource
import network.NetworkHelper
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * The playback engine of one book: an ExoPlayer fed by a ContentLoader, with chapters, speed, a
 * once-a-second heartbeat while playing, stream retries, and an event flow that the service and
 * the progress listener collect.
 */
class PlayerModule @AssistedInject constructor(
    @Assisted private val book: Book,
    @Assisted("isLocal") private val isLocal: Boolean,
    @Assisted("isAd") private val isAd: Boolean,
    @ApplicationContext val context: Context,
    val apiInterface: ApiInterface,
    private val trackingUtils: TrackingUtils,
    private val user: User,
    private val networkHelper: NetworkHelper,
    private val configHelper: ConfigHelper,
    private val prefUtils: PrefUtils,
    private val adsManager: AdsManager,
    private val booksManager: BooksManager,
    private val firebaseHelper: FirebaseHelper,
    private val remoteBooksDataSource: RemoteBooksDataSource,
) {
    /** Makes the ContentLoader; set by the members injector after construction. */
    @Inject
    lateinit var playerFactory: PlayerFactory

    val retryDelay: Long = TimeUnit.SECONDS.toMillis(3)
    /**
     * The 64-slot buffer lets emit return at once while slow collectors catch up.
     */
    val eventFlow = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 64)
    /**
     * Built on the application context; release() is the only place it is freed.
     */
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    var heartbeatTimer: Timer? = null
    /**
     * Claimed by compareAndSet in handleRequestFailure. Cleared on READY, on a failed reload and
     * in handlePlayerError. While it is set, a new error is final.
     */
    val retryInProgress = AtomicBoolean(false)
    val experimentStore: PrefUtils get() = prefUtils

    var errorMessage: String? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Created on the first loadSource and reused, so a reload asks the same loader and hands it
     * the failing error.
     */
    private var contentLoader: ContentLoader? = null
    private var chapters: ChaptersResponse? = null
    /**
     * Set by startPlayback and cleared after an error, so the next play() loads the source again
     * from the saved position.
     */
    private var prepared = false
    /**
     * Flips only on the first start of playback, so PlaybackStateChangedTask runs once per module.
     */
    private var stateSynced = false

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // PlayingStateEmitter runs on every change, for pauses as well as starts.
            scope.launch { PlayingStateEmitter(this@PlayerModule, isPlaying)() }
            if (isPlaying && !stateSynced) {
                stateSynced = true
                scope.launch { PlaybackStateChangedTask(this@PlayerModule)() }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                // The source plays, so a later error may retry again
                retryInProgress.set(false)
            } else if (playbackState == Player.STATE_ENDED) {
                scope.launch { eventFlow.emit(PlaybackEndEvent()) }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The current flag is passed as isRetry, so an error while a reload is pending goes
            // straight to handlePlayerError.
            handleRequestFailure(retryInProgress.get(), error)
        }
    }

    init {
        exoPlayer.addListener(listener)
        // The saved speed applies before any source is set.
        exoPlayer.setPlaybackSpeed(prefUtils.speed)
        scope.launch { eventFlow.collect(PlaybackEventCollector(this@PlayerModule)) }
    }

    fun events(): MutableSharedFlow<PlayerEvent> = eventFlow

    fun setErrorMessage(message: String?) {
        errorMessage = message
    }

    fun currentBook(): Book = book

    fun api(): ApiInterface = apiInterface

    fun context(): Context = context

    fun getMediaPlayer(): ExoPlayer = exoPlayer

    fun getCurrentPosition(): Long = exoPlayer.currentPosition

    fun getPlaybackSpeed(): Float = exoPlayer.playbackParameters.speed

    fun isPlaying(): Boolean = exoPlayer.isPlaying

    /**
     * Starts playback, or with toggle pauses it when it is playing (the player screen's button
     * sends "player.play" for both). The first start asks the ContentLoader for a source and resumes
     * at the saved position.
     */
    fun play(toggle: Boolean = false) {
        if (toggle && isPlaying()) {
            pause(true)
            return
        }
        // Once prepared, the source stays loaded, so play only resumes.
        if (prepared) {
            exoPlayer.play()
            scope.launch { eventFlow.emit(PauseStateEvent(true)) }
            return
        }
        // Saved progress is in seconds; for example, 754 becomes a start position of 754000 ms.
        val position = TimeUnit.SECONDS.toMillis(booksManager.getPlayProgress(book.id).toLong())
        loadSource(null, position)
    }

    private fun loadSource(error: PlaybackException?, positionMs: Long) {
        val loader = contentLoader ?: playerFactory.create(book, isLocal, isAd).also { contentLoader = it }
        scope.launch {
            loader.createMediaSource(error)
                .onSuccess { playStartCoroutine(PlaybackSource(it, positionMs)) }
                .onFailure {
                    // Clearing the flag lets a later error retry again. The failure itself goes to
                    // streamSourceErrorCoroutine, not handlePlayerError.
                    retryInProgress.set(false)
                    streamSourceErrorCoroutine(it)
                }
        }
    }

    suspend fun startPlayback(source: PlaybackSource) {
        // ResetEvent goes out before the new source replaces the old one.
        eventFlow.emit(ResetEvent())
        exoPlayer.setMediaSource(source.mediaSource, source.startPositionMs)
        exoPlayer.prepare()
        exoPlayer.play()
        // Like a pause, a start resets the listened-time count, so the time before it is not counted
        eventFlow.emit(PauseStateEvent(true))
        prepared = true
    }

    fun pause(notify: Boolean) {
        exoPlayer.pause()
        if (notify) {
            scope.launch { eventFlow.emit(PauseStateEvent(true)) }
        }
    }

    fun togglePlayPause(notify: Boolean) {
        if (isPlaying()) pause(notify) else play()
    }

    fun onFreeSecondsDepleted() {
        scope.launch { freeSecondsDepletedCoroutine(true) }
    }

    /**
     * A failed remote stream is retried once on the next URL of the stream request; a second
     * failure, or a local book, ends in handlePlayerError.
     */
    fun handleRequestFailure(isRetry: Boolean, error: PlaybackException?) {
        // For example, a remote stream's first error finds the flag false, claims it and reloads
        // at the current position. A second error before READY arrives with isRetry true and ends
        // in handlePlayerError.
        if (!isRetry && !isLocal && retryInProgress.compareAndSet(false, true)) {
            loadSource(error, exoPlayer.currentPosition)
        } else {
            handlePlayerError(isRetry, error)
        }
    }

    fun handlePlayerError(isRetry: Boolean, error: PlaybackException?) {
        // The notified pause resets the listened-time count. Setting prepared to false forces a
        // full reload on the next play(), and clearing the flag permits a new retry.
        pause(true)
        prepared = false
        retryInProgress.set(false)
        scope.launch {
            // Set inside the coroutine just before PlayerErrorEmitter runs, so the message belongs
            // to this error.
            setErrorMessage(error?.localizedMessage)
            PlayerErrorEmitter(this@PlayerModule)()
        }
    }

    fun clearTimers() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }

    fun scheduleHeartbeat() {
        // A paused player gets no new timer, so the tick chain stops until this is called again.
        if (exoPlayer.isPlaying) {
            heartbeatTimer = createHeartbeatTimer()
        }
    }

    /**
     * A one-shot timer that runs the heartbeat a second later on the main thread; the heartbeat
     * schedules the next one.
     */
    fun createHeartbeatTimer(): Timer {
        // Each timer runs on its own daemon thread. The task only hops onto the main scope, so the
        // player is read on the main thread.
        val timer = Timer("player-heartbeat", true)
        timer.schedule(object : TimerTask() {
            override fun run() {
                scope.launch {
                    heartbeatCoroutine()
                    eventFlow.emit(PlaybackProgressEvent(exoPlayer.currentPosition))
                }
            }
        }, HEARTBEAT_MS)
        return timer
    }

    fun setChapters(chapters: ChaptersResponse) {
        this.chapters = chapters
    }

    fun playChapter(index: Int) {
        // Without chapters, or when the index yields a null chapter, the position stays unchanged.
        val chapter = chapters?.getChapter(index) ?: return
        exoPlayer.seekTo(chapter.timecodeMillis)
        scope.launch { eventFlow.emit(PositionEvent(chapter.timecodeMillis)) }
    }

    fun nextChapter() {
        val chapters = chapters ?: return
        val index = chapters.findChapterIndex(exoPlayer.currentPosition)
        // For example, with 10 chapters, from index 3 this plays index 4, and from index 9 it does
        // nothing.
        if (index + 1 < chapters.chapterCount) {
            PlayerPlayCoroutine(this, index + 1)()
        }
    }

    fun previousChapter() {
        val chapters = chapters ?: return
        val index = chapters.findChapterIndex(exoPlayer.currentPosition)
        if (index > 0) {
            PlayerPlayCoroutine(this, index - 1)()
        }
    }

    fun seekTo(seconds: Int) {
        val position = TimeUnit.SECONDS.toMillis(seconds.toLong())
        exoPlayer.seekTo(position)
        scope.launch { eventFlow.emit(PositionEvent(position)) }
    }

    /**
     * Moves by the given seconds (negative = back), kept within the book.
     */
    fun skipBy(seconds: Int) {
        // The clamp to the end needs a positive duration. For example, 3590000 ms plus 30 s in a
        // 3600 s book gives 3620000, clamped to 3600000; 12000 ms minus 30 s gives -18000, clamped
        // to 0.
        val durationMs = TimeUnit.SECONDS.toMillis(book.getDuration().toLong())
        var target = exoPlayer.currentPosition + TimeUnit.SECONDS.toMillis(seconds.toLong())
        if (durationMs > 0 && target > durationMs) target = durationMs
        if (target < 0) target = 0
        // Converting back truncates, so 12345 ms seeks to 12 s.
        seekTo(TimeUnit.MILLISECONDS.toSeconds(target).toInt())
    }

    fun skipForward() = skipBy(SKIP_SECONDS)

    fun skipBackward() = skipBy(-SKIP_SECONDS)

    fun setSpeed(speed: Float) {
        exoPlayer.setPlaybackSpeed(speed)
        scope.launch { eventFlow.emit(PlayerSpeedChanged(speed)) }
    }

    fun release() {
        // Timers stop first, so no tick launches on a released player. Cancelling the scope last
        // also ends the collector started in init.
        clearTimers()
        exoPlayer.removeListener(listener)
        exoPlayer.release()
        scope.cancel()
    }

    /**
     * Open base type; receivers tell events apart with is-checks.
     */
    open class PlayerEvent

    class PlayerErrorEvent : PlayerEvent()

    class PositionEvent(val positionMillis: Long) : PlayerEvent()

    class PlayingStateEvent(val isPlaying: Boolean) : PlayerEvent()

    class ResetEvent : PlayerEvent()

    class PlayerSpeedChanged(val speed: Float) : PlayerEvent()

    class PlaybackProgressEvent(val positionMillis: Long) : PlayerEvent()

    class PlaybackEndEvent : PlayerEvent()

    class PauseStateEvent(val paused: Boolean) : PlayerEvent()

    companion object {
        /**
         * One heartbeat per second; skips move 30 seconds either way.
         */
        const val HEARTBEAT_MS = 1000L
        const val SKIP_SECONDS = 30
    }
}
