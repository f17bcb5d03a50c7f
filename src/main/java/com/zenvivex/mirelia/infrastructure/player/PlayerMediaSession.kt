/*
 * Connects a book player to the Android media session. Hardware media-button intents are decoded
 * in onMediaButtonEvent and turned into skip or play/pause calls on the attached player.
 * Play/pause and headset-hook presses are counted over a 700 ms window, so the number of presses
 * picks the action. A local receiver registered at construction republishes playback state on each
 * "playerStateChanged" broadcast until releaseSession unregisters it. setBook stores the current
 * book and, if its cover file is missing and the device is online, downloads the cover with
 * Picasso, saves it as JPEG, rebuilds the session metadata and emits the file on a shared flow.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.session.MediaButtonReceiver

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.getPendingIntentFlags
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.MainActivity
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import app.bookmarks.BooksManager
import api.model.Book
import network.NetworkHelper
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector.MediaButtonEventHandler

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The superclass gets a broadcast PendingIntent for ACTION_MEDIA_BUTTON with request code 0 as its
 * media button receiver intent.
 */
class PlayerMediaSession(
    context: Context,
    tag: String,
    private val prefUtils: PrefUtils,
    private val booksManager: BooksManager,
    private val networkHelper: NetworkHelper
) :
    MediaSessionCompat(
        context, tag, null,
        PendingIntent.getBroadcast(context, 0, Intent(Intent.ACTION_MEDIA_BUTTON), getPendingIntentFlags())
    ), MediaButtonEventHandler {

    companion object {
        val TAG: String = PlayerMediaSession::class.java.simpleName
    }

    /**
     * Every control path reaches the player through safe calls, so button events that arrive while
     * no player is attached are consumed or ignored without effect.
     */
    var player: PlayerModule? = null
    private var book: Book? = null
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the download callback
     * alive until it fires; each loadCover call replaces it.
     */
    private var coverTarget: Target? = null
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope and later
     * emits.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * With no replay and no buffer, a cover file emitted while nothing is collecting is dropped
     * rather than kept for later subscribers.
     */
    private val coverFlow = MutableSharedFlow<File>()
    private val coverFiles: SharedFlow<File> = coverFlow.asSharedFlow()

    fun coverFilesReadOnly(): SharedFlow<File> = coverFiles

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val stateBuilder = PlaybackStateCompat.Builder()
            // This is false when no player or media player is attached, which selects the second
            // action mask.
            val isPlaying = player?.getMediaPlayer()?.isPlaying == true
            stateBuilder.setActions(if (isPlaying) 3706L else 3708L)
            // Without a player, the published state carries only the action mask.
            player?.let { playerRef ->
                stateBuilder.setState(
                    PlayerService.getPlaybackState(),
                    playerRef.getCurrentPosition(),
                    playerRef.getPlaybackSpeed()
                )
            }
            setPlaybackState(stateBuilder.build())
        }
    }

    /**
     * Counts play/pause presses in the current window; handleClicks reads it and resets it to
     * zero.
     */
    private val clickCount = AtomicInteger()
    /**
     * Uses the main looper, so the delayed handleClicks always runs on the main thread whatever
     * thread delivered the key.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Handles MEDIA_BUTTON intents
     */
    override fun onMediaButtonEvent(player: Player, mediaButtonEvent: Intent): Boolean {
        if (Intent.ACTION_MEDIA_BUTTON == mediaButtonEvent.action) {
            // From API 33 the typed getParcelableExtra overload is used; older versions fall back
            // to the deprecated untyped one.
            val keyEvent =
                if (Build.VERSION.SDK_INT >= 33) {
                    mediaButtonEvent.getParcelableExtra(
                        Intent.EXTRA_KEY_EVENT, KeyEvent::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    mediaButtonEvent.getParcelableExtra<KeyEvent>(
                        Intent.EXTRA_KEY_EVENT
                    )
                }
            // Only ACTION_DOWN is handled, so a press and its release count once. STOP, REWIND,
            // RECORD, FAST_FORWARD and MUTE pass isMediaKey but match no branch, so they reach the
            // final return false.
            if (keyEvent != null && isMediaKey(keyEvent.keyCode) && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val keyCode = keyEvent.keyCode
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                ) {
                    // Only the first press schedules the handler; later presses in the window just
                    // add to the count. Example: presses at 0, 200 and 400 ms give a count of 3,
                    // so at 700 ms handleClicks skips backward.
                    if (clickCount.get() == 0) {
                        handler.postDelayed({ handleClicks() }, 700)
                    }
                    clickCount.addAndGet(1)
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    this.player?.skipForward()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    this.player?.skipBackward()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                ) {
                    // PLAY and PAUSE both toggle, so the key does not force a particular state.
                    this.player?.togglePlayPause(true)
                    return true
                }
            }
        }
        return false
    }

    private fun isMediaKey(keyCode: Int): Boolean {
        return (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_RECORD ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                keyCode == KeyEvent.KEYCODE_MUTE)
    }

    // Two clicks skip forward, three skip backward, anything else toggles playback
    private fun handleClicks() {
        // A count of 1, or 4 and above, falls to else and toggles playback.
        when (clickCount.get()) {
            2 -> player?.skipForward()
            3 -> player?.skipBackward()
            else -> player?.togglePlayPause(true)
        }
        // Resetting to zero lets the next press open a new 700 ms window.
        clickCount.set(0)
    }

    fun getCoverFile(context: Context): File? {
        // Returns null when no book is set.
        return book?.getCoverFile(context, booksManager, prefUtils)
    }

    fun handleMediaButton(intent: Intent) {
        // Hands the intent to androidx MediaButtonReceiver, which routes its key event to this
        // session.
        MediaButtonReceiver.handleIntent(this, intent)
    }

    fun releaseSession(context: Context) {
        isActive = false
        // The receiver registered in init must be unregistered here, otherwise the broadcast
        // manager keeps referencing this session after release.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        release()
    }

    fun configureSessionActivity(context: Context) {
        // Activity opened from the media session
        val intent = Intent(context.applicationContext, MainActivity::class.java)
        this.setSessionActivity(
            PendingIntent.getActivity(
                context.applicationContext, 99, intent, getPendingIntentFlags()
            )
        )
    }

    fun setBook(book: Book?, context: Context) {
        this.book = book
        // A null book is stored and the method stops there; session metadata is not rebuilt.
        this.book ?: return
        val coverFile = getCoverFile(context)
        // When the cover file already exists, this method does not call reload, so metadata is
        // only rebuilt after a download.
        if (coverFile != null && !coverFile.exists() && networkHelper.isOnline(false)) {
            loadCover(context)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so receiver is
     * already built when it is registered here.
     */
    init {
        // Reporting playback state & actions for supported Media Buttons
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, IntentFilter("playerStateChanged"))
    }

    private fun loadCover(context: Context) {
        val currentBook = this.book ?: return
        // Without a TinySquare image URL, nothing is downloaded.
        val link =
            ImageFinder.findByImageType(
                currentBook.images,
                ImageType.TinySquare
            )?.url ?: return
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                // The path is recomputed from the current book when the callback fires, so it
                // follows whatever setBook stored in the meantime.
                val coverFile = getCoverFile(context) ?: return
                try {
                    FileOutputStream(coverFile).use { out ->
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            80,
                            out
                        )
                    }
                } catch (e: Throwable) {
                    // Write failures are ignored; the existence check below decides
                }
                // reload only runs when a file is present at the cover path.
                if (coverFile.exists()) {
                    reload(context)
                }
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                // No-op
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // No-op
            }
        }
        coverTarget = target
        // Failures reach onBitmapFailed, which does nothing, so no metadata is set in that case.
        Picasso.get().load(link).error(R.drawable.no_cover).into(target)
    }

    private fun reload(context: Context) {
        val currentBook = this.book ?: return
        val metadata = MediaMetadataCompat.Builder()
        metadata.putText(MediaMetadataCompat.METADATA_KEY_TITLE, currentBook.title)
        metadata.putText(MediaMetadataCompat.METADATA_KEY_ARTIST, currentBook.getAuthorsText(context))
        val coverFile = getCoverFile(context)
        if (coverFile != null && coverFile.exists()) {
            // decodeFile returns null for an unreadable file; then the art is left out and nothing
            // is emitted.
            val bitmap = BitmapFactory.decodeFile(coverFile.absolutePath)
            if (bitmap != null) {
                metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                // emit suspends, so it runs in scope and not in the Picasso callback that calls
                // reload.
                scope.launch {
                    coverFlow.emit(coverFile)
                }
            }
        }
        // Duration is stored in seconds and converted to milliseconds, e.g. 3600 becomes
        // 3,600,000.
        metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.SECONDS.toMillis(currentBook.getDuration().toLong()))
        setMetadata(metadata.build())
    }
}
