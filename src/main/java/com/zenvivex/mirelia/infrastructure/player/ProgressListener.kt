/*
 * Turns the player events of one book into saved listening progress, saved book positions,
 * free-listening accounting and server heartbeats. Construction starts a coroutine that collects
 * PlayerModule events and routes each one through ProgressEventCollector. Each progress event runs
 * the heartbeat handling, which records elapsed listening through PlaybackEngine, consumes free
 * seconds and may broadcast a forced pause. An end event saves the final position and, if the
 * promo call succeeds, shows a purchase dialog on the main thread or a notification instead.
 * dispose closes the engine and cancels both scopes, which ends collection.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import api.model.Book
import api.model.User
import network.NetworkHelper
import app.stats.PlaybackEngine
import app.stats.PlaybackMode
import time.Clock
import java.util.concurrent.TimeUnit

@Suppress("LongParameterList", "TooManyFunctions")
class ProgressListener
    @AssistedInject
    constructor(
        private val adsManager: AdsManager,
        private val user: User,
        apiInterface: ApiInterface,
        private val networkHelper: NetworkHelper,
        private val booksManager: BooksManager,
        private val prefUtils: PrefUtils,
        private val configHelper: ConfigHelper,
        private val purchaseDialogsHelper: PurchaseDialogsHelper,
        private val promoManager: PromoManager,
        @param:Assisted adsMode: Boolean,
        @param:Assisted private val book: Book,
        @param:Assisted private val playerModule: PlayerModule,
        @param:ApplicationContext private val context: Context,
    ) {
        // Only moved forward when the server update returns status 0, so a failed or non-zero
        // update leaves it unchanged and the next progress event tries again.
        private var lastHeartbeatMillis: Long = 0L
        // 5 minutes, which is 300000 ms, between successful subscription-status updates.
        private val heartbeatIntervalMillis: Long = TimeUnit.MINUTES.toMillis(5)

        // Set by PlayerSpeedChanged events and passed to recordElapsed on every save.
        private var playbackSpeed: Float = 1.0f

        // Runs event collection, engine work and heartbeat calls; SupervisorJob keeps one failing
        // child from cancelling the others.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // Used only to show the book-ended dialog on the main thread.
        private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        val clock = Clock.Factory.create()

        // May be null, and then saveProgress records 0 listened items.
        private val playbackEngine: PlaybackEngine? =
            PlaybackEngine.create(
                if (adsMode) PlaybackMode.ADS else PlaybackMode.SUBSCRIPTION,
                context,
                user,
                apiInterface,
                networkHelper,
                scope,
            )

        // Holds user.isLocked as seen on the previous progress event; compared with the current
        // value to detect a change.
        private var wasSubscribed = user.isLocked

        init {
            // Collection runs until dispose cancels scope.
            scope.launch {
                playerModule.events().collect(ProgressEventCollector())
            }
        }

        // Runs once per progress event and counts each event as one listened second, e.g. ten
        // events add 10 to the purchase helper and consume 10 from the ads budget.
        private fun handlePlaybackHeartbeat() {
            // Save listening progress
            saveProgress(false)

            // Change player state when listening to free book isn't allowed anymore
            if (!book.isPurchased() && !user.isLocked) {
                purchaseDialogsHelper.addListenedSeconds(1L)

                var sendBroadcast = false

                // When not configured, only a change of user.isLocked can trigger the pause.
                if (configHelper.configured) {
                    val remainingAdsSeconds =
                        adsManager.consumeListenedSeconds(1, AdsManager.RewardedAdType.PLAYER)

                    // For example, with 1 second left, consuming 1 returns 0 and the pause is
                    // sent.
                    if (remainingAdsSeconds <= 0) {
                        sendBroadcast = true
                    }
                }

                // A change of user.isLocked in either direction since the previous event also
                // forces a pause, even when free-listening seconds remain.
                if (!sendBroadcast &&
                    (
                        (wasSubscribed && !user.isLocked) ||
                            (!wasSubscribed && user.isLocked)
                    )
                ) {
                    sendBroadcast = true
                }

                if (sendBroadcast) {
                    val intent = Intent("player.command")
                    intent.putExtra("player.command", "player.force_pause")

                    // The outer check saw user.isLocked as false, so this sets the flag when the
                    // previous snapshot was also false; a pause caused only by isLocked turning
                    // false omits it.
                    if (!wasSubscribed || user.isLocked) {
                        intent.putExtra("free_seconds_depleted", true)
                    }

                    LocalBroadcastManager
                        .getInstance(context)
                        .sendBroadcast(intent)
                }
            }

            // Taken after the broadcast decision so the next event compares against the state seen
            // on this event; moving it earlier would hide every change of user.isLocked.
            wasSubscribed = user.isLocked

            // Send heartbeat to the server
            if (clock.currentTimeMillis() - lastHeartbeatMillis >= heartbeatIntervalMillis &&
                networkHelper.isConnected(false)
            ) {
                // Until this coroutine records success, later progress events still pass the
                // interval check and can start more updates.
                scope.launch {
                    user.updateRemoteSubscriptionStatus("player_progress_tick")?.let { finalStatus ->
                        if (finalStatus == 0) {
                            lastHeartbeatMillis = clock.currentTimeMillis()
                        }
                    }
                }
            }
        }

        // The argument comes from the paused flag of a pause event, or is false on a progress
        // event.
        private fun saveProgress(itemsRemaining: Boolean) {
            // Counts as offline only when the book is stored locally and is either purchased or
            // the user is locked.
            val hasOfflineBook =
                book.isAvailableOffline(context, booksManager, prefUtils) &&
                    (book.isPurchased() || user.isLocked)

            val listenedItems =
                playbackEngine?.recordElapsed(
                    itemsRemaining,
                    book.id,
                    hasOfflineBook,
                    playbackSpeed,
                ) ?: 0L

            // Samsung seconds are counted only until the manufacturer check has been marked done.
            if (Utils.isSamsungDevice() && !prefUtils.isManufacturerChecked) {
                prefUtils.addSamsungListenedSeconds(listenedItems)
            }
        }

        private fun saveBookPosition(position: Int) {
            // Position is in seconds and is stored with the current clock time.
            booksManager.setPlayProgress(book.id, position, clock.currentTimeMillis())
        }

        private fun showBookEndedDialog() {
            // Runs on uiScope, so the activity and fragment manager are used on the main thread.
            val activity = MireliaApplication.getCurrentActivity()
            if (activity != null && !activity.isFinishing) {
                val dialog =
                    purchaseDialogsHelper.createPurchaseDialog(
                        PurchaseDialogsHelper.PurchaseType.BOOK_ENDED,
                        "Player service",
                        user,
                        false,
                        book,
                        object : PurchaseDialog.Listener {
                            override fun onPurchaseFinished() {}

                            override fun onDismissRequested() {
                                // Dismissing the purchase dialog can chain into the one-day offer.
                                if (prefUtils.isOfferOneDayAfterYear) {
                                    Utils.showOneDayDialog("Player service", prefUtils, activity)
                                }
                            }
                        },
                    )
                // createPurchaseDialog may return null, and then nothing is shown.
                dialog?.show(activity.supportFragmentManager, dialog.fragmentTag)
            } else {
                // No usable activity in the foreground
                purchaseDialogsHelper.showBookFinishedNotification()
            }
        }

        private inner class ProgressEventCollector : FlowCollector<PlayerModule.PlayerEvent> {
            override suspend fun emit(event: PlayerModule.PlayerEvent) {
                handlePlayerEvent(event)
            }

            private suspend fun handlePlayerEvent(event: PlayerModule.PlayerEvent) {
                when (event) {
                    is PlayerModule.PlayerSpeedChanged -> {
                        // Later saves pass this speed to recordElapsed.
                        playbackSpeed = event.speed
                    }

                    is PlayerModule.PlaybackProgressEvent -> {
                        // Heartbeat and progress saving run before the position is stored for the
                        // same event.
                        handlePlaybackHeartbeat()
                        // Save the current playing position of the book
                        saveBookPosition(TimeUnit.MILLISECONDS.toSeconds(event.positionMillis).toInt())
                    }

                    is PlayerModule.PlaybackEndEvent -> {
                        // Save the end position of the completed book
                        saveBookPosition(book.getDuration())

                        // The dialog or notification appears only when the promo call reports
                        // success.
                        val promoResult = promoManager.bookCompleted(book.id)
                        if (promoResult.isSuccess) {
                            uiScope.launch {
                                showBookEndedDialog()
                            }
                        }
                    }

                    is PlayerModule.PauseStateEvent -> {
                        // The paused flag is passed on as the itemsRemaining argument of
                        // recordElapsed.
                        saveProgress(event.paused)
                    }

                    else -> {
                        // ignore
                    }
                }
            }
        }

        // Call once the player is done; after this no further events are collected.
        fun dispose() {
            // The engine is closed first, then both scopes are cancelled.
            playbackEngine?.close()
            if (scope.isActive) {
                scope.cancel()
            }
            if (uiScope.isActive) {
                uiScope.cancel()
            }
        }
    }
