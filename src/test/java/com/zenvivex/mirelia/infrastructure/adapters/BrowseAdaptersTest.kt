/*
 * Tests two list adapters without inflating any views. For CollectionBooksAdapter it checks the
 * row types and ids of a paged collection. For RemoteBooksAdapter it checks the ordering done by
 * MapValueComparator and the split of books into section rows, based on values stored in
 * ParamsDataStore. Books are built from small JSON objects with Gson, so each test sets only the
 * fields it reads.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.app.Application
import android.view.View
import api.model.Book
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The collection screen's rows (header first, a progress row while more pages remain) and the
 * cloud rows (latest listened first, never listened last; finished books in their own row).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrowseAdaptersTest {
    /**
     * Only the id comes from the JSON. The row ids and orderings below are all compared by it.
     */
    private fun book(id: Int): Book = Gson().fromJson("""{"id":$id}""", Book::class.java)

    /** The adapter only hands the books manager to the holders it creates; none are created here. */
    private fun unusedBooksManager(): BooksManager {
        // allocateInstance creates a BooksManager without running any constructor, so all of its
        // fields keep their default values.
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, BooksManager::class.java) as BooksManager
    }

    @Test
    fun collectionBooksHaveTheHeaderRowFirstAndAProgressRowWhileMorePagesRemain() {
        val adapter = CollectionBooksAdapter(unusedBooksManager(), object : CollectionBooksAdapter.CollectionCallback {
            override fun onBookClick(book: Book) {}
            override fun loadMore() {}
        })

        // Books may arrive before the collection's title: the first book still sits below the header.
        adapter.setItems(listOf(book(1), book(2)), false)
        // With the second argument false, two books give four rows: the header at 0, the books at
        // 1 and 2, and the progress row at 3. Every book position is therefore shifted by one.
        assertEquals(
            listOf(CollectionBooksAdapter.TYPE_HEADER, CollectionBooksAdapter.TYPE_ITEM, CollectionBooksAdapter.TYPE_ITEM, CollectionBooksAdapter.TYPE_PROGRESS),
            (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        )
        // Row 1 holds the first book, so its item id is that book's id, 1.
        assertEquals(1L, adapter.getItemId(1))

        // The header row is present both before and after the title and HTML text are set, so
        // setting them never changes the row count.
        adapter.setCollectionInfo("Title", "Some <b>text</b>")
        // With the flag true, no progress row follows. The header plus three books gives an
        // itemCount of 4, and the last row, 3, is book 3.
        adapter.setItems(listOf(book(1), book(2), book(3)), true)
        assertEquals(4, adapter.itemCount)
        assertEquals(CollectionBooksAdapter.TYPE_ITEM, adapter.getItemViewType(3))
        assertEquals(3L, adapter.getItemId(3))
    }

    @Test
    fun cloudBooksSortLatestFirstAndUnknownLast() {
        // The map gives times for books 1 (100) and 2 (300). Book 2 comes first with the larger
        // value, and book 3, which is missing from the map, goes last.
        val comparator = RemoteBooksAdapter.MapValueComparator(mapOf(1 to 100L, 2 to 300L))
        assertEquals(listOf(2, 1, 3), listOf(book(1), book(3), book(2)).sortedWith(comparator).map { it.id })
    }

    @Test
    fun cloudBooksSplitByLocalProgress() {
        val context = RuntimeEnvironment.getApplication()
        val params = ParamsDataStore("params", context)
        // Values are stored under pp/<id> and lts/<id> for books 1 and 2 only; book 3 has none.
        // The suspending writes finish inside runBlocking before the adapter reads them.
        runBlocking {
            params.putInt("pp/1", 100)
            params.putLong("lts/1", 20)
            params.putInt("pp/2", 40)
            params.putLong("lts/2", 10)
        }
        // Every call on this ApiInterface returns null, so the sections asserted below are built
        // from the stored values and the books alone.
        val api = Proxy.newProxyInstance(ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)) { _, _, _ -> null } as ApiInterface
        // With Dispatchers.Unconfined, work that PrefUtils launches starts on the calling thread
        // instead of being queued.
        val booksManager = BooksManager(params, api, NetworkHelper(context), PrefUtils(context, Dispatchers.Unconfined))
        val adapter = RemoteBooksAdapter(
            ContentType.AUDIOBOOKS,
            FavoritesAdapter.LoadNextFavoritePageListener {},
            booksManager,
            object : RemoteBooksFragment.EditListener {
                override fun showEditDialog(book: Book, section: RemoteBooksAdapter.Section) {}
                override fun onBookClick(book: Book) {}
            },
            View.OnClickListener {},
            View.OnClickListener {},
        )
        // These books carry a duration of 100. Book 1's stored 100 equals that duration, and book
        // 2's 40 falls below it.
        fun audiobook(id: Int) = Gson().fromJson("""{"id":$id,"duration":100,"product_type":"audiobooks"}""", Book::class.java)

        // Book 1 is listened to its end, book 2 half way, book 3 not at all.
        adapter.setBooks(listOf(audiobook(1), audiobook(2), audiobook(3)))
        // Three books split into counts of 2 and 1; only the book listened to its end is counted
        // as listened.
        assertEquals(2, adapter.getListeningItemsCount())
        assertEquals(1, adapter.getListenedItemsCount())
        // The view types are Section ordinals. Three books give three rows, one each for
        // FAVORITES, CURRENT and LISTENED, so each section is one row rather than one row per
        // book.
        assertEquals(
            listOf(RemoteBooksAdapter.Section.FAVORITES, RemoteBooksAdapter.Section.CURRENT, RemoteBooksAdapter.Section.LISTENED).map { it.ordinal },
            (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        )
    }
}
