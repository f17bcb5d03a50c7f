/*
 * Adapts the favorites source into a Paging 3 source of books for one content type, given through
 * assisted injection. Each load asks the favorites data source for a page and turns the reply into
 * a forward-only page, with no previous key. A null reply becomes a load error. The refresh key is
 * worked out from the page nearest the anchor position.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.model.Book
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import mybooks.FavoritesDataSource

class FavoritesPagedProxyDataSource @AssistedInject constructor(
    private val dataSource: FavoritesDataSource,
    @Assisted private val type: ContentType,
) : PagingSource<Int, Book>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        // The first load has no key, so it starts at page 0.
        val page = params.key ?: 0

        val response = dataSource.load(type, page, params.loadSize)
        if (response != null) {
            // The next key comes from the page index the response reports, not from the requested
            // key. With no paging info it counts from 0, so the next key is 1.
            val pageIndex = response.paging?.page ?: 0
            val books = response.books ?: emptyList()

            // With loadSize 20, a full page of 20 at index 2 gives next key 3, while 7 books give
            // null and end paging.
            val nextKey =
                if (books.size < params.loadSize) {
                    null // Reached the end
                } else {
                    pageIndex + 1
                }

            return LoadResult.Page(data = books, prevKey = null, nextKey = nextKey)
        } else {
            return LoadResult.Error(RuntimeException("Response is null"))
        }
    }

    /**
     * Every page here has a null prevKey, so this always falls back to nextKey - 1. A next key of
     * 3 gives a refresh from page 2, and the last page gives null, which restarts from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Book>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
