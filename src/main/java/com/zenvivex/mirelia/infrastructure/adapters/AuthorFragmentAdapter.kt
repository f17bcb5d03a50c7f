/*
 * Builds an author screen from up to three rows: the author info row at position 0, then a
 * horizontal audiobooks row and a horizontal ebooks row, each shown only while its list is
 * non-empty. Callers push data through setAudiobooks and setBooks. Those calls feed each list to
 * its own BooksPlateAdapter and insert or remove the outer row. The adapter keeps each horizontal
 * row's scroll position and the info row's expanded flag across recycling. It saves them when a
 * row leaves the window or is recycled, and restores them on bind and attach.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import api.model.Author
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LayoutHorizontalBooksListBinding
import com.zenvivex.mirelia.databinding.ViewAuthorInfoBinding
import listeners.BookClickListener
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.ui.viewholders.AuthorInfoViewHolder
import com.zenvivex.mirelia.ui.viewholders.SimpleHorizontalViewHolder

class AuthorFragmentAdapter(
    private val router: Router,
    private val booksManager: BooksManager
) : Adapter<ViewHolder>() {

    companion object {
        const val TYPE_INFO = 0
        const val TYPE_AUDIOBOOKS = 1
        const val TYPE_EBOOKS = 2
    }

    /**
     * Saved LayoutManager states, keyed by view type rather than position, so a row keeps its
     * scroll position even after it moves between positions 1 and 2.
     */
    private val states = SparseArray<Parcelable>()
    /**
     * Last expanded state read from the recycled info holder, then handed to the next info holder
     * that gets bound.
     */
    private var expanded = false
    private var audiobooksTotalCount: Int = 0
    private var booksTotalCount: Int = 0

    private var audiobooks: List<Book>? = null
        set(audiobooks) {
            // The flags are taken before and after the assignment, so only a change between empty
            // and non-empty changes the outer row count; a non-empty to non-empty update just
            // refreshes the inner adapter.
            val previousWasNotEmpty = !field.isNullOrEmpty()
            field = audiobooks
            audiobooksAdapter.setBooks(this.audiobooks, true)
            val currentIsNotEmpty = !field.isNullOrEmpty()

            // The row is only inserted or removed when the list appears or disappears
            if (!currentIsNotEmpty || !previousWasNotEmpty) {
                if (currentIsNotEmpty) {
                    notifyItemInserted(1)
                } else if (previousWasNotEmpty) {
                    notifyItemRemoved(1)
                }
            }
        }

    private var books: List<Book>? = null
        set(books) {
            val previousWasNotEmpty = !field.isNullOrEmpty()
            field = books
            booksAdapter.setBooks(this.books, true)
            val currentIsNotEmpty = !field.isNullOrEmpty()

            // The ebooks row sits after the audiobooks row when that row exists. For example, with
            // audiobooks shown and books going from null to five items, the count goes from 2 to 3
            // and position 2 is inserted.
            if (!currentIsNotEmpty || !previousWasNotEmpty) {
                if (currentIsNotEmpty) {
                    if (audiobooks.isNullOrEmpty()) {
                        notifyItemInserted(1)
                    } else {
                        notifyItemInserted(2)
                    }
                } else if (previousWasNotEmpty) {
                    if (audiobooks.isNullOrEmpty()) {
                        notifyItemRemoved(1)
                    } else {
                        notifyItemRemoved(2)
                    }
                }
            }
        }

    var author: Author? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    private val audiobooksAdapter by lazy {
        BooksPlateAdapter(object : BookClickListener() {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }
        }, booksManager)
    }
    private val booksAdapter by lazy {
        BooksPlateAdapter(object : BookClickListener() {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }
        }, booksManager)
    }

    override fun getItemCount(): Int {
        // Starts at 1 for the info row, which is always present even when author is null, so the
        // count ranges from 1 to 3.
        var count = 1
        if (!audiobooks.isNullOrEmpty()) {
            count++
        }
        if (!books.isNullOrEmpty()) {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_INFO
            // Position 1 is shared: it shows audiobooks when there are any, otherwise ebooks.
            1 -> {
                if (!audiobooks.isNullOrEmpty()) {
                    TYPE_AUDIOBOOKS
                } else {
                    TYPE_EBOOKS
                }
            }

            2 -> TYPE_EBOOKS
            else -> throw RuntimeException("Unsupported view type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Inside apply, this local shadows the holder's own layoutManager, so the assignments
        // below copy the holder's manager out for the state restore at the end.
        var layoutManager: LinearLayoutManager? = null
        when (holder.itemViewType) {
            TYPE_AUDIOBOOKS -> {
                (holder as SimpleHorizontalViewHolder).apply {
                    adapter = audiobooksAdapter
                    // The total is set alongside the adapter, so a rebind after setAudiobooks
                    // shows the count that was stored with the list.
                    setTotalCount(audiobooksTotalCount)
                    layoutManager = this.layoutManager
                    // Tapping the whole row opens the author's full list of that content type. It
                    // does nothing until author is set.
                    itemView.setOnClickListener {
                        author?.let {
                            router.openAuthorBooks(it, ContentType.AUDIOBOOKS)
                        }
                    }
                }
            }
            TYPE_EBOOKS -> {
                (holder as SimpleHorizontalViewHolder).apply {
                    adapter = booksAdapter
                    setTotalCount(booksTotalCount)
                    layoutManager = this.layoutManager
                    itemView.setOnClickListener {
                        author?.let {
                            router.openAuthorBooks(it, ContentType.EBOOKS)
                        }
                    }
                }
            }
            TYPE_INFO -> {
                (holder as AuthorInfoViewHolder).apply {
                    // Reapplies the remembered expanded flag before the author is set, so a
                    // rebound info row keeps the state it had before recycling.
                    expanded = this@AuthorFragmentAdapter.expanded
                    author = this@AuthorFragmentAdapter.author
                }
            }
        }
        // Only the horizontal rows set layoutManager, so the info row skips the restore.
        layoutManager?.let { manager ->
            states[holder.itemViewType]?.let {
                manager.onRestoreInstanceState(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_INFO -> {
                holder = AuthorInfoViewHolder(
                    ViewAuthorInfoBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_AUDIOBOOKS -> {
                holder = SimpleHorizontalViewHolder(
                    LayoutHorizontalBooksListBinding.inflate(inflater, parent, false),
                    parent.context.getString(R.string.audiobooks)
                )
            }

            TYPE_EBOOKS -> {
                holder = SimpleHorizontalViewHolder(
                    LayoutHorizontalBooksListBinding.inflate(inflater, parent, false),
                    parent.context.getString(R.string.ebooks)
                )
            }

            else -> throw RuntimeException("Unsupported view type")
        }
        return holder
    }

    /**
     * Restores the scroll state on attach as well, because a holder can be reattached without a
     * new bind.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        when (holder.itemViewType) {
            TYPE_AUDIOBOOKS, TYPE_EBOOKS -> {
                val booksHolder = holder as SimpleHorizontalViewHolder
                val manager = booksHolder.layoutManager
                states[booksHolder.itemViewType]?.let {
                    manager.onRestoreInstanceState(it)
                }
            }
        }
    }

    /**
     * Saves the horizontal row's scroll state as it leaves the window, so the restore in
     * onBindViewHolder and onViewAttachedToWindow has something to apply.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        var concreteManager: LinearLayoutManager? = null
        when (holder.itemViewType) {
            TYPE_AUDIOBOOKS, TYPE_EBOOKS -> {
                val viewHolder = holder as SimpleHorizontalViewHolder
                concreteManager = viewHolder.layoutManager
            }
        }
        concreteManager?.let { manager ->
            manager.onSaveInstanceState()?.let { state ->
                states.put(holder.itemViewType, state)
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Captures the info row's expanded flag before its holder is reused.
        if (holder is AuthorInfoViewHolder) {
            expanded = holder.expanded
        }
        super.onViewRecycled(holder)
    }

    fun setAudiobooks(audiobooks: List<Book>?, audiobooksTotalCount: Int) {
        // The total count is stored before the list setter runs, because the setter triggers the
        // row notifications.
        this.audiobooksTotalCount = audiobooksTotalCount
        this.audiobooks = audiobooks
    }

    fun setBooks(books: List<Book>?, booksTotalCount: Int) {
        this.booksTotalCount = booksTotalCount
        this.books = books
    }
}
