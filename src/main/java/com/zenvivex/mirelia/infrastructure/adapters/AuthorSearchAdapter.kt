/*
 * Shows author search results from a flat list that setData replaces. Each row is an
 * AuthorViewHolder that gets callbacks to open the author or one of the author's books.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import api.model.Author
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemAuthorBinding
import listeners.BookClickListener
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.AuthorViewHolder

class AuthorSearchAdapter(
    private val router: Router,
    private val networkHelper: NetworkHelper,
    private val booksManager: BooksManager
) :
    AbsAdapter<AuthorViewHolder>() {

    private val mDataList: MutableList<Author> = ArrayList()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the author id, and they only take effect if hasStableIds is enabled
        // elsewhere.
        return mDataList[position].id.toLong()
    }

    fun setData(list: List<Author>?) {
        val oldSize = mDataList.size
        // The whole list is replaced, and a null list empties it. The old size is passed along so
        // the range helper can compare it with the new count.
        mDataList.clear()
        if (list != null) {
            mDataList.addAll(list)
        }
        dispatchRangeChange(0, itemCount, oldSize)
    }

    override fun onBindViewHolder(authorViewHolder: AuthorViewHolder, i: Int) {
        authorViewHolder.author = mDataList[i]
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AuthorViewHolder {
        val viewHolder = AuthorViewHolder(
            ItemAuthorBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            ),
            booksManager,
            { author ->
                if (networkHelper.isOnline(true)) {
                    router.openAuthor(author)
                }
            },
            object : BookClickListener() {
                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }
            }
        )
        return viewHolder
    }
}
