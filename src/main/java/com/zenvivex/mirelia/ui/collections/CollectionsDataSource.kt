/*
 * Pages book collections with zero-based integer keys. A genre above 0 selects that genre's
 * collections, and any other value selects all collections of the content type. Loading only moves
 * forward, because prevKey is always null. It stops when a page returns fewer items than were
 * asked for.
 */
package com.zenvivex.mirelia.ui.collections

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import api.model.BookCollection

class CollectionsDataSource @AssistedInject constructor(
    private val apiInterface: ApiInterface,
    @Assisted private val genre: Int,
    @Assisted private val productType: ContentType,
    ) :
        PagingSource<Int, BookCollection>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookCollection> {
        val response =
            try {
                val page = params.key ?: 0
                val result = if (genre > 0) {
                    apiInterface.getGenreCollections(
                            genre,
                        productType.toString(),
                        page,
                        params.loadSize
                    )
                } else {
                    apiInterface.getCollections(productType.toString(), page, params.loadSize)
                }
                // getOrNull turns a failed result into null, which becomes the "Response is null"
                // error below. A thrown exception becomes LoadResult.Error directly.
                result.getOrNull()
            } catch (e: Throwable) {
                return LoadResult.Error(e)
            } ?: return LoadResult.Error(Exception("Response is null"))

        // The next key comes from the page number the server reports, or 0 if it reports none.
        val page = response.paging?.page ?: 0
        val collections = response.collections ?: listOf()
        
            // For example, with loadSize 20 and page 3, 20 items give nextKey 4, while 12 items
            // give null, which ends paging.
            return LoadResult.Page(
            data = collections,
            prevKey = null,
            nextKey = if (collections.size < params.loadSize) null else (page + 1),
        )
    }

    /**
     * prevKey is always null here, so the key comes from nextKey minus 1, which is the anchor
     * page's own number. On the last page nextKey is null, so the refresh starts from key 0.
     */
    override fun getRefreshKey(state: PagingState<Int, BookCollection>) =
        state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
}
