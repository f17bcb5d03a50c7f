/*
 * Shows a nullable list of bookmarks in a RecyclerView and reports taps and long presses on a row
 * to a listener. Assigning a new list triggers a range change based on the old and new item
 * counts. Each row is inflated from the chapter item layout and wrapped in a BookmarkViewHolder.
 */
package com.zenvivex.mirelia.ui.player

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import api.model.Bookmark
import com.zenvivex.mirelia.databinding.ItemChapterBinding
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.BookmarkViewHolder

class BookmarksAdapter(
    private val onBookmarkClickListener: BookmarkClickListener
) : RecyclerView.Adapter<BookmarkViewHolder>() {

    /**
     * A null list means no rows, because getItemCount falls back to 0.
     */
    var bookmarks: List<Bookmark>? = null
        set(value) {
            // The old count has to be read before the field changes, because itemCount is computed
            // from the list itself.
            val oldSize = itemCount
            field = value
            // Passes 0, the new count and the old count. Going from 3 bookmarks to 5 passes (0, 5,
            // 3).
            dispatchRangeChange(0, itemCount, oldSize)
        }

    override fun getItemCount(): Int = bookmarks?.size ?: 0

    interface BookmarkClickListener {
        fun onBookmarkClick(bookmark: Bookmark)
        fun onBookmarkLongClick(bookmark: Bookmark)
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        // The double-bang is reached only for positions below itemCount, which is 0 while the list
        // is null.
        val bookmark = bookmarks!![position]
        holder.bookmark = bookmark
        holder.itemView.setOnClickListener { onBookmarkClickListener.onBookmarkClick(bookmark) }
        holder.itemView.setOnLongClickListener {
            onBookmarkClickListener.onBookmarkLongClick(bookmark)
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val binding = ItemChapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookmarkViewHolder(binding)
    }
}
