/*
 * Binds paged book data from a PagingDataAdapter into book rows, each with the same click
 * listener. Changes between lists are found with the supplied diff callback.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemBookBinding
import com.zenvivex.mirelia.ui.viewholders.BookViewHolder
import listeners.OnBookClickListener

class PagedBooksAdapter(
    private val booksManager: BooksManager,
    private val onItemClickListener: OnBookClickListener,
    diffCallback: DiffUtil.ItemCallback<Book>
) : PagingDataAdapter<Book, BookViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        // getItem can return null for a placeholder, leaving the holder without a book. Any
        // exception thrown while binding also clears the book instead of crashing the list.
        if (position < itemCount) {
            try {
                // Reading an item through PagingDataAdapter.getItem lets the paging library track
                // access and load nearby pages.
                holder.book = getItem(position)
                holder.setOnItemClickListener(onItemClickListener)
            } catch (ignored: Exception) {
                holder.book = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        return BookViewHolder(
            ItemBookBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            booksManager
        )

    }
}
