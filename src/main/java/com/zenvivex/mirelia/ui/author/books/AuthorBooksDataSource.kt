/*
 * Serves an author's books of one product type to the paging library, one API page per load, with
 * integer page keys.
 */
package com.zenvivex.mirelia.ui.author.books

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.model.Author
import api.model.Book
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Pages through the books of one author, of one product type, starting at page 0.
 */
class AuthorBooksDataSource @AssistedInject constructor(
    private val apiInterface: ApiInterface,
    @Assisted private val author: Author,
    @Assisted private val productType: ContentType,
) : PagingSource<Int, Book>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        val page = params.key ?: 0
        val response = try {
            apiInterface.getAuthorBooks(author.id, page, params.loadSize, productType.toString()).getOrNull()
        } catch (e: Throwable) {
            // A thrown call and a null result from getOrNull both end as LoadResult.Error, so
            // paging shows an error rather than crashing.
            return LoadResult.Error(e)
        } ?: return LoadResult.Error(Exception("Response is null"))

        val books = response.books ?: listOf()
        // A short page ends the list: with loadSize 20, page 2 returning 20 books gives keys 1 and
        // 3, while 7 books give 1 and null.
        return LoadResult.Page(
            data = books,
            prevKey = if (page > 0) page - 1 else null,
            nextKey = if (books.size < params.loadSize) null else page + 1,
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Book>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Page key of the anchor, from prevKey plus one or, on page 0, nextKey minus one.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
}
