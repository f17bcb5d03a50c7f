/*
 * Runs two MainActivity flows under Robolectric. The first sets the manufacturer and writes
 * listened seconds into prefUtils. A pause and resume then makes the app add
 * SamsungEnergySavingDialog under its TAG. After OK the dialog must not come back on another
 * resume, though the profile button opens it again. The second flow posts the book-finished
 * notification and builds a second activity from that notification's content intent. It then
 * expects the review request in the log and no PurchaseDialog.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testutil.AppStart
import testutil.waitUntil

/** Job 24 from the start: the Samsung energy-saving dialog, and the review asked for when a book ends. */
@RunWith(RobolectricTestRunner::class)
class EnergySavingAndReviewJobTest {
    @Before
    fun start() {
        // Replaces the default handler for all threads, so an exception thrown on a background
        // thread is printed with that thread's name.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in ${t.name}: $e") }
        AppStart.start()
    }

    @Test
    fun samsungDeviceGetsTheEnergySavingDialogOnceAfterTheFirstListening() {
        // Set before the activity is built, so the app starts as that manufacturer's device.
        ShadowBuild.setManufacturer("samsung")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Nothing listened yet: no dialog. After some listening, the next return to the app shows it.
        assertNull(activity.supportFragmentManager.findFragmentByTag(SamsungEnergySavingDialog.TAG))
        // Sixty seconds stands for some listening. The dialog is expected only on the next resume,
        // not at once.
        activity.prefUtils.samsungListenedSeconds = 60
        controller.pause().resume()
        // waitUntil returns a Boolean instead of throwing, so assertTrue turns a timeout into a
        // failure.
        assertTrue(waitUntil { activity.supportFragmentManager.findFragmentByTag(SamsungEnergySavingDialog.TAG) != null })
        // The message must be the string resource with the app name filled in.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message_label).text.toString()
        assertEquals(activity.getString(R.string.energy_saving_dialog_message, activity.getString(R.string.app_name)), message)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        assertTrue(waitUntil { activity.supportFragmentManager.findFragmentByTag(SamsungEnergySavingDialog.TAG) == null })
        // Once per install, by itself.
        controller.pause().resume()
        // The condition is never true, so this simply waits the full 500 ms and gives a wrongly
        // reshown dialog time to appear before the check.
        waitUntil(500) { false }
        assertNull(activity.supportFragmentManager.findFragmentByTag(SamsungEnergySavingDialog.TAG))
        // The profile keeps a button that opens it again.
        activity.openProfile()
        // The safe call is needed because the button may not be inflated yet while the profile
        // opens.
        assertTrue(waitUntil { activity.findViewById<View>(R.id.samsung_energy_saving_button)?.isShown == true })
        activity.findViewById<View>(R.id.samsung_energy_saving_button).performClick()
        assertTrue(waitUntil { activity.supportFragmentManager.findFragmentByTag(SamsungEnergySavingDialog.TAG) != null })
    }

    @Test
    fun finishedBookNotificationOpensTheAppWhichAsksForAReview() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The notification is posted through the first activity's helper. The NotificationManager
        // shadow keeps it so the test can read it.
        first.purchaseDialogsHelper.showBookFinishedNotification()
        val manager = first.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if any other notification was posted. savedIntent is the Intent inside
        // the PendingIntent that a tap would start.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        // A second activity started with that intent stands for the user tapping the notification.
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // No yearly promo for this user: the review flow is asked of Play (not installed here).
        assertTrue(waitUntil { ShadowLog.getLogs().any { "requestInAppReview" in it.msg } })
        // No PurchaseDialog among the fragments shows the promo branch was not taken.
        assertTrue(activity.supportFragmentManager.fragments.none { it is PurchaseDialog })
    }
}
