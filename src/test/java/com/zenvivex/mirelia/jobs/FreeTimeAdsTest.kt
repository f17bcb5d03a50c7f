/*
 * Follows one long user flow through the free-listening limit and the ads that extend it, driving
 * each dialog through its fragment tag and button ids. The state flows through the activity's
 * AdsManager: its free seconds are seeded, counted down by playback and raised again by the
 * rewarded ad, and freeSecondsLeft is read at each stage. The steps must run in this order,
 * because each dialog appears only after the previous one is closed. PlayerService is started by
 * hand from the intent the activity tried to start, and the main looper is idled or advanced
 * wherever alarms or the video countdown must run.
 */
package com.zenvivex.mirelia.jobs

import android.app.AlarmManager
import android.app.NotificationManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialog
import com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialog
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog
import com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog
import com.zenvivex.mirelia.ui.player.startedService
import com.zenvivex.mirelia.ui.player.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.AppStart
import java.time.Duration

/**
 * Job 17 from the start: a non-subscriber with 3 free seconds left plays a book (the interstitial
 * gate shows its channel promo first); the heartbeats count the seconds down, at zero the player
 * pauses and the watch-ads prompt appears, and the day-boundary alarm set then posts the free-time
 * notification. Watching: the ad SDK (stand-in) doesn't fill, so the custom rewarded dialog plays
 * its video (closing it early only asks); once it has run and is closed, 10 minutes are added, the
 * ad records reach the server (the promo's, cached before the account existed, on the next resume)
 * and the resume overlay restarts playback.
 */
@RunWith(RobolectricTestRunner::class)
class FreeTimeAdsTest {
    @Before
    fun start() {
        AppStart.start()
    }

    /**
     * Returns the Dialog of the DialogFragment added under tag. It is null while the fragment is
     * absent or has no dialog yet, which the waitFor conditions rely on.
     */
    private fun MainActivity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    /**
     * The !! throws if the dialog is absent, so call this only after a waitFor has seen that
     * dialog showing.
     */
    private fun MainActivity.tap(tag: String, id: Int) = dialog(tag)!!.findViewById<View>(id).performClick()

    @Test
    fun freeTimeRunsOutAndTheCustomRewardedAdAddsTime() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val ads = activity.adsManager
        // Waits for the first-run grant of 15 * 60 = 900 seconds, so the seeded value written
        // below replaces that grant instead of racing it.
        waitFor("first-run grant") { ads.freeSecondsLeft() == 15 * 60 }
        // input: 3 free seconds left, and the ads model accepted earlier (as OneDayDialog's choice does)
        val params = AdsManager::class.java.getDeclaredField("params").apply { isAccessible = true }.get(ads) as ParamsDataStore
        // putInt is a suspend call, hence runBlocking. The value must be stored before playback
        // starts the countdown.
        runBlocking { params.putInt("ftl", 3) }
        activity.prefUtils.isAdsModelAccepted = true

        activity.openRoute("book/2")
        waitFor("book card") { activity.findViewById<View>(R.id.floating_play_button)?.isShown == true }
        activity.findViewById<View>(R.id.floating_play_button).performClick()
        waitFor("promo interstitial") { activity.dialog(CustomInterstitialAdsDialog.getTag())?.isShowing == true }
        activity.tap(CustomInterstitialAdsDialog.getTag(), R.id.close_button)
        // Robolectric does not run started services by itself. The "player.play" intent the
        // activity sent is taken through startedService and delivered, with startId 1, to a
        // service built here.
        val service = Robolectric.buildService(PlayerService::class.java, activity.startedService("player.play")).create().startCommand(0, 1)
        waitFor("playing") { PlayerService.isPlaying() }
        waitFor("watch-ads prompt") { activity.dialog(WatchAdsOverlayDialog.getTag())?.isShowing == true }
        // With 3 seconds seeded, the heartbeats have reached zero by the time the prompt shows.
        assertEquals(0, ads.freeSecondsLeft())
        waitFor("pause") { !PlayerService.isPlaying() }

        // Fires the next scheduled alarm, and idling the main looper lets the notification be
        // posted, so it can then be read back as notification id 0.
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals("com.zenvivex.listen.adspushchannel", posted.channelId)

        activity.tap(WatchAdsOverlayDialog.getTag(), R.id.watch_ads_button)
        waitFor("custom rewarded dialog") { activity.dialog(CustomRewardedAdsDialog.getTag())?.isShowing == true }
        val custom = activity.dialog(CustomRewardedAdsDialog.getTag())!!
        // the device plays the 10 s video: prepared, its countdown runs, then it completes
        val video = shadowOf(custom.findViewById<VideoView>(R.id.video_view))
        // The shadow VideoView plays nothing. The test therefore sets a 10 000 ms duration,
        // registers media info for the data source and hands a prepared MediaPlayer to the view's
        // prepared listener.
        video.setDuration(10_000)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video_ad_1"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val player = MediaPlayer().apply { setDataSource("video_ad_1"); prepare() }
        video.onPreparedListener.onPrepared(player)
        // Only 2 of the 10 seconds pass, so the next close comes before the video ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        custom.findViewById<View>(R.id.close_button).performClick()
        // The early close opens a confirmation AlertDialog over the ad, which stays showing.
        // Accepting it leaves the free seconds at 0.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing && custom.isShowing)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(0, ads.freeSecondsLeft())
        // 11 seconds is more than the 10 s duration, so the countdown has run out before
        // completion is reported and the dialog is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        video.onCompletionListener.onCompletion(player)
        custom.findViewById<View>(R.id.close_button).performClick()
        // The reward is 600 seconds, the 10 minutes.
        waitFor("reward") { ads.freeSecondsLeft() == 600 }
        // the promo was closed before the new account existed: its record waits on disk until the
        // app comes back to the foreground (MainActivity.onResume -> sendCachedRecords)
        controller.pause().resume()
        // A lambda, so each poll reads the server's request log again.
        val records = { AppStart.server.requests.filter { it.path == "/client-api/ad/track" }.map { it.body } }
        // Both ad types must reach /client-api/ad/track. Bodies are matched as JSON text on the
        // ad_type field.
        waitFor("ad records sent") { listOf("interstitial", "rewarded").all { type -> records().any { "\"ad_type\":\"$type\"" in it } } }

        waitFor("resume overlay") { activity.dialog(ResumePlaybackOverlayDialog.TAG)?.isShowing == true }
        // Clears the started-service log, so that startedService below finds the intent sent by
        // the resume overlay and not the first play intent.
        shadowOf(activity.application).clearStartedServices()
        activity.tap(ResumePlaybackOverlayDialog.TAG, R.id.play_button)
        // The same service instance receives the overlay's intent as startId 2.
        service.withIntent(activity.startedService("player.play")).startCommand(0, 2)
        waitFor("playing again") { PlayerService.isPlaying() }
        service.destroy()
    }
}
