/*
 * Builds a vertical list whose first rows are fixed sections, followed by one row per recommended
 * book. The fixed sections are recent collections, a listening-now and/or reading-now shelf, and a
 * header. A progress row follows the books while more recommendation pages remain. The collections
 * and shelf adapters are owned here and attached to their rows on bind. Their next-page flows and
 * the collection click flow are exposed for callers to collect. Each setter records the old item
 * count, changes the data, then passes the old and new counts to dispatchRangeChange. Binding the
 * progress row emits a next-page request on a Main-dispatcher coroutine scope.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import api.model.Book
import api.model.BookCollection
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemBookBinding
import com.zenvivex.mirelia.databinding.ItemProgressBinding
import com.zenvivex.mirelia.databinding.LayoutBooksTypeHeaderBinding
import com.zenvivex.mirelia.databinding.LayoutCollectionsBinding
import com.zenvivex.mirelia.databinding.LayoutHorizontalBooksListBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.BookViewHolder
import com.zenvivex.mirelia.ui.viewholders.BooksTypeViewHolder
import com.zenvivex.mirelia.ui.viewholders.CollectionsViewHolder
import com.zenvivex.mirelia.ui.viewholders.SimpleHorizontalViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import listeners.BookClickListener

class NoteworthyAdapter(
    private val router: Router,
    private val productType: ContentType,
    private val booksManager: BooksManager,
    context: Context
) : StatefulAdapter() {
    private val mRecommendations: MutableList<Book> = ArrayList()
    private var mIsLastRecommendationsPage = true
    private val mCollectionsAdapter = RecentCollectionsAdapter(productType, context)

    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * A MutableSharedFlow with default settings has no replay or buffer, so clicks emitted while
     * nothing collects are dropped.
     */
    private val collectionClicks = MutableSharedFlow<BookCollection>()

    init {
        // emit is a suspending call, so each click from the nested adapter is forwarded inside a
        // coroutine launched on the main scope.
        mCollectionsAdapter.onItemClickListener = RecentCollectionsAdapter.OnItemClickListener { coroutineScope.launch { collectionClicks.emit(it) } }
    }

    private val mListeningNowAdapter = BooksPlateAdapter(object : BookClickListener() {
        override fun onBookClick(book: Book) {
            router.routeToBook(book)
        }
    }, booksManager)

    private val mReadingNowAdapter = BooksPlateAdapter(object : BookClickListener() {
        override fun onBookClick(book: Book) {
            router.routeToBook(book)
        }
    }, booksManager)

    /**
     * Receives true each time the progress row is bound; exposed through
     * getLoadNextRecommendationsPage.
     */
    private val loadNextRecommendationsPage = MutableSharedFlow<Boolean>()

    fun getCollectionClicks(): MutableSharedFlow<BookCollection> {
        return collectionClicks
    }

    /**
     * Only recommendation rows get a stable id, the book id; fixed sections and the progress row
     * all return -1.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val book = getItem(position)
                return if (book != null) {
                    book.id.toLong()
                } else {
                    -1L
                }
            }
            else -> return -1L
        }
    }

    /**
     * The order of fixed rows depends on the content type: ANY shows both shelves, while ebooks
     * and audiobooks show only their own. For EBOOKS with 5 recommendations, position 7 maps to 7
     * - 3 = 4 < 5, a book, and position 8 maps to 5, the progress row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (productType) {
            ContentType.ANY -> {
                when (position) {
                    0 -> TYPE_COLLECTIONS
                    1 -> TYPE_LISTENING_NOW
                    2 -> TYPE_READING_NOW
                    3 -> TYPE_BOOKS_HEADER
                    else -> if (position - 4 >= mRecommendations.size) {
                        TYPE_PROGRESS
                    } else TYPE_ITEM
                }
            }
            ContentType.EBOOKS -> {
                when (position) {
                    0 -> TYPE_COLLECTIONS
                    1 -> TYPE_READING_NOW
                    2 -> TYPE_BOOKS_HEADER
                    else -> if (position - 3 >= mRecommendations.size) {
                        TYPE_PROGRESS
                    } else TYPE_ITEM
                }
            }
            ContentType.AUDIOBOOKS -> {
                when (position) {
                    0 -> TYPE_COLLECTIONS
                    1 -> TYPE_LISTENING_NOW
                    2 -> TYPE_BOOKS_HEADER
                    else -> if (position - 3 >= mRecommendations.size) {
                        TYPE_PROGRESS
                    } else TYPE_ITEM
                }
            }
        }
    }

    fun getLoadNextListeningNowPage(): MutableSharedFlow<Boolean> {
        return mListeningNowAdapter.nextPageFlow
    }

    fun getLoadNextReadingNowPage(): MutableSharedFlow<Boolean> {
        return mReadingNowAdapter.nextPageFlow
    }

    fun getLoadNextRecommendationsPage(): MutableSharedFlow<Boolean> {
        return loadNextRecommendationsPage
    }

    /**
     * Clears every section and marks recommendations as fully loaded; no change notification is
     * sent from this method.
     */
    fun reset() {
        mRecommendations.clear()
        mCollectionsAdapter.setCollections(null, 0)
        mListeningNowAdapter.setBooks(null, true)
        mReadingNowAdapter.setBooks(null, true)
        mIsLastRecommendationsPage = true
    }

    fun setListeningNowItems(books: List<Book>?, isLastPage: Boolean) {
        // The count is read before the shelf changes, so the old and new totals can be compared.
        val existingListSize = itemCount
        mListeningNowAdapter.setBooks(books, isLastPage)
        dispatchRangeChange(0, itemCount, existingListSize)
    }

    fun setReadingNowItems(books: List<Book>?, isLastPage: Boolean) {
        val existingListSize = itemCount
        mReadingNowAdapter.setBooks(books, isLastPage)
        dispatchRangeChange(0, itemCount, existingListSize)
    }

    /**
     * Collections live inside one fixed row, so the outer item count does not change and no range
     * is dispatched here.
     */
    fun setRecentCollections(collections: List<BookCollection>?, position: Int) {
        mCollectionsAdapter.setCollections(collections, position)
    }

    fun setRecommendations(books: List<Book>?, isLastPage: Boolean) {
        val existingRecommendationsListSize = itemCount
        mRecommendations.clear()
        if (books != null) {
            mRecommendations.addAll(books)
        }
        mIsLastRecommendationsPage = isLastPage
        dispatchRangeChange(0, itemCount, existingRecommendationsListSize)
    }

    private fun getItem(position: Int): Book? {
        return if (getItemViewType(position) == TYPE_ITEM) {
            val offset = mItemsOffset
            // Subtracting the fixed-row count maps a list position to a recommendation index; with
            // ANY, position 4 is index 0.
            mRecommendations[position - offset]
        } else {
            null
        }
    }

    // Number of fixed rows shown above the recommendations
    private val mItemsOffset: Int
        get() = if (productType == ContentType.ANY) 4 else 3

    override fun getItemCount(): Int {
        // The progress row is added only while more pages remain; EBOOKS with 10 recommendations
        // and more to load give 10 + 3 + 1 = 14.
        return mRecommendations.size + mItemsOffset + if (mIsLastRecommendationsPage) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COLLECTIONS -> CollectionsViewHolder(
                LayoutCollectionsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            TYPE_LISTENING_NOW -> SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.listening_now_title)
            )
            TYPE_READING_NOW -> SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.reading_now_title)
            )
            TYPE_BOOKS_HEADER -> BooksTypeViewHolder(
                LayoutBooksTypeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                8
            )
            TYPE_PROGRESS -> object : RecyclerView.ViewHolder(ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {

            }
            else -> BookViewHolder(
                ItemBookBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                booksManager
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Every bind of the progress row emits again, including rebinds after scrolling, so
            // collectors may receive repeated requests.
            TYPE_PROGRESS -> coroutineScope .launch {
                getLoadNextRecommendationsPage().emit(true)
            }
            TYPE_ITEM -> {
                val item: Book? = getItem(position)
                val bookViewHolder = holder as BookViewHolder
                bookViewHolder.book = item
                // A new click listener is attached on each bind, so a recycled holder routes to
                // the book it currently shows.
                bookViewHolder.setOnItemClickListener(object : BookClickListener() {
                    override fun onBookClick(book: Book) {
                        router.routeToBook(book)
                    }
                })
            }
            // The same nested adapter instances are attached to whichever holder binds the row, so
            // their data survives holder recycling.
            TYPE_COLLECTIONS -> (holder as CollectionsViewHolder).binding.recentCollections.setAdapter(mCollectionsAdapter)
            TYPE_LISTENING_NOW -> (holder as SimpleHorizontalViewHolder).adapter = mListeningNowAdapter
            TYPE_READING_NOW -> (holder as SimpleHorizontalViewHolder).adapter = mReadingNowAdapter
        }
        // The base StatefulAdapter bind runs after the type-specific binding for every row type.
        super.onBindViewHolder(holder, position)
    }

    companion object {
        /**
         * TYPE_ITEM marks recommendation rows; getItem and getItemId return data only for this
         * type.
         */
        const val TYPE_ITEM = 0
        const val TYPE_PROGRESS = 1
        const val TYPE_LISTENING_NOW = 2
        const val TYPE_READING_NOW = 3
        const val TYPE_COLLECTIONS = 4
        const val TYPE_BOOKS_HEADER = 5
    }
}
