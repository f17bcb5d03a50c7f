/*
 * Shows book search results from a flat list that setData replaces, and routes a tapped book
 * through the Router.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemBookBinding
import listeners.OnBookClickListener
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.BookViewHolder

class BookSearchAdapter(
    private val router: Router,
    private val booksManager: BooksManager
) : AbsAdapter<BookViewHolder>() {

    private val mItems: MutableList<Book> = ArrayList()

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the book id, and they only take effect if hasStableIds is enabled
        // elsewhere.
        return mItems[position].id.toLong()
    }

    fun setData(list: List<Book>?) {
        val oldSize = mItems.size
        mItems.clear()
        if (list != null) {
            mItems.addAll(list)
        }
        dispatchRangeChange(0, itemCount, oldSize)
        // After the rows are updated, the listener gets the new item count, which is 0 when the
        // list was null.
        adapterCallback?.onDataLoaded(mItems.size)
    }

    override fun onBindViewHolder(viewHolder: BookViewHolder, i: Int) {
        viewHolder.book = mItems[i]
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BookViewHolder {
        val holder = BookViewHolder(
            ItemBookBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            ), booksManager
        )
        holder.setOnItemClickListener(object : OnBookClickListener {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }

            // Long clicks are accepted but do nothing.
            override fun onBookLongClick(book: Book) {}
        })
        return holder
    }

}
