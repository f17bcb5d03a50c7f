/*
 * Loads recommended books for a content type from the API as a forward-only Paging 3 source. Each
 * load requests the page given by the key with the requested load size. It ends paging when fewer
 * books than that size come back. Any exception or missing response becomes a LoadResult.Error
 * instead of propagating.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.model.Book
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class RecommendationsDataSource @AssistedInject constructor(
    private val apiInterface: ApiInterface,
    @Assisted private val productType: ContentType,
) : PagingSource<Int, Book>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        val page = params.key ?: 0

        // The try wraps the whole request, so a thrown exception turns into an error page instead
        // of crashing the pager.
        return try {
            // A null from getOrNull is treated as a failed load below.
            val response = apiInterface.getRecommendedBooks(
                productType = productType.toString(), page = page, perPage = params.loadSize
            ).getOrNull()

            if (response != null) {
                // The next key follows the page index from the response. With 20 requested and 20
                // returned at index 4, the next key is 5. A missing paging block counts as index
                // 0.
                val pageIndex = response.paging?.page ?: 0
                val books = response.books ?: emptyList()

                val nextKey = if (books.size < params.loadSize) {
                    null // Reached the end
                } else {
                    pageIndex + 1
                }

                LoadResult.Page(data = books, prevKey = null, nextKey = nextKey)
            } else {
                LoadResult.Error(Exception("Response is null"))
            }
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    /**
     * prevKey is always null here, so the refresh key is the nearest page's nextKey - 1, or null
     * for the last page, which makes the refresh start again from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Book>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
