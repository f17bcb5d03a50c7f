/*
 * Builds a catalog list for one content type. Its rows are an optional collections row that hosts
 * a nested RecentCollectionsAdapter, a header with a label and a sort button, one row per book,
 * and a progress row while more pages remain. getItemCount and getItemViewType derive the row
 * layout from the current list sizes, and onBindViewHolder undoes the same offsets to index books.
 * Binding the progress row asks the listener for the next page. The header's popup menu switches
 * between books types 2 and 1. setBooks, setCollections and setBooksType replace state, then pass
 * the new and old counts to dispatchRangeChange.
 */
package com.zenvivex.mirelia.ui.catalog

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemBookBinding
import com.zenvivex.mirelia.databinding.ItemProgressBinding
import com.zenvivex.mirelia.databinding.LayoutBooksTypeHeaderBinding
import com.zenvivex.mirelia.databinding.LayoutCollectionsBinding
import com.zenvivex.mirelia.infrastructure.adapters.AbsAdapter
import com.zenvivex.mirelia.infrastructure.adapters.RecentCollectionsAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.BookViewHolder
import com.zenvivex.mirelia.ui.viewholders.BooksTypeViewHolder
import com.zenvivex.mirelia.ui.viewholders.CollectionsViewHolder
import listeners.BooksTypeListener
import listeners.OnBookClickListener
import app.bookmarks.BooksManager
import api.model.Book
import api.model.BookCollection

class GenreRecycleAdapter(
    context: Context,
    private val booksManager: BooksManager,
    private val productType: ContentType,
    collectionClickListener: RecentCollectionsAdapter.OnItemClickListener,
) : AbsAdapter<RecyclerView.ViewHolder>() {

    /**
     * Fired from onBindViewHolder whenever the progress row is bound, so it can fire more than
     * once for the same page, for example when that row is rebound after scrolling.
     */
    fun interface OnRequestNextPageListener {
        fun onRequestNextPage()
    }

    /**
     * Created once; setCollections hands it the list, and every bound collections row shows this
     * same instance.
     */
    private val collectionsAdapter: RecentCollectionsAdapter = RecentCollectionsAdapter(productType, context)
    private val books: MutableList<Book> = mutableListOf()
    private val collections: MutableList<BookCollection> = mutableListOf()

    private var isLastPage: Boolean = false
    /**
     * 2 selects the listening/reading-now label and 1 selects the popular label; the list starts
     * at 2.
     */
    private var booksType: Int = 2

    init {
        collectionsAdapter.onItemClickListener = collectionClickListener
    }

    var onRequestNextPageListener: OnRequestNextPageListener? = null
    var onItemClickListener: OnBookClickListener? = null
    var onSortButtonClickListener: BooksTypeListener? = null

    /**
     * oldItemCount is taken before any change so dispatchRangeChange can compare sizes. A null
     * list keeps the current books but still updates isLastPage.
     */
    fun setBooks(booksList: List<Book>?, isLastPage: Boolean) {
        val oldItemCount = itemCount
        if (booksList != null) {
            books.clear()
            books.addAll(booksList)
        }
        this.isLastPage = isLastPage

        dispatchRangeChange(0, itemCount, oldItemCount)
    }

    fun setBooksType(booksType: Int) {
        this.booksType = booksType
        // The count is passed as both new and old because booksType changes only the header label,
        // not the number of rows.
        dispatchRangeChange(0, itemCount, itemCount)
    }

    /**
     * Example: with collections, 3 books and more pages to come, the count is 1 header + 1
     * collections + 3 + 1 progress = 6.
     */
    override fun getItemCount(): Int {
        var count = 1
        if (collections.isNotEmpty()) {
            count++
        }
        count += books.size
        // With no books, no progress row appears, so an empty first page never triggers a
        // next-page request from binding.
        if (!isLastPage && books.isNotEmpty()) {
            count++
        }
        return count
    }

    /**
     * Follows the same order as getItemCount. In the 6-row example, position 0 is collections, 1
     * is the header, 2 to 4 are books and 5 is progress.
     */
    override fun getItemViewType(position: Int): Int {
        var pos = position
        if (collections.isNotEmpty()) {
            if (pos == 0) {
                return TYPE_COLLECTIONS
            }
            pos--
        }
        if (pos == 0) {
            return TYPE_BOOKS_HEADER
        }
        pos--
        return if (pos < books.size) {
            TYPE_ITEM
        } else {
            TYPE_PROGRESS
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_COLLECTIONS -> {
                val vh = holder as CollectionsViewHolder
                vh.binding.recentCollections.adapter = collectionsAdapter
            }

            TYPE_PROGRESS -> onRequestNextPageListener?.onRequestNextPage()

            TYPE_BOOKS_HEADER -> {
                val context = holder.itemView.context
                // Any booksType other than 1 or 2 leaves the header label unchanged.
                when (booksType) {
                    // Only EBOOKS and AUDIOBOOKS have a "now" label; any other type throws while
                    // binding.
                    2 -> when (productType) {
                        ContentType.EBOOKS -> (holder as BooksTypeViewHolder).setBooksLabel(context.getString(R.string.reading_now_title))
                        ContentType.AUDIOBOOKS -> (holder as BooksTypeViewHolder).setBooksLabel(context.getString(R.string.listening_now_title))
                        else -> throw RuntimeException("Unsupported product type: $productType")
                    }

                    1 -> (holder as BooksTypeViewHolder).setBooksLabel(context.getString(R.string.popular))
                }
            }

            TYPE_ITEM -> {
                // Removes the collections row and then the header, so position 2 with collections
                // maps to books[0].
                var adjustedPosition = position
                if (collections.isNotEmpty()) {
                    adjustedPosition--
                }
                (holder as BookViewHolder).book = books[--adjustedPosition]
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ITEM -> {
                val themedBinding = ItemBookBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val holder = BookViewHolder(themedBinding, booksManager)
                holder.setOnItemClickListener(object : OnBookClickListener {
                    override fun onBookClick(book: Book) {
                        onItemClickListener?.onBookClick(book)
                    }

                    override fun onBookLongClick(book: Book) {
                        // Not implemented for catalog
                    }
                })
                return holder
            }

            TYPE_COLLECTIONS -> {
                val vb = LayoutCollectionsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return CollectionsViewHolder(vb)
            }

            TYPE_PROGRESS -> {
                val vb = ItemProgressBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // The progress row holds no data, so a bare holder is enough.
                return object : RecyclerView.ViewHolder(vb.root) {
                }
            }

            TYPE_BOOKS_HEADER -> {
                val vb = LayoutBooksTypeHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val holder = BooksTypeViewHolder(vb, 0)
                holder.setOnSortButtonClickListener { v ->
                    val popup = PopupMenu(v.context, v)
                    popup.inflate(R.menu.books_sorting)
                    val listeningNowItem = popup.menu.findItem(R.id.listening_now)
                    // Any other product type throws when the sort button is tapped.
                    when (productType) {
                        ContentType.AUDIOBOOKS -> listeningNowItem.title = v.context.getString(R.string.listening_now_title)
                        ContentType.EBOOKS -> listeningNowItem.title = v.context.getString(R.string.reading_now_title)
                        else -> throw RuntimeException("Unsupported product type: $productType")
                    }
                    popup.setOnMenuItemClickListener { item: MenuItem ->
                        val id = item.itemId
                        if (id == R.id.listening_now) {
                            // Sets the field and reports the choice but dispatches no change, so
                            // the header label changes only when the header is bound again.
                            booksType = 2
                            onSortButtonClickListener?.onBooksTypeSelected(2)
                            return@setOnMenuItemClickListener true
                        } else if (id == R.id.popular) {
                            booksType = 1
                            onSortButtonClickListener?.onBooksTypeSelected(1)
                            return@setOnMenuItemClickListener true
                        }
                        false
                    }
                    popup.show()
                }
                return holder
            }
        }
        // Reached for any view type that getItemViewType never returns.
        throw RuntimeException("Unsupported view type: $viewType")
    }

    /**
     * A null list clears the collections, which removes the collections row and shifts every later
     * position down by one.
     */
    fun setCollections(collectionsList: List<BookCollection>?, index: Int) {
        val oldItemCount = itemCount
        collections.clear()
        if (collectionsList != null) {
            collections.addAll(collectionsList)
        }
        collectionsAdapter.setCollections(collections, index)

        dispatchRangeChange(0, itemCount, oldItemCount)
    }

    companion object {
        const val TYPE_COLLECTIONS: Int = 1
        const val TYPE_ITEM: Int = 2
        const val TYPE_PROGRESS: Int = 3
        const val TYPE_BOOKS_HEADER: Int = 5
    }
}
