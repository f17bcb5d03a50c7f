/*
 * Turns a reminder broadcast into a high-priority notification for one book, optionally showing
 * the book's image as the large icon. onReceive checks the extras and either posts at once or
 * first loads the image through Picasso. Every path ends in showNotification, which builds a tap
 * intent opening MainActivity on the book's route, picks the title and message text, posts, and
 * reports the push as shown.
 */
package com.zenvivex.mirelia.infrastructure.player.reminders

import android.app.Notification
import android.app.NotificationManager
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.getPendingIntentFlags
import com.zenvivex.mirelia.ui.MainActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import receivers.ReminderReceiverBase
import javax.inject.Inject

@AndroidEntryPoint
class ReminderPushAlarmReceiver : ReminderReceiverBase() {
    /**
     * Injected by Hilt; read only after a notification has been posted.
     */
    @Inject
    lateinit var trackingUtils: TrackingUtils

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // With @AndroidEntryPoint, Hilt injects fields during super.onReceive, so this call must
        // come before any use of trackingUtils.
        super.onReceive(context, intent)

        val bookId = intent.getIntExtra(BOOK_ID, INVALID_BOOK)
        // A missing id extra reads as INVALID_BOOK (0), so a broadcast without a book is dropped
        // with no notification and no tracking.
        if (bookId == INVALID_BOOK) return
        val bookTitle = intent.getStringExtra(TITLE)
        val bookAuthor = intent.getStringExtra(AUTHOR)
        val related = intent.getBooleanExtra(RELATED, false)
        val bookImgUrl = intent.getStringExtra(IMAGE_URL)
        // A null or empty URL skips image loading and posts synchronously in the else branch.
        if (!bookImgUrl.isNullOrEmpty()) {
            // The bitmap arrives asynchronously; both success and failure post the notification,
            // the failure just without a large icon. Until then the broadcast is kept alive and
            // the Target is held in pendingTargets, as Picasso holds it only weakly.
            val pendingResult = goAsync()
            // The also block adds the Target to pendingTargets while the argument is evaluated,
            // which is before into starts the request, so even a synchronous cache hit removes an
            // entry that is already there.
            Picasso.get().load(bookImgUrl).into(
                object : Target {
                    override fun onBitmapLoaded(
                        bitmap: Bitmap,
                        from: Picasso.LoadedFrom,
                    ) {
                        pendingTargets.remove(this)
                        showNotification(context, bookId, bookTitle, bookAuthor, related, bitmap)
                        // This is reached from both callbacks, even when showNotification returns
                        // early, so the async broadcast is always released.
                        pendingResult.finish()
                    }

                    override fun onBitmapFailed(
                        e: Exception,
                        errorDrawable: Drawable?,
                    ) {
                        pendingTargets.remove(this)
                        showNotification(context, bookId, bookTitle, bookAuthor, related, null)
                        pendingResult.finish()
                    }

                    // The placeholder is ignored; nothing is shown until the load succeeds or
                    // fails.
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                }.also { pendingTargets.add(it) },
            )
        } else {
            showNotification(context, bookId, bookTitle, bookAuthor, related, null)
        }
    }

    /**
     * Returns without posting or tracking when bookName is null or empty. Example: related=true,
     * an empty author and bookName "X" give the recommendation title with plain "X" as the
     * message.
     */
    private fun showNotification(
        context: Context,
        bookId: Int,
        bookName: String?,
        author: String?,
        related: Boolean,
        largeIcon: Bitmap?,
    ) {
        if (bookName.isNullOrEmpty()) return
        val contentIntent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already on top of the task and
        // hands it these extras instead of creating a second instance.
        contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        contentIntent.putExtra(NAVIGATION_ROUTE, "book/$bookId")
        contentIntent.putExtra(REMINDER, true)
        contentIntent.putExtra(BOOK_ID, bookId)
        val contentPendingIntent =
            TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack
                addParentStack(MainActivity::class.java)
                addNextIntent(contentIntent)
                // Request code 0 is the same for every book; how an existing PendingIntent is
                // treated depends on getPendingIntentFlags.
                getPendingIntent(0, getPendingIntentFlags())
            }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        // Only the related case with no author keeps this default; every other branch replaces it
        // with formatted text.
        var message: String = bookName
        val contentTitle =
            if (related) {
                if (!author.isNullOrEmpty()) {
                    message = context.getString(R.string.recommendation_push_format, author, bookName)
                }
                context.getString(R.string.local_reminder_recommendation)
            } else {
                message = context.getString(R.string.continue_listening_local_push, bookName)
                context.getString(R.string.continue_listening_local_reminder)
            }
        builder.setContentTitle(contentTitle)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        builder.setContentText(message)
        builder.setSmallIcon(R.drawable.ic_stat_icon)
        builder.setContentIntent(contentPendingIntent)
        builder.setAutoCancel(true)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // Priority matters only before Android 8; from then on the channel's importance decides.
        builder.priority = Notification.PRIORITY_HIGH
        largeIcon?.let { builder.setLargeIcon(it) }
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        val notificationMan = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With the fixed id 0, a new reminder replaces any reminder still showing instead of
        // stacking next to it.
        notificationMan.notify(0, notification)
        // Reporting happens only after notify, so early returns are never counted as shown.
        trackingUtils.reportReminderPushShown(bookId)
    }

    companion object {
        /**
         * Kept in the companion because each broadcast gets a new receiver object; these strong
         * references stop Picasso's weakly held Targets from being collected mid-load.
         */
        private val pendingTargets = mutableSetOf<Target>()
        private const val INVALID_BOOK = 0
        /**
         * Extra keys read from the alarm intent; BOOK_ID is also reused as an extra on the content
         * intent.
         */
        private const val BOOK_ID = "book_id"
        private const val TITLE = "title"
        private const val AUTHOR = "author"
        private const val RELATED = "related"
        private const val IMAGE_URL = "image_url"
        private const val NAVIGATION_ROUTE = "route"
        private const val REMINDER = "reminder"
        /**
         * Notifications are posted on this channel id; from Android 8 the channel has to exist for
         * them to appear.
         */
        private const val CHANNEL_ID = "com.zenvivex.listen.reminderpushchannel"
    }
}
