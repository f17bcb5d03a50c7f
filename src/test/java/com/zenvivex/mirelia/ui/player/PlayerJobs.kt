/*
 * Helpers shared by the player tests. waitFor polls a condition and, on each round, moves the main
 * looper's clock by as much real time as passed. The other helpers build on it: they open
 * MainActivity, reach the player through a book card, give the app's account a subscription, and
 * catch started services and local broadcasts. giveAudioDecoder registers an audio/mpeg decoder
 * and a matching codec-list entry with Robolectric, so the player can decode and play MP3 audio.
 */
package com.zenvivex.mirelia.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import testutil.AppStart
import java.time.Duration

// What the player job tests share: the way from the app's start to the player screen, and a decoder for ExoPlayer.

/** Waits (30 s at most) for [condition], the main looper's clock going with the real one (the player's timers run on it). */
fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline is wall-clock time, so a failed wait costs 30 real seconds. Each round sleeps
    // 50 ms and then moves the looper clock by the same 50 ms, so main-thread timers fire at about
    // real time.
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        // On timeout the message lists every request path the server received, which shows how far
        // the app's calls got.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; server got " + AppStart.server.requests.map { it.path } }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Starts the app, opens book [bookId]'s card and taps its play button, which opens the player. */
fun openPlayer(bookId: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.openRoute("book/$bookId")
    // isShown is false while any parent view is hidden, so the wait holds until the card is really
    // on screen, not just inflated.
    waitFor("book card") { main.findViewById<View>(R.id.floating_play_button)?.isShown == true }
    main.findViewById<View>(R.id.floating_play_button).performClick()
    // download_button becoming visible is taken as the sign that the player screen is up.
    waitFor("player") { main.findViewById<View>(R.id.download_button)?.isShown == true }
    return main
}

/** The account the app made on the way gets a subscription from the stand-in server; the app asks for its status. */
fun MainActivity.subscribe() {
    // The call sits inside the wait because accessToken is null until the app has made its
    // account. The !! then throws, and runCatching turns the throw into another round. The expiry
    // is one day (86,400,000 ms) from now.
    waitFor("account") { runCatching { AppStart.server.setSubscription(prefUtils.accessToken!!, true, System.currentTimeMillis() + 86_400_000L, "sub") }.isSuccess }
    // The status is fetched before returning, so the caller sees the subscription already applied.
    runBlocking { user.updateRemoteSubscriptionStatus("test") }
}

/** The intent of the next service the app started with [action]. */
fun MainActivity.startedService(action: String): Intent {
    var intent: Intent? = null
    // nextStartedService removes each intent it returns. Services started earlier with other
    // actions are used up and dropped, and only the matching intent is kept.
    waitFor(action) { (shadowOf(application).nextStartedService?.also { intent = it })?.action == action }
    // Not null here, because the wait ends only after intent has been set to a matching one.
    return intent!!
}

/** The app's local broadcasts with [action], as they come. */
fun MainActivity.broadcasts(action: String): List<Intent> = mutableListOf<Intent>().also { list ->
    LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
        // The receiver is registered when broadcasts() is called. The list holds only broadcasts
        // sent after that and keeps filling while the caller holds it.
        override fun onReceive(context: Context, intent: Intent) { list.add(intent) }
    }, IntentFilter(action))
}

/**
 * Audio output is a device: an MP3 "decoder" that gives a frame's worth of silent PCM for each input
 * buffer, and an audio track that takes it in real time.
 */
fun giveAudioDecoder() {
    // Each chunk sleeps for its play time: bytes × 1000 / (sampleRate × channels × 2) ms. For
    // example, 2,304 bytes at 44,100 Hz stereo is 2,304,000 / 176,400 = 13 ms (integer division).
    ShadowAudioTrack.addAudioDataListener { _, data, format -> Thread.sleep(data.size * 1000L / (format.sampleRate * format.channelCount * 2)) }
    val name = "test.audio.mpeg"
    // Input buffers are 8,192 bytes and output buffers 2,304 bytes. Each call marks the whole
    // input as read by moving its position to its limit, then writes 2,304 zero bytes of output.
    ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(8_192, 2_304) { input, output ->
        input.position(input.limit())
        output.put(ByteArray(2_304))
    })
    // The codec list entry uses the same name as the decoder, as a non-encoder for audio/mpeg, so
    // a lookup for that MIME type finds the decoder registered above.
    val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg") }
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false).build()).build())
}
