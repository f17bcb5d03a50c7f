package com.zenvivex.mirelia.infrastructure.fcm

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import testutil.AppStart
import testutil.waitUntil

/** Push messages and reminders, injected by the app's graph: what they post and where it leads. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    /** Lets the looper clock run (Picasso batches its results on a delay) until [done]. */
    private fun runUntil(done: () -> Boolean) =
        assertTrue("timed out", waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); done() })

    /** A notification message as FCM delivers it, with the app's route and push id. */
    private fun push(body: String, route: String, id: String) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.body", body)
        putString("route", route)
        putString("id", id)
    })

    @Test
    fun messageWithBookRoutePostsNotificationOpeningThatRouteAndNewTokenIsRegistered() {
        val service = Robolectric.buildService(MireliaFcmService::class.java).create().get()
        service.onMessageReceived(push("A new book for you", "book/1", "7"))
        runUntil { notifications.getNotification(2) != null }
        val intent = shadowOf(notifications.getNotification(2).contentIntent).savedIntent
        assertEquals("book/1", intent.getStringExtra("route"))
        assertEquals(7L, intent.getLongExtra("id", 0))
        // The cover was fetched from the book's card.
        assertTrue(server.requests.any { it.path.endsWith("/books/1") })

        // A book the server doesn't have: the notification still shows, without a cover.
        context.getSystemService(NotificationManager::class.java).cancelAll()
        service.onMessageReceived(push("Gone", "book/99", "8"))
        runUntil { notifications.getNotification(2) != null }
        assertEquals(8L, shadowOf(notifications.getNotification(2).contentIntent).savedIntent.getLongExtra("id", 0))

        service.onNewToken("fcm-token-1")
        runUntil { server.requests.any { it.path.endsWith("/device/register") && it.body.contains("fcm-token-1") } }
    }

    @Test
    fun reminderPostsItsNotificationWithTheBookRoute() {
        val receiver = ReminderPushAlarmReceiver()
        receiver.onReceive(context, Intent().putExtra("book_id", 3).putExtra("title", "The Book"))
        val intent = shadowOf(notifications.getNotification(0).contentIntent).savedIntents.last()
        assertEquals("book/3", intent.getStringExtra("route"))
        assertTrue(intent.getBooleanExtra("reminder", false))

        // Without a book id nothing is posted.
        context.getSystemService(NotificationManager::class.java).cancelAll()
        receiver.onReceive(context, Intent().putExtra("title", "The Book"))
        assertEquals(0, notifications.size())

        // With a cover, as the alarm delivers it: the notification waits for the image, which a
        // collection of unreferenced objects meanwhile does not lose.
        context.sendBroadcast(Intent(context, ReminderPushAlarmReceiver::class.java).putExtra("book_id", 3)
            .putExtra("title", "The Book").putExtra("image_url", "${server.baseUrl}img/reminder"))
        runUntil { System.gc(); notifications.size() == 1 }
        assertTrue(notifications.getNotification(0).getLargeIcon() != null)
    }
}
