/*
 * Drives AuthorBooksDataSource and CollectionsDataSource directly through a fake ApiInterface that
 * records each call as its name followed by its argument list, for example "getAuthorBooks[7, 0,
 * 2, ebooks]". Responses are built with Gson from JSON holding a given number of items, with ids
 * running from 1 up to that count. load is called with Refresh or Append params and the keys are
 * read from the returned Page. A full page gives nextKey page+1, a page shorter than loadSize
 * gives a null nextKey, and a failed Result becomes LoadResult.Error.
 */
package com.zenvivex.mirelia.ui.author.books

import androidx.paging.PagingSource
import api.model.Author
import api.model.Book
import api.model.BookCollection
import api.model.BooksResponse2
import api.model.CollectionsResponse
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.collections.CollectionsDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test


/**
 * The browse paging sources: the next page is asked for while pages come back full, paging stops
 * at a short page, and a failed request becomes an error result.
 */
class BrowsePagingTest {
    /**
     * Every fake made in this class appends here. JUnit builds a new instance for each test, so
     * each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    /** An ApiInterface whose suspend calls answer at once from [answer], recording name and arguments. */
    private fun fakeApi(answer: (String, List<Any?>) -> Result<Any>): ApiInterface =
        testutil.fakeApi { name, values ->
            calls += name + values
            // The call is recorded before the answer is returned, so a failing answer is still
            // listed.
            answer(name, values)
        }

    /**
     * For example, count 3 builds {"books":[{"id":1},{"id":2},{"id":3}]}.
     */
    private fun books(count: Int): BooksResponse2 = Gson().fromJson(
        """{"success":true,"books":[${(1..count).joinToString(",") { """{"id":$it}""" }}]}""",
        BooksResponse2::class.java
    )

    /**
     * The paging object carries the server's page number, with the total fixed at 99.
     */
    private fun collections(count: Int, page: Int): CollectionsResponse = Gson().fromJson(
        """{"success":true,"paging":{"page":$page,"total":99},"collections":[${(1..count).joinToString(",") { """{"id":$it}""" }}]}""",
        CollectionsResponse::class.java
    )

    @Test
    fun authorBooksAskForTheNextPageUntilAShortPage() = runBlocking {
        // args[1] is the page. Page 0 returns 2 books, a full page for loadSize 2; any other page
        // returns 1 book, a short page.
        val api = fakeApi { _, args -> Result.success(books(if (args[1] == 0) 2 else 1)) }
        val source = AuthorBooksDataSource(api, Author.create(7, "A"), ContentType.EBOOKS)

        // Refresh with a null key starts at page 0. The cast fails the test if the source returned
        // an Error instead of a Page.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page<Int, Book>
        assertEquals(2, first.data.size)
        assertNull(first.prevKey)
        // Two books for loadSize 2 is a full page, so nextKey is 0+1.
        assertEquals(1, first.nextKey)

        val last = source.load(PagingSource.LoadParams.Append(1, 2, false)) as PagingSource.LoadResult.Page<Int, Book>
        // Appending at key 1 gives prevKey 1-1=0. One book for loadSize 2 is a short page, so
        // nextKey is null.
        assertEquals(0, last.prevKey)
        assertNull(last.nextKey)
        // The recorded arguments are the author id, the page, the load size and the content type's
        // string form.
        assertEquals(listOf("getAuthorBooks[7, 0, 2, ebooks]", "getAuthorBooks[7, 1, 2, ebooks]"), calls)

        val failing = AuthorBooksDataSource(fakeApi { _, _ -> Result.failure<BooksResponse2>(RuntimeException("down")) },
            Author.create(7, "A"), ContentType.EBOOKS)
        // A failed Result from the api must come back as an Error result rather than a thrown
        // exception.
        assertTrue(failing.load(PagingSource.LoadParams.Refresh(null, 2, false)) is PagingSource.LoadResult.Error)
    }

    @Test
    fun collectionsComeFromTheGenreOrFromAllAndContinueAfterTheServerPage() = runBlocking {
        // Every call returns two collections with server page 0.
        val api = fakeApi { _, _ -> Result.success(collections(2, 0)) }

        // Genre id 5 makes the source call getGenreCollections. Id -1 makes it call
        // getCollections, as the recorded calls below show.
        val genre = CollectionsDataSource(api, 5, ContentType.AUDIOBOOKS)
            .load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page<Int, BookCollection>
        // Two collections for loadSize 2 is a full page, so the next key is 0+1=1.
        assertEquals(1, genre.nextKey)
        val all = CollectionsDataSource(api, -1, ContentType.AUDIOBOOKS)
            .load(PagingSource.LoadParams.Append(3, 3, false)) as PagingSource.LoadResult.Page<Int, BookCollection>
        // Two collections for a page of three: the last page.
        assertNull(all.nextKey)
        // The two calls take their arguments in different orders. The genre call takes genre,
        // type, page and size; getCollections takes type, page and size, with page 3 coming from
        // the Append key.
        assertEquals(listOf("getGenreCollections[5, audiobooks, 0, 2]", "getCollections[audiobooks, 3, 3]"), calls)
    }
}
