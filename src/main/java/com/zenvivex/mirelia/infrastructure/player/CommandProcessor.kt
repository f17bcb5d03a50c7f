/*
 * Turns player commands into calls on a PlayerModule for one book. Commands arrive in two ways:
 * handlePlayIntent reads an intent's action directly, while a local broadcast receiver reads a
 * command extra and dispatches on it. The receiver is registered for the "player.command" action
 * at construction and stays registered until unregisterReceiver is called. A stop command is not
 * passed to the module; it is published through stoppedFlow for an observer to act on.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.ChaptersResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CommandProcessor (
    context: Context,
    private val playerModule: PlayerModule,
    private val book: Book,
) {
    /**
     * Main-thread scope with a SupervisorJob, used only to emit the stop signal, so a failing
     * child does not cancel the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Starts false and is only ever set to true. A StateFlow drops equal values, so a second stop
     * command produces no new emission.
     */
    private val stoppedState = MutableStateFlow(false)
    val stoppedFlow
        get() = stoppedState.asStateFlow()

    /**
     * Only the "player.play" action is acted on, and any other action, including null, is ignored.
     * Unlike the broadcast path, this calls play with true.
     */
    fun handlePlayIntent(intent: Intent) {
        when(intent.action) {
            "player.play" -> {
                playerModule.play(true)
            }
        }
    }

    fun unregisterReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver)
    }

    /**
     * Declared above the init block so it is already built when init registers it. Kotlin runs
     * property initializers and init blocks in source order, so moving init above this would
     * register an uninitialized receiver.
     */
    private val commandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a command extra are dropped, and unknown commands match no branch
            // and do nothing.
            val command = intent.getStringExtra("player.command") ?: return
            when (command) {
                "player.play_pause_toggle" -> {
                    playerModule.togglePlayPause(true)
                }
                "player.force_pause" -> {
                    // Returning early when already paused also means the depleted-free-seconds
                    // callback runs only when this command actually paused playback.
                    if (!playerModule.isPlaying()) return
                    playerModule.pause(true)
                    val freeSecondsDepleted =
                        intent.getBooleanExtra("free_seconds_depleted", false)

                    if (freeSecondsDepleted) {
                        playerModule.onFreeSecondsDepleted()
                    }
                }
                "player.play" -> {
                    playerModule.play()
                }
                "player.prev_chapter" -> {
                    playerModule.previousChapter()
                }
                "player.next_chapter" -> {
                    playerModule.nextChapter()
                }
                "player.seek" -> {
                    // The seconds extra is read as a Long, defaulting to 0, and narrowed to Int
                    // for the module.
                    val seconds =
                        intent.getLongExtra("seconds", 0)
                    playerModule.seekTo(seconds.toInt())
                }
                "player.skip", "player.skip_backward" -> {
                    val seconds =
                        intent.getLongExtra("seconds", 0)
                    playerModule.skipBy(seconds.toInt())
                }
                "player.set_chapters" -> {
                    // A missing book extra ends handling at once. Chapters are applied only when
                    // both extras parse and the broadcast's book id matches this processor's book,
                    // so updates for any other book are ignored.
                    val bookString = intent.getStringExtra("book")
                    val bookObj = Book.fromJson(bookString ?: return)
                    val chaptersString =
                        intent.getStringExtra("chapters")
                    val chaptersObj = chaptersString?.let { ChaptersResponse.fromJson(it) }
                    if (chaptersObj != null && book.id == bookObj?.id) {
                        playerModule.setChapters(chaptersObj)
                    }
                }
                "player.speed" -> {
                    val speed = intent.getFloatExtra("speed", 1f)
                    playerModule.setSpeed(speed)
                }
                "player.stop" -> {
                    // Emission goes through the scope because emit is a suspending call and
                    // onReceive is not.
                    scope.launch {
                        stoppedState.emit(true)
                    }
                }
            }
        }
    }

    init {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            commandReceiver, IntentFilter("player.command")
        )
    }
}
