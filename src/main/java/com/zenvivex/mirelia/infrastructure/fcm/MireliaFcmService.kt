/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open MainActivity,
 * and registers each new push token with the injected user. onMessageReceived reads the data
 * payload, may start an analytics flush, and, when the message has both a body and a route, logs
 * an AppsFlyer event and passes the message to routeNotification. routeNotification sorts the
 * route by its first path segment. A book route fetches the book on the IO scope and may load its
 * small square image with Picasso on the main scope before showNotification posts the
 * notification. The two coroutine scopes and the pendingTargets set are shared by these steps.
 */
package com.zenvivex.mirelia.infrastructure.fcm

import analytics.FirebaseAnalyticsHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.getPendingIntentFlags
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.MainActivity
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import api.model.BookResponse
import api.model.User

@AndroidEntryPoint
class MireliaFcmService : Hilt_MireliaFcmService() {

    @Inject
    lateinit var user: User
    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper
    @Inject
    lateinit var apiInterface: ApiInterface
    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * Network and token work run here. Because of SupervisorJob, a failed child does not cancel
     * later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Bound to the main thread, so every Picasso call and every showNotification call from a book
     * route runs there.
     */
    private val bitmapScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Picasso keeps only weak references to a Target, so the anonymous targets are held here to
     * stop them being collected before a callback runs. Each target is removed in its own
     * callback.
     */
    private val pendingTargets = mutableSetOf<Target>()

    /**
     * Returns the same target it stores, so it can be passed inline to into().
     */
    private fun keep(target: Target): Target {
        pendingTargets.add(target)
        return target
    }

    /**
     * Builds a high-priority notification on the default channel that auto-cancels when tapped,
     * adds the bitmap as the large icon when one is given, posts it, and reports the push id as
     * shown.
     */
    private fun showNotification(
            text: String,
            route: String?,
            id: Long,
            bitmap: Bitmap?,
    ) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // If MainActivity is already in the task, the activities above it are cleared and the
            // existing instance receives the intent.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("id", id)
            // A null route leaves out the extra, so MainActivity gets only the id.
            if (route != null) {
                putExtra("route", route)
            }
        }
        val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, getPendingIntentFlags())
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
                NotificationCompat.Builder(
                                this,
                                getString(R.string.default_notification_channel_id)
                        )
                        .setSmallIcon(R.drawable.ic_stat_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)

        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
        }

        val framework = notificationBuilder.build()
        framework.flags =
                framework.flags or Notification.FLAG_AUTO_CANCEL

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is the constant 2, so a new push replaces any earlier one that is
        // still showing.
        notificationManager.notify(2, framework)

        trackingUtils.reportServerPushShown(id)
    }

    /**
     * Expects a route of the form type/value. For example, "author/7" keeps the route with no
     * fetch, "book/42" sets bookId to 42 and fetches that book, and "foo/1" or "book" leaves
     * appRoute null.
     */
    private fun routeNotification(text: String, route: String, id: Long) {
        val splittedRoute = route.split("/")
        var appRoute: String? = null
        var bookId = -1
        var isBookRoute = false

        if (splittedRoute.size > 1) {
            val type = splittedRoute[0]
            val value = splittedRoute[1]
            if (type.isNotEmpty() && value.isNotEmpty()) {
                when (type) {
                    "collection", "author", "reader", "screen", "ads", "url", "genre" -> appRoute = route
                    "book" -> {
                        bookId = value.toInt()
                        appRoute = route
                        isBookRoute = true
                    }
                }
            }
        }

        // A non-positive id such as "book/0" skips the fetch, but the notification still carries
        // the route.
        if (isBookRoute && bookId > 0) {
            scope.launch {
                // Stays false unless a Picasso load was started. It is checked after the onSuccess
                // block, so a failed getBook, a missing image or a missing book falls through to a
                // notification without an icon.
                var loading = false
                apiInterface.getBook(
                    bookId
                ).onSuccess { response: BookResponse ->
                    val book = response.book
                    val images = book?.images
                    // If the book, its images or a SmallSquare image is missing, or getBook does
                    // not succeed, the notification is shown without a large icon.
                    if (book != null && !images.isNullOrEmpty()) {
                        val image = ImageFinder.findByImageType(images, ImageType.SmallSquare)
                        if (image != null) {
                            loading = true
                            // Picasso's into() is called on the main thread here, and the Target
                            // is kept in pendingTargets until one of its callbacks runs.
                            bitmapScope.launch {
                                Picasso.get().load(image.url).into(keep(
                                    object : Target {
                                        override fun onBitmapLoaded(
                                            bitmap: Bitmap,
                                            from: Picasso.LoadedFrom,
                                        ) {
                                            // Frees the strong reference before the notification
                                            // is posted, so each target stays in the set only
                                            // until its first callback.
                                            pendingTargets.remove(this)
                                            bitmapScope.launch {
                                                showNotification(text, appRoute, id, bitmap)
                                            }
                                        }

                                        // A failed image download still shows the notification,
                                        // only without the large icon.
                                        override fun onBitmapFailed(
                                            e: Exception,
                                            errorDrawable: Drawable?,
                                        ) {
                                            pendingTargets.remove(this)
                                            bitmapScope.launch {
                                                showNotification(text, appRoute, id, null)
                                            }
                                        }

                                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                                            // no-op
                                        }
                                    }),
                                )
                            }
                        }
                    }
                }
                if (!loading) {
                    bitmapScope.launch {
                        showNotification(text, appRoute, id, null)
                    }
                }
            }
        } else {
            showNotification(text, appRoute, id, null)
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data: Map<String, String> = remoteMessage.data
        val notification = remoteMessage.notification

        // Flush analytics events when the server asks for it.
        if (data["type"] == "event_flush" && user.isLoggedIn) {
            // The flush runs on the IO scope, and the rest of the message is still handled
            // whatever the flush does.
            scope.launch {
                firebaseAnalyticsHelper.flushEvents()
            }
        }

        if (notification != null) {
            val text = notification.body
            val route: String? = data["route"]
            val idString = data["id"]
            // A missing or empty id becomes 0, and that value is still passed to the intent and to
            // the shown report.
            val id = if (!idString.isNullOrEmpty()) idString.toLong() else 0L

            // A message without a body or without a route shows nothing and logs no AppsFlyer
            // event.
            if (!text.isNullOrEmpty() && route != null) {
                val eventValue = java.util.HashMap<String, Any>()
                // The AppsFlyer event records the raw route, before routeNotification classifies
                // it.
                eventValue["af_destination_a"] = route
                AppsFlyerLib.getInstance().logEvent(this, "af_opened_from_push_notification", eventValue)

                routeNotification(text, route, id)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Registration runs off the main thread on the IO scope.
        scope.launch {
            user.registerFcmDevice(token)
        }
    }

    companion object
}
