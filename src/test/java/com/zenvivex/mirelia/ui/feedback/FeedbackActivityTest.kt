/*
 * Opens FeedbackActivity with a message extra, fills the e-mail field and clicks the submit menu
 * item. It then polls until the server records a /feedback/post request and checks the multipart
 * body for both fields and a details.txt part. After that it keeps polling until the activity is
 * finishing. Each poll idles the main looper and sleeps 20 ms, so main-thread tasks posted while
 * the request runs do get executed.
 */
package com.zenvivex.mirelia.ui.feedback

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.zenvivex.mirelia.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.AppStart

/** The support screen posts its multipart feedback: e-mail, message and the device details file. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun feedbackReachesTheServerWithItsFields() {
        // AppStart.start returns the server on which requests are recorded.
        val server = AppStart.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
            .putExtra("message", "Playback stops after a minute")
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.email_field)!!.setText("reader@mail.example")
        // Submits through the options menu, as a tap on the action would.
        shadowOf(activity).clickMenuItem(R.id.action_submit)

        val end = System.currentTimeMillis() + 15_000
        // Deadline of 15 s. Each pass asserts the deadline has not passed, so a missing request
        // fails the test instead of hanging it.
        while (server.requests.none { it.path.endsWith("/feedback/post") }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Runs the main-thread tasks queued so far, which in Robolectric's paused looper mode
            // do not run by themselves.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Uses last, in case the submit sent more than one request.
        val body = server.requests.last { it.path.endsWith("/feedback/post") }.body
        assertTrue(body.contains("reader@mail.example"))
        assertTrue(body.contains("Playback stops after a minute"))
        // The device details arrive as a file part named details.txt whose content includes an
        // Android version line.
        assertTrue(body.contains("details.txt") && body.contains("Android version"))
        // A good answer closes the screen.
        val closeBy = System.currentTimeMillis() + 5_000
        // The same loop with a 5 s deadline, waiting for the good answer to finish the activity.
        while (!activity.isFinishing) {
            assertTrue("not closed", System.currentTimeMillis() < closeBy)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
