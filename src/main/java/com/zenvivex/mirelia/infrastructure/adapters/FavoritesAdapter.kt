/*
 * Shows favorite books in a RecyclerView, packing up to eight books into each row, or a single
 * empty-state row when the list is empty. setItems replaces the whole list and the last-page flag,
 * then redraws everything. When the last row is bound and more pages remain, the adapter asks the
 * listener for the next page once. It then clears that request flag until the next setItems call
 * passes false again.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import api.model.Book
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.viewholders.FavoriteViewHolder

/**
 * Adapter for the favorites page
 */
class FavoritesAdapter(
    private val productType: ContentType,
    private val loadNextFavoritePageListener: LoadNextFavoritePageListener,
    private val mOnBookClickListener: View.OnClickListener,
    private val mOnPlayClickListener: View.OnClickListener,
    private val mOnOpenRecommendationsClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var typeItem = 0
    private val typeEmpty = 1
    private var items = ArrayList<Book>()
    private var isLastPage = true
    override fun getItemCount(): Int {
        if (items.size > 0) {
            val itemCount = items.size
            // Rounds up to whole rows: 17 books give 17 / 8 = 2 full rows plus 1 for the leftover
            // book, so 3 rows.
            return itemCount / 8 + if (items.size % 8 > 0) 1 else 0
        }
        // With no books there is still one row, the empty-state layout.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on whether the list is empty, so every row shares one type.
        return if (items.isNotEmpty()) typeItem else typeEmpty
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == typeItem) {
            val start = position * 8
            // The range is inclusive; for row 2 of 17 books, start is 16 and end is min(23, 16) =
            // 16, a one-book slice.
            val end = Math.min(start + 7, items.size - 1)
            (holder as FavoriteViewHolder).setItems(items.slice(start..end))
        }

        if (position == itemCount - 1 && !isLastPage) {
            // The flag is set before the callback, so rebinding the last row while the page loads
            // does not request it again.
            isLastPage = true
            loadNextFavoritePageListener.loadNextPage()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == typeEmpty) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_empty_favorite, parent, false)
            viewHolder = object : RecyclerView.ViewHolder(view) {
            }
        } else {
            val layoutRes = when (productType) {
                // Only the ebook and audiobook types have a row layout; creating a book row for
                // ANY throws.
                ContentType.ANY -> throw RuntimeException("Unsupported product type")
                ContentType.EBOOKS -> R.layout.layout_favorite_ebooks
                ContentType.AUDIOBOOKS -> R.layout.layout_favorite_audiobooks
            }

            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

            viewHolder = FavoriteViewHolder(
                view,
                mOnBookClickListener,
                mOnPlayClickListener,
                mOnOpenRecommendationsClickListener
            )
        }
        return viewHolder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Book>?, isLastPage: Boolean) {
        this.items.clear()
        // A null list leaves the adapter empty, so it shows the empty-state row.
        items?.let { this.items.addAll(it) }
        this.isLastPage = isLastPage
        notifyDataSetChanged()
    }

    fun interface LoadNextFavoritePageListener {
        fun loadNextPage()
    }
}
