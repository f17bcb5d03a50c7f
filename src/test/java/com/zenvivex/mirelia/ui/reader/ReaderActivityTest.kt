/*
 * Downloads an e-book from the test server as a subscriber and opens it through Router.openBook.
 * It then drives the reader's script bridge by hand. The local call() sends a request with a
 * rising seq to rpcRequest, idles the looper, and parses the last evaluated androidResponse(...)
 * script, checking its seq so each reply is paired with its request. Order matters: the book must
 * reach state 2 before it is opened, the cache file is read only after looper time has passed, and
 * the progress that MainActivity finally posts is the one the progress call saved.
 */
package com.zenvivex.mirelia.ui.reader

import android.content.Intent
import android.os.Looper
import api.model.Book
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import com.zenvivex.mirelia.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppStart
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * A subscriber downloads an e-book (DownloadManager from the stand-in server) and opens it as the
 * book card does (Router.openBook -> ReaderActivity); the bridge answers as the engine asks
 * (Robolectric's WebView runs no script, so the test calls rpcRequest as the engine would).
 */
@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {
    @Before
    fun start() {
        // Before each test this clears the static front-activity references and starts the
        // manifest's providers.
        AppStart.start()
    }

    /**
     * Up to 400 rounds of 25 ms real sleep, about 10 s in all. idle() runs only tasks already due
     * and does not move the looper clock, unlike waitFor.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun downloadedEbookOpensAndTheBridgeAnswersFromIt() {
        val server = AppStart.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // an anonymous account (as the app makes one on first need) with a subscription from the server
        assertEquals(0, runBlocking { main.user.requestNewUser("test", null) })
        server.setSubscription(main.prefUtils.accessToken!!, true, System.currentTimeMillis() + 86_400_000L, "sub")
        runBlocking { main.user.updateRemoteSubscriptionStatus("test") }
        assertTrue(main.user.isLocked)

        // The book JSON is fetched straight from the server on the test thread and parsed the way
        // the app's model reads it.
        val book = Book.fromJson(JsonParser.parseString(URL(server.baseUrl + "client-api/books/5").readText())
            .asJsonObject["book"].toString())!!
        // DownloadManager is built as a service and given the download command directly, with the
        // book passed as JSON in dlmgr.book.
        Robolectric.buildService(DownloadManager::class.java, Intent("dlmgr.download").putExtra("dlmgr.book", book.toJson2()))
            .create().startCommand(0, 1)
        idleUntil { main.booksManager.getState(book.id) == 2 }

        main.router.openBook(book, false, main, false)
        // The reader is not launched by Robolectric, so its intent is taken from the shadow and
        // the activity is built from it.
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)
        val webView = activity.webView!!
        // The engine page is loaded from this local URL, and the bridge is used only after that.
        idleUntil { shadowOf(webView).lastLoadedUrl == "http://reader.zip/index.html" }

        val bridge = shadowOf(webView).getJavascriptInterface("android")
        // rpcRequest is found by reflection because the type of the bridge object is not known
        // here.
        val rpc = bridge.javaClass.getMethod("rpcRequest", String::class.java).apply { isAccessible = true }
        var seq = 0
        fun call(name: String, payload: String): JsonObject {
            rpc.invoke(bridge, """{"name":"$name","seq":${++seq},"payload":$payload}""")
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // The reply is the argument of androidResponse(...), so the wrapper is stripped before
            // parsing.
            val reply = JsonParser.parseString(js.removePrefix("androidResponse(").removeSuffix(")")).asJsonObject
            assertEquals(seq, reply["seq"].asInt)
            return reply
        }

        // entries come from the decrypted EPUB; a missing one is answered not_found
        val container = call("get", """{"uri":"META-INF/container.xml"}""")
        assertTrue(container["payload"].asJsonObject["content"].asString.contains("OEBPS/content.opf"))
        assertTrue(call("get", """{"uri":"OEBPS/ch0.xhtml"}""")["payload"].asJsonObject["content"].asString.contains("First letter"))
        assertEquals("not_found", call("get", """{"uri":"OEBPS/missing.xhtml"}""")["error"].asString)

        // the per-book cache answers for this book only
        assertTrue(call("set_cache", """{"key":"font","value":"20","book":"${book.id}"}""")["ok"].asBoolean)
        assertEquals("20", call("get_cache", """{"key":"font","book":"${book.id}"}""")["payload"].asJsonObject["value"].asString)
        // A different book id gets a JSON null value rather than this book's entry.
        assertTrue(call("get_cache", """{"key":"font","book":"999"}""")["payload"].asJsonObject["value"].isJsonNull)
        // Three seconds of looper time lets a save posted to the main looper run before the file
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(File(book.getCacheDir(activity), "cache.json").readText().contains("\"font\": \"20\""))

        // bookmarks set by the engine are read back; a reading token comes from the server
        assertTrue(call("set_bookmarks", """{"bookmarks":[{"name":"Cove","progress":0.25,"data":"p2"}]}""")["ok"].asBoolean)
        // Each round sends a new request, until the stored list shows the new bookmark.
        idleUntil { call("get_bookmarks", "{}")["payload"].asJsonObject["bookmarks"].toString().contains("Cove") }
        // deleting the last one leaves none
        assertTrue(call("set_bookmarks", """{"bookmarks":[]}""")["ok"].asBoolean)
        idleUntil { call("get_bookmarks", "{}")["payload"].asJsonObject["bookmarks"].asJsonArray.isEmpty }
        assertTrue(call("ws_token", """{"book":${book.id}}""")["payload"].asJsonObject["token"].asString.isNotEmpty())

        // the reader allows the next page to a subscriber; progress is kept, and closing the reader finishes it
        assertTrue(call("ads_view", """{"page":4,"pageHeight":800,"fontSize":18}""")["payload"].asJsonObject["allow"].asBoolean)
        assertTrue(call("progress", """{"progress":0.5,"page":3,"totalPages":6}""")["ok"].asBoolean)
        // A progress of 0.5 is stored as 500,000 (0.5 × 1,000,000).
        idleUntil { activity.booksManager.getPlayProgress(book.id) == 500_000 }
        // close carries no payload and its reply is not read, so it goes through rpc directly
        // instead of call().
        rpc.invoke(bridge, """{"name":"close","seq":${++seq}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // an e-book that was never downloaded: the reader says so and closes
        val other = Book.fromJson(JsonParser.parseString(URL(server.baseUrl + "client-api/books/6").readText())
            .asJsonObject["book"].toString())!!
        main.router.openBook(other, false, main, false)
        val failed = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Book 6 was never downloaded, so the reader finishes in onCreate and shows the archive
        // error.
        assertTrue(failed.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().contains(failed.getString(R.string.reader_failed_to_open_archive)))

        // the next start of the main screen sends the progress to the server
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A new MainActivity posts the saved progress to progress/multi; the body must contain the
        // stored 500000.
        idleUntil { server.requests.any { it.method == "POST" && it.path.endsWith("progress/multi") && it.body.contains("500000") } }
    }
}
