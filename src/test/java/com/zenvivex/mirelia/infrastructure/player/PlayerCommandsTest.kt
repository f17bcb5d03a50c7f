/*
 * Drives PlayerModule with the same broadcasts the app sends and checks its state under
 * Robolectric. setUp builds a PlayerModule whose API is a dynamic proxy that answers only
 * getStreamUrl, with a link into the local StubServer. Its ContentLoader comes from a
 * PlayerFactory that shares that proxy and a SimpleCache. Collaborators the tested paths never
 * reach are bare allocated objects. CommandProcessor is built last and listens for the broadcasts,
 * which send() delivers by idling the main looper. tearDown takes the pieces apart in reverse: the
 * receiver, then the player, the cache and the server.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.DownloadLink
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import app.di.PlayerFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import kotlinx.coroutines.Dispatchers
import mybooks.RemoteBooksDataSource
import network.NetworkHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import okhttp3.OkHttpClient
import server.StubServer
import java.io.File
import java.lang.reflect.Proxy

/**
 * "player.play" makes the PlayerModule fetch the stream link (the preview of a book not bought) and
 * prepare ExoPlayer on it, read from the stand-in server; the "player.command" broadcasts, parsed
 * by CommandProcessor, change the player: speed, absolute seek, relative skip kept within the book,
 * and chapter jumps once chapters of the same book are set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerCommandsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A duration of 3600 s sets the upper bound for skips, so a forward skip past the end stops at
     * 3 600 000 ms.
     */
    private val book = Book.fromJson("""{"id":2,"duration":3600}""")!!
    private lateinit var player: PlayerModule
    private lateinit var processor: CommandProcessor

    /** Collaborators the engine takes but these commands never touch. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> untouched(type: Class<T>): T {
        // Unsafe.allocateInstance creates an object without running any constructor, so every
        // field holds its default (null, 0, false). Any method that reads such a field may fail,
        // so only objects off the tested paths are made this way.
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
        field.isAccessible = true
        val unsafe = field.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    private lateinit var server: StubServer
    /**
     * Shared by every ContentLoader the factory creates. It is released in tearDown because a
     * second SimpleCache cannot open the same folder while this one still holds it.
     */
    private lateinit var cache: SimpleCache
    /**
     * Every getStreamUrl call the proxy receives, recorded as "first argument/second argument", so
     * a test can check which link was requested and how many times.
     */
    private val streamRequests = mutableListOf<String>()

    @Before
    fun setUp() {
        server = StubServer.start()
        // Any ApiInterface method whose name does not start with getStreamUrl throws, so the test
        // fails if the player reaches another endpoint. args[0] and args[1] build both the
        // recorded entry and the URL: book 2 with "preview" gives
        // …content/stream/2/preview/index.m3u8 on the StubServer.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiInterface::class.java)) { _, method, args ->
            // a suspend function returning Result hands back the unboxed response
            if (!method.name.startsWith("getStreamUrl")) throw UnsupportedOperationException(method.name)
            streamRequests.add("${args[0]}/${args[1]}")
            Gson().fromJson(
                """{"success":true,"url":"${server.baseUrl}content/stream/${args[0]}/${args[1]}/index.m3u8"}""",
                DownloadLink::class.java,
            )
        } as ApiInterface
        // One PrefUtils instance is passed to User, BooksManager, PlayerModule and ContentLoader,
        // so they all read the same stored state.
        val prefUtils = PrefUtils(context, Dispatchers.IO)
        // a user without subscription: only the stored state is read
        val user = untouched(User::class.java)
        // allocateInstance leaves prefUtils null, so the field is set by reflection. Without this,
        // User would have no stored state to read.
        User::class.java.getDeclaredField("prefUtils").apply { isAccessible = true }.set(user, prefUtils)
        // A real BooksManager, but its API calls go to the same proxy, so only stream-link
        // requests can succeed.
        val booksManager = BooksManager(ParamsDataStore("params", context), api, NetworkHelper(context), prefUtils)
        cache = SimpleCache(File(context.cacheDir, "stream_cache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
        player = PlayerModule(
            book, false, false, context, api,
            untouched(TrackingUtils::class.java),
            user,
            untouched(NetworkHelper::class.java),
            untouched(ConfigHelper::class.java),
            prefUtils,
            untouched(AdsManager::class.java),
            booksManager,
            untouched(FirebaseHelper::class.java),
            untouched(RemoteBooksDataSource::class.java),
        )
        // Replaces the module's factory so each ContentLoader gets the proxy API, the shared cache
        // and a plain OkHttpClient. create passes the book and both flags through unchanged.
        player.playerFactory = object : PlayerFactory {
            override fun create(book: Book, isLocal: Boolean, isAd: Boolean) = ContentLoader(
                booksManager, prefUtils, user, OkHttpClient(), api, cache, book, isLocal, isAd, context,
                untouched(TrackingUtils::class.java),
            )
        }
        // Built after the player and its factory are ready, because the processor is given the
        // finished module and the same book.
        processor = CommandProcessor(context, player, book)
    }

    @After
    fun tearDown() {
        // Cleanup runs in the reverse of setUp's order, so nothing released is still reachable by
        // a later step.
        processor.unregisterReceiver(context)
        player.release()
        cache.release()
        server.stop()
    }

    @Test
    fun playFetchesTheStreamLinkAndPreparesThePlayer() {
        // Called directly rather than broadcast, so only the play path runs.
        processor.handlePlayIntent(Intent("player.play"))
        // a book neither bought nor subscribed streams its preview: the first two 10 s segments
        val end = System.currentTimeMillis() + 10_000
        // C.TIME_UNSET means ExoPlayer does not yet know a duration. Each pass idles the main
        // looper, where the player's events are delivered, then sleeps 20 ms so loader threads can
        // fetch the playlist. The loop fails once 10 s have passed.
        while (player.getMediaPlayer().duration == C.TIME_UNSET) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one link request, for book 2's preview, despite the repeated idling.
        assertEquals(listOf("2/preview"), streamRequests)
        // The expected duration is 20 000 ms, with 500 ms allowed either way for segment rounding.
        assertEquals(20_000.0, player.getMediaPlayer().duration.toDouble(), 500.0)
    }

    /**
     * Sends with "player.command" as both the action and the extra key, then idles the main
     * looper, where LocalBroadcastManager runs the receiver. Every assertion after a send relies
     * on the command having been handled by the time send returns.
     */
    private fun send(command: String, extras: Intent.() -> Unit = {}) {
        val intent = Intent("player.command").putExtra("player.command", command)
        // The extras lambda is an Intent extension, so it adds its extras to this intent before it
        // is sent.
        intent.extras()
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun commandsChangeThePlayer() {
        send("player.speed") { putExtra("speed", 1.5f) }
        assertEquals(1.5f, player.getPlaybackSpeed(), 0f)

        // Seek is absolute and given in seconds: 120 s becomes 120 000 ms.
        send("player.seek") { putExtra("seconds", 120L) }
        assertEquals(120_000L, player.getCurrentPosition())
        // Skip is relative: 120 000 − 30 000 = 90 000 ms.
        send("player.skip") { putExtra("seconds", -30L) }
        assertEquals(90_000L, player.getCurrentPosition())
        // 90 s − 300 s would be −210 s, so the position stops at 0.
        send("player.skip") { putExtra("seconds", -300L) }
        assertEquals(0L, player.getCurrentPosition())
        // 0 + 5000 s is past the 3600 s book, so the position stops at 3 600 000 ms.
        send("player.skip") { putExtra("seconds", 5_000L) }
        assertEquals(3_600_000L, player.getCurrentPosition())
    }

    @Test
    fun chapterCommandsFollowTheChaptersOfThisBook() {
        // Chapter starts: a at 0, b at 600 000 ms, c at 1 200 000 ms.
        val chapters = """{"chapters":[{"timecode":"00:00:00","name":"a"},""" +
            """{"timecode":"00:10:00","name":"b"},{"timecode":"00:20:00","name":"c"}]}"""
        // 700 s lies inside chapter b, so both next and previous have somewhere to go.
        send("player.seek") { putExtra("seconds", 700L) }

        // chapters of another book are ignored
        send("player.set_chapters") {
            // Book 8 is not book 2, so these chapters are dropped and the next_chapter below
            // leaves the position at 700 000.
            putExtra("book", Book.create(8, "other").toJson2())
            putExtra("chapters", chapters)
        }
        send("player.next_chapter")
        assertEquals(700_000L, player.getCurrentPosition())

        send("player.set_chapters") {
            putExtra("book", book.toJson2())
            putExtra("chapters", chapters)
        }
        // From 700 000 the next chapter start is c, at 00:20:00 = 1 200 000 ms.
        send("player.next_chapter")
        assertEquals(1_200_000L, player.getCurrentPosition())
        // Standing exactly at c's start, previous goes to b at 600 000 rather than staying at c.
        send("player.prev_chapter")
        assertEquals(600_000L, player.getCurrentPosition())
        // From b's start, previous goes to a at 0.
        send("player.prev_chapter")
        assertEquals(0L, player.getCurrentPosition())
        // From 0, next goes to b and then c. The third call finds no later chapter, so the
        // position stays at c.
        send("player.next_chapter")
        send("player.next_chapter")
        send("player.next_chapter")
        assertEquals(1_200_000L, player.getCurrentPosition())
    }
}
