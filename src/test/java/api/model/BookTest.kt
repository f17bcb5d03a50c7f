/*
 * Robolectric tests for Book. They cover JSON parsing and serialising back, the choice of
 * preferred download format, and the offline file checks that go through BooksManager and
 * ParamsDataStore. The download test uses a fakeApi that answers null to every call, so only local
 * state and files decide the results.
 */
package api.model

import android.app.Application
import android.content.Context
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testutil.fakeApi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookTest {
    /**
     * Declares one epub format of size 10; the download test later compares the file length
     * against that size.
     */
    private val json = """{"id":7,"title":"Seven","product_type":"ebooks",
        "downloadable_formats":[{"abbr":"epub","size":10,"last_mod":1}]}"""

    @Test
    fun jsonRoundTripKeepsTheBookAndMapsItsProductType() {
        val book = Book.fromJson(json)!!
        assertEquals(7, book.id)
        assertEquals("Seven", book.title)
        assertEquals(ContentType.EBOOKS, book.productType)

        // Serialising with toJson2 and parsing again must give an equal book.
        val again = Book.fromJson(book.toJson2())!!
        assertEquals(book, again)
        assertEquals("Seven", again.title)
        assertEquals(ContentType.EBOOKS, again.productType)
        // A book without product_type is expected to come out as AUDIOBOOKS.
        assertEquals(ContentType.AUDIOBOOKS, Book.fromJson("""{"id":1}""")!!.productType)
        // Unparseable input gives null rather than throwing.
        assertNull(Book.fromJson("not json"))
    }

    @Test
    fun preferredFormatFavoursHlsThenMp3() {
        // Builds a book whose formats have the given abbreviations, each of size 1, and returns
        // the type that getPreferredFormat picks.
        fun formats(vararg abbr: String) = Book.fromJson(
            """{"id":1,"downloadable_formats":[${abbr.joinToString(",") { """{"abbr":"$it","size":1}""" }}]}"""
        )!!.getPreferredFormat()?.type
        // MP3 wins over M4B, and HLS_BUNDLE wins over both, whatever their order in the list.
        assertEquals(Book.BookFormat.FormatType.MP3, formats("m4b", "mp3"))
        assertEquals(Book.BookFormat.FormatType.HLS_BUNDLE, formats("mp3", "hls_bundle", "m4b"))
        // Without formats the old m4b size stands in as a single M4B format.
        val old = Book.fromJson("""{"id":1,"m4b_file_size":5}""")!!
        assertEquals(Book.BookFormat.FormatType.M4B, old.getPreferredFormat()?.type)
        assertEquals(5L, old.getPreferredFormat()?.size)
    }

    @Test
    fun downloadedFileIsFoundInTheBookFolderAndDeleteResetsTheState() {
        val context = RuntimeEnvironment.getApplication()
        val params = ParamsDataStore("book_test", context)
        val prefUtils = PrefUtils(context, Dispatchers.IO)
        val booksManager = BooksManager(params, fakeApi { _, _ -> null }, NetworkHelper(context), prefUtils)
        val book = Book.fromJson(json)!!

        assertFalse(book.isAvailableOffline(context, booksManager, prefUtils))
        // Stores state 2 under the key "s/7", which getBookStatus is expected to report for book
        // 7.
        runBlocking { params.putInt("s/7", 2) }
        val dir = book.getBookDir(context, booksManager, prefUtils)
        // The book folder is named "cont" followed by the book id.
        assertEquals("cont7", dir.name)
        val content = File(dir, "7.contente")
        content.writeBytes(ByteArray(9))
        // A file shorter than the declared size is not a finished download.
        assertNull(book.findDownloadedFormat(context, booksManager, prefUtils))
        // Ten bytes match the declared size of 10, so the epub format now counts as downloaded.
        content.writeBytes(ByteArray(10))
        assertEquals(Book.BookFormat.FormatType.EPUB, book.findDownloadedFormat(context, booksManager, prefUtils)?.type)
        assertEquals(2, book.getBookStatus(context, booksManager, prefUtils))
        assertEquals(File(dir, "7.card"), book.getCardFile(context, booksManager, prefUtils))

        book.delete(context, booksManager, prefUtils)
        assertFalse(content.exists())
        // The state may change only after delete returns, so the test polls for up to two seconds
        // before asserting.
        val deadline = System.currentTimeMillis() + 2000
        while (booksManager.getState(7) != 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(0, booksManager.getState(7))
        assertTrue(book.getBookStatus(context, booksManager, prefUtils) == 0)
    }
}
