/*
 * Shows books as plate rows in a RecyclerView, with one trailing progress row while more pages
 * remain. setBooks replaces the whole list and the last-page flag, and the row count and view
 * types are derived from those two fields. Binding the progress row emits true on nextPageFlow
 * from an IO coroutine, so a collector can load the next page and call setBooks again. Book rows
 * pass clicks and long clicks to the listener with the bound book.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemPlateBookBinding
import com.zenvivex.mirelia.databinding.ItemProgressPlateBinding
import com.zenvivex.mirelia.ui.viewholders.BookPlateViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import listeners.OnBookClickListener

class BooksPlateAdapter(
    private val onBookClickListener: OnBookClickListener,
    private val booksManager: BooksManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mBooks = ArrayList<Book>()
    /**
     * Starts true, so no progress row shows until setBooks reports that more pages remain.
     */
    private var mIsLastPage = true

    /**
     * Each bind of the progress row launches a new emission in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * With the default settings there is no replay, so a value emitted while nothing collects is
     * not kept for later collectors.
     */
    val nextPageFlow = MutableSharedFlow<Boolean>()

    override fun getItemCount(): Int {
        // Example: 10 books with more pages gives 11 rows, and the last one is the progress row.
        return mBooks.size + if (!mIsLastPage) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Position equal to the book count exists only while the progress row is counted.
            position == mBooks.size -> TYPE_PROGRESS
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_ITEM -> {
                val book = mBooks[position]
                (holder as BookPlateViewHolder).book = book
                // The click lambdas capture the book for this bind, so a rebound holder gets new
                // listeners for its new book.
                holder.itemView.setOnClickListener { onBookClickListener.onBookClick(book) }
                holder.itemView.setOnLongClickListener {
                    onBookClickListener.onBookLongClick(book)
                    true
                }
            }
            // Runs on every bind of the progress row, so rebinding it emits again for the same
            // page.
            TYPE_PROGRESS -> coroutineScope.launch { nextPageFlow.emit(true) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PROGRESS) {
            ProgressPlateViewHolder(ItemProgressPlateBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
        } else {
            val binding = ItemPlateBookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BookPlateViewHolder(binding, booksManager)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? BookPlateViewHolder)?.book = null
        super.onViewRecycled(holder)
    }

    fun setBooks(books: List<Book>?, isLastPage: Boolean) {
        val prevCount = itemCount
        mBooks.run {
            clear()
            if (!books.isNullOrEmpty()) {
                // TODO consider a different event managing which won't lead to a massive full dataset reload
                addAll(books)
            }
        }
        mIsLastPage = isLastPage
        // Rebinds every row, including the progress row, which then emits again if more pages
        // remain.
        notifyDataSetChanged()
    }

    private class ProgressPlateViewHolder(binding: View) : RecyclerView.ViewHolder(binding)

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_PROGRESS = 1
    }
}
