/*
 * Posts a high-priority notification when this broadcast fires, but only if the injected user is
 * not locked and the free listening seconds left are below the daily free allowance. Hilt injects
 * the ads manager, current-book helper, user and Firebase helper in super.onReceive, so that call
 * must come before any field is read. Tapping the notification opens MainActivity on top of its
 * parent back stack.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.pendingIntentFlags
import mybooks.CurrentBookHelper
import com.zenvivex.mirelia.ui.MainActivity
import api.model.User
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A receiver which, for a user that is not locked and whose free time is below
 * the daily free amount, shows a push notification about the free time amount
 */
@AndroidEntryPoint
class FreeTimePushAlarmReceiver : Hilt_FreeTimePushAlarmReceiver() {
    @Inject lateinit var adsManager: AdsManager
    @Inject lateinit var currentBookHelper: CurrentBookHelper

    @Inject lateinit var user: User
    @Inject lateinit var firebaseHelper: FirebaseHelper

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (user.isLocked) { return }

        val freeSeconds = adsManager.freeSecondsLeft()
        // Compares seconds against minutes times 60: with 30 daily free minutes the threshold is
        // 1800, so 1799 seconds left posts the notification while 1800 or more returns silently.
        if (freeSeconds >= firebaseHelper.dailyFreeMinutes * 60) return

        val notificationIntent = Intent(context, MainActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity instead of stacking a new copy.
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Configure the back button behavior
        val parentStackBuilder = TaskStackBuilder.create(context).run {
            addParentStack(MainActivity::class.java)
            addNextIntent(notificationIntent)
        }

        // Request code 0 is fixed, so every firing maps to the same PendingIntent, with reuse
        // governed by pendingIntentFlags.
        val notificationPendingIntent: PendingIntent? =
            parentStackBuilder.getPendingIntent(0, pendingIntentFlags)

        // On Android 8 and later the notification appears only if a channel with this ID has been
        // created.
        val channelID = "com.zenvivex.listen.adspushchannel"
        val builder = NotificationCompat.Builder(context, channelID)

        // Prepare texts
        val title = context.getString(R.string.free_time_increased_format,
            firebaseHelper.dailyFreeMinutes
        )

        val currentBook = currentBookHelper.getCurrentBook(context)
        // Falls back to a generic line when no current book is returned.
        val text = if (currentBook != null) {
            context.getString(
                R.string.listen_books_title_format,
                currentBook.title
            )
        } else {
            context.getString(R.string.listen_books_every_day)
        }

        builder.setContentTitle(title)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        builder.setContentText(text)
        builder.setSmallIcon(R.drawable.ic_stat_icon)
        builder.setContentIntent(notificationPendingIntent)
        builder.setAutoCancel(true)
        builder.setSound(
            RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_NOTIFICATION)
        )
        builder.priority = NotificationCompat.PRIORITY_HIGH
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        // Show the notification
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Notification ID 0 is constant, so each new firing replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, notification)
    }

    companion object

}
