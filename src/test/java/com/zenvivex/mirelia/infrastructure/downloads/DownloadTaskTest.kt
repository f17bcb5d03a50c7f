/*
 * Builds the download pipeline by hand and calls DownloadTask's worker method directly on the test
 * thread. The collaborators are a PrefUtils holding a token, objects created without constructors
 * through sun.misc.Unsafe, a reflective ApiInterface proxy, and a BooksManager over a
 * ParamsDataStore. The first test checks the partial length, the final length, the broadcast
 * percentages, decryption back to the served bytes and the player's duration. The second checks
 * that a failing chapters request leaves a chapters file already on disk unchanged.
 */
package com.zenvivex.mirelia.infrastructure.downloads

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.ChaptersResponse
import api.model.DownloadLink
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import app.di.PlayerFactory
import cipher.CipherParams
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.player.ContentLoader
import com.zenvivex.mirelia.infrastructure.player.PlayerModule
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import datasource.EncryptedFileDataSourceFactory
import fileio.RandomAccessFileSource
import kotlinx.coroutines.Dispatchers
import mybooks.RemoteBooksDataSource
import network.NetworkHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import testutil.fakeApi
import testutil.waitUntil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Proxy

/**
 * A download from the stand-in server: cancelled part-way, then resumed with a Range request onto
 * the same encrypted file, which then reads back (header check and content) as playback reads it,
 * and plays offline: the player reads the bundle's playlist through the encrypted data sources.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()
    /**
     * Started before and stopped after each test, so every test talks to its own server instance.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocate(type: Class<T>): T {
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
        field.isAccessible = true
        val unsafe = field.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** Runs the task's worker on this thread. */
    private fun run(task: DownloadTask, book: Book): Boolean {
        // The private doInBackground is looked up by its Book-array parameter and made accessible.
        // It then runs synchronously on the calling thread, and its Boolean is returned as is.
        val work = DownloadTask::class.java.getDeclaredMethod("doInBackground", Array<Book>::class.java)
        work.isAccessible = true
        return work.invoke(task, arrayOf(book)) as Boolean
    }

    /**
     * A blocking GET that reads the whole body; body!! fails the test if the response has none.
     */
    private fun get(url: String): ByteArray = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    fun cancelledDownloadResumesIntoOneEncryptedFile() {
        val prefUtils = PrefUtils(context, Dispatchers.IO)
        // This same PrefUtils goes into the User, the BooksManager and every DownloadTask, so all
        // of them see this token.
        prefUtils.accessToken = "token"
        // the user's key material: only the stored token is read
        val user = allocate(User::class.java)
        // The allocated User has a null prefUtils until this reflective set fills it with the
        // instance above.
        User::class.java.getDeclaredField("prefUtils").apply { isAccessible = true }.set(user, prefUtils)

        // The book JSON comes from the server's catalogue endpoint and is marked purchased in
        // place before Gson parses it.
        val bookJson = JsonParser.parseString(String(get("${server.baseUrl}client-api/books/3"))).asJsonObject
            .getAsJsonObject("book").apply { addProperty("purchased", true) }
        val book = Gson().fromJson(bookJson, Book::class.java)
        // The preferred format sets both the download path, through its type's abbr, and the local
        // file read back below.
        val format = book.getPreferredFormat()!!
        val contentUrl = "${server.baseUrl}content/download/3/${format.type!!.abbr}"
        // Only two methods are answered, matched by name prefix. Any other call throws, so an
        // unexpected API call made by the task fails the test.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiInterface::class.java)) { _, method, _ ->
            // a suspend function returning Result hands back the unboxed response
            when {
                method.name.startsWith("getDownloadLink") ->
                    Gson().fromJson("""{"success":true,"url":"$contentUrl"}""", DownloadLink::class.java)
                method.name.startsWith("getBookChapters") ->
                    Gson().fromJson("""{"success":true,"chapters":[]}""", ChaptersResponse::class.java)
                else -> throw UnsupportedOperationException(method.name)
            }
        } as ApiInterface
        val booksManager = BooksManager(ParamsDataStore("params", context), api, NetworkHelper(context), prefUtils)
        // Each call builds a fresh task, so the cancelled run and the resuming run share only the
        // book, the file and the managers.
        fun task() = DownloadTask(context, prefUtils, allocate(TrackingUtils::class.java), booksManager, user, http, api)

        val progress = mutableListOf<Int>()
        // Records each broadcast's dlmgr.progress extra, or -1 if it is missing.
        // LocalBroadcastManager delivers through the main looper, which is idled below.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                progress.add(intent.getIntExtra("dlmgr.progress", -1))
            }
        }, IntentFilter(DownloadTask.DOWNLOAD_PROGRESS_CHANGED_ACTION))

        // a cancel stops the copy after its first progress step
        val first = task()
        // The cancel flag is set before the worker starts, so run returns false yet leaves a part
        // file on disk.
        first.cancel(false)
        assertFalse(run(first, book))
        val file = book.getFormatFile(format, context, booksManager, prefUtils)
        val partLength = file.length()
        val plain = get(contentUrl)
        // The finished file is the plain length plus 100, the header size that
        // EncryptedFileDataSourceFactory also receives below. A part file must be longer than the
        // header alone and shorter than the whole. For example, a 1000-byte body allows 101 to
        // 1099 bytes.
        assertTrue(partLength in 101 until 100L + plain.size)

        // A second task on the same book must continue from where the part file ends. The exact
        // final length shows that no bytes were written twice.
        assertTrue(run(task(), book))
        // Delivers the progress broadcasts queued on the main looper before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(100L + plain.size, file.length())
        // Every received percentage lies in 1..100, so no broadcast arrived without the extra.
        assertTrue(progress.isNotEmpty() && progress.all { it in 1..100 })

        // The license header is read from the start of the file. Its IV, together with the key
        // derived from the book id, PrefUtils and User, rebuilds the cipher parameters.
        val header = RandomAccessFile(file, "r").use { Utils.readLicenseHeader(RandomAccessFileSource(it), book, user, prefUtils) }
        val params = CipherParams.Builder.newBuilder()
            .setKey(Utils.deriveKey(book.id, prefUtils, user)).setIv(header.iv).build()
        // Content starts 100 bytes in. Reading to the end must yield exactly the bytes the server
        // serves unencrypted.
        val source = EncryptedFileDataSourceFactory.create(file, params, 100).createDataSource()
        source.open(DataSpec(Uri.EMPTY))
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        // Reads until the source returns a negative count, appending every chunk.
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n < 0) break
            out.write(buffer, 0, n)
        }
        source.close()
        assertArrayEquals(plain, out.toByteArray())

        // State 2 is what a finished download records. The write is awaited before the player is
        // built.
        booksManager.setState(book.id, 2)
        assertTrue("timed out", waitUntil { booksManager.getState(book.id) == 2 })
        // Only the book, api, user, prefUtils and booksManager are real here; the remaining
        // collaborators are constructor-less allocations.
        val player = PlayerModule(
            book, true, false, context, api, allocate(TrackingUtils::class.java), user,
            allocate(NetworkHelper::class.java), allocate(ConfigHelper::class.java), prefUtils,
            allocate(AdsManager::class.java), booksManager, allocate(FirebaseHelper::class.java),
            allocate(RemoteBooksDataSource::class.java),
        )
        val cache = SimpleCache(File(context.cacheDir, "stream_cache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
        // Replacing the factory makes every loader the player creates use this test's cache,
        // client and api.
        player.playerFactory = object : PlayerFactory {
            override fun create(book: Book, isLocal: Boolean, isAd: Boolean) = ContentLoader(
                booksManager, prefUtils, user, http, api, cache, book, isLocal, isAd, context,
                allocate(TrackingUtils::class.java),
            )
        }
        player.play()
        // the book is 120 s long: its playlist was read from the bundle
        assertTrue("timed out", waitUntil { player.getMediaPlayer().duration != C.TIME_UNSET })
        assertEquals(120_000.0, player.getMediaPlayer().duration.toDouble(), 1_000.0)
        // Both are released so that the cache directory can be opened again by a later
        // SimpleCache.
        player.release()
        cache.release()
    }

    @Test
    fun aFailedChaptersRequestLeavesTheStoredChapters() {
        val prefUtils = PrefUtils(context, Dispatchers.IO)
        // Parsed without the purchased flag, unlike the first test.
        val book = Gson().fromJson(JsonParser.parseString(String(get("${server.baseUrl}client-api/books/3"))).asJsonObject.getAsJsonObject("book"), Book::class.java)
        var asked = 0
        // Counts each chapters request and answers it with a failed Result; every other method
        // gets null from the handler.
        val api = fakeApi { name, _ -> if (name == "getBookChapters") Result.failure<Any>(IOException("offline")).also { asked++ } else null }
        val booksManager = BooksManager(ParamsDataStore("params", context), api, NetworkHelper(context), prefUtils)
        val stored = """{"success":true,"chapters":[]}"""
        // A known chapters file is written first, so any overwrite would change its text.
        val chapters = book.getChaptersFile(context, booksManager, prefUtils).apply { parentFile!!.mkdirs(); writeText(stored) }

        // The User here is a bare allocation, and the run's Boolean is ignored; only the chapters
        // file matters.
        run(DownloadTask(context, prefUtils, allocate(TrackingUtils::class.java), booksManager, allocate(User::class.java), http, api), book)
        assertTrue(waitUntil { asked == 1 })
        // For two seconds the text must stay unchanged. waitUntil returning false means the change
        // never happened.
        assertFalse(waitUntil(2_000) { chapters.readText() != stored })
    }
}
