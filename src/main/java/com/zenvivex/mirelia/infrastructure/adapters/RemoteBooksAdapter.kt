/*
 * Builds a vertical list of shelf rows for a book screen. The favorites row is always shown, and
 * each of the current, finished, viewed and recommendations rows appears only when its nested
 * BooksPlateAdapter has items. Each row's view type is its Section ordinal, and rows are laid out
 * in enum declaration order, skipping empty sections. setBooks sorts one incoming list
 * newest-first by timestamp and splits it by play progress into the current and finished shelves.
 * Each setter except setFavorites then calls notifyDataSetChanged, and taps inside the rows are
 * forwarded to the fragment's EditListener.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LayoutFavoritesBinding
import com.zenvivex.mirelia.databinding.LayoutHorizontalBooksListBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment
import com.zenvivex.mirelia.ui.viewholders.FavoritesViewHolder
import com.zenvivex.mirelia.ui.viewholders.SimpleHorizontalViewHolder
import listeners.BookClickListener
import listeners.OnBookClickListener
import api.model.Book

/**
 * Holds one nested adapter per section and exposes its rows through StatefulAdapter. Positions are
 * recomputed from the nested item counts on every call, so they move whenever a section becomes
 * empty or non-empty.
 */
class RemoteBooksAdapter(
    private val productType: ContentType,
    private val loadNextFavoritePageListener: FavoritesAdapter.LoadNextFavoritePageListener,
    private val booksManager: BooksManager,
    private val onBookClickListener: RemoteBooksFragment.EditListener,
    private val onPlayClickListener: View.OnClickListener,
    private val onOpenRecommendationsClickListener: View.OnClickListener,
) : StatefulAdapter() {
    /**
     * Declaration order sets both the on-screen row order and the integer view types, because
     * ordinals are used as view types. Reordering entries changes both.
     */
    enum class Section {
        FAVORITES,
        CURRENT,
        LISTENED,
        VIEWED,
        RECOMMENDATIONS,
    }

    /**
     * Expects the clicked view's tag to hold a Book. A different or missing tag makes the cast
     * throw.
     */
    private val onFavoriteClick: (view: View) -> Unit = { view ->
        onBookClickListener.onBookClick(view.tag as Book)
    }
    /**
     * The nested adapters are created on first access. getItemCount reads every one of them, so
     * all are built on the first layout pass.
     */
    private val listeningAdapter: BooksPlateAdapter by lazy {
        BooksPlateAdapter(
            CurrentBookListener(
                this
            ),
            booksManager
        )
    }
    private val listenedAdapter: BooksPlateAdapter by lazy {
        BooksPlateAdapter(
            ListenedBookListener(
                this
            ),
            booksManager
        )
    }
    private val viewedAdapter: BooksPlateAdapter by lazy {
        BooksPlateAdapter(
            ViewedBookListener(
                this
            ),
            booksManager
        )
    }
    private val recommendationsAdapter: BooksPlateAdapter by lazy {
        BooksPlateAdapter(
            RecommendationsBookListener(this),
            booksManager
        )
    }
    private val favoritesAdapter: FavoritesAdapter by lazy {
        FavoritesAdapter(
            productType,
            loadNextFavoritePageListener,
            onFavoriteClick,
            onPlayClickListener,
            onOpenRecommendationsClickListener
        )
    }

    /**
     * A section takes at most one row, because its books sit inside a single horizontal list. The
     * result is therefore 0 or 1.
     */
    private fun numberOfItemsInSection(section: Section): Int {
        return when (section) {
            Section.CURRENT -> {
                if (listeningAdapter.itemCount > 0) 1 else 0
            }

            Section.LISTENED -> {
                if (listenedAdapter.itemCount > 0) 1 else 0
            }

            Section.VIEWED -> {
                if (viewedAdapter.itemCount > 0) 1 else 0
            }

            Section.RECOMMENDATIONS -> {
                if (recommendationsAdapter.itemCount > 0) 1 else 0
            }

            Section.FAVORITES -> {
                // the favorites section is always shown
                1
            }
        }
    }

    fun getFavoritesCount(): Int = favoritesAdapter.itemCount

    fun getListeningItemsCount(): Int = listeningAdapter.itemCount

    fun getListenedItemsCount(): Int = listenedAdapter.itemCount

    /**
     * Sums the row counts of all sections. For example, favorites 1, current 1, listened 0, viewed
     * 1 and recommendations 0 give 3 rows. reduce cannot fail because Section always has entries.
     */
    override fun getItemCount(): Int {
        return Section.values().map { numberOfItemsInSection(it) }.reduce { acc, i -> acc + i }
    }

    /**
     * Counts only non-empty sections until the counter matches position. With listened and
     * recommendations empty, position 0 is FAVORITES, 1 is CURRENT and 2 is VIEWED.
     */
    override fun getItemViewType(position: Int): Int {
        var index = 0
        for (section in Section.values()) {
            if (numberOfItemsInSection(section) > 0) {
                if (index++ == position) {
                    return section.ordinal
                }
            }
        }
        // Reached only when position is at or beyond getItemCount.
        throw RuntimeException("Unsupported view type")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType holds the ordinal returned by getItemViewType, so indexing values()
        // recovers the section.
        when (Section.values()[holder.itemViewType]) {
            Section.CURRENT -> {
                (holder as SimpleHorizontalViewHolder).adapter = listeningAdapter
                // onCreateViewHolder always creates this row with the listening title. This bind
                // step swaps in the reading text for EBOOKS every time the row is bound.
                holder.title = (
                    holder.itemView.context.getString(
                        if (productType == ContentType.EBOOKS) R.string.continue_reading else R.string.continue_listening
                    )
                )
            }

            Section.LISTENED -> {
                (holder as SimpleHorizontalViewHolder).adapter = listenedAdapter
                holder.title = (
                    holder.itemView.context.getString(
                        if (productType == ContentType.EBOOKS) R.string.recently_read else R.string.recently_listened
                    )
                )
            }

            // Viewed and recommendations rows keep the title given at creation.
            Section.VIEWED -> (holder as SimpleHorizontalViewHolder).adapter = viewedAdapter
            Section.RECOMMENDATIONS -> (holder as SimpleHorizontalViewHolder).adapter = recommendationsAdapter

            Section.FAVORITES -> (holder as FavoritesViewHolder).setAdapter(favoritesAdapter)
        }
        // Runs after the nested adapter is attached, so StatefulAdapter's own binding sees the
        // holder fully set up.
        super.onBindViewHolder(holder, position)
    }

    /**
     * Maps each Section ordinal to a holder. All sections except FAVORITES share the horizontal
     * list layout and differ only in their initial title.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Section.CURRENT.ordinal) {
            SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.continue_listening)
            )
        } else if (viewType == Section.LISTENED.ordinal) {
            SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.recently_listened)
            )
        } else if (viewType == Section.RECOMMENDATIONS.ordinal) {
            SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.you_may_like)
            )
        } else if (viewType == Section.VIEWED.ordinal) {
            SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context.getString(R.string.recently_viewed)
            )
        } else if (viewType == Section.FAVORITES.ordinal) {
            FavoritesViewHolder(
                LayoutFavoritesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            throw RuntimeException("Unsupported view type")
        }
    }

    /**
     * Synchronized on this adapter, so concurrent setters do not interleave. notifyDataSetChanged
     * is used because the number of rows itself may change.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setBooks(bookList: List<Book>?) {
        // A null or empty list clears only the current and finished shelves. Viewed and
        // recommendations are left as they were.
        if (bookList.isNullOrEmpty()) {
            listenedAdapter.setBooks(null, true)
            listeningAdapter.setBooks(null, true)
            notifyDataSetChanged()
            return
        }
        // Separate books in listened (finished) and listening
        val bookMap = bookList.toMutableList().associate { book ->
            Pair(
                book.id,
                booksManager.getTimestamp(book.id)
            )
        }
        // Orders books newest-first by their BooksManager timestamp.
        val sortedBookList = bookList.sortedWith(MapValueComparator(bookMap))
        // Filter books into two lists based on the condition
        val (listening, listened) = sortedBookList.partition { book ->
            val duration = if (book.productType == ContentType.EBOOKS) 1000000 else {
                book.getDuration()
            }
            // Strictly below the threshold means still in progress. Progress equal to or above it
            // puts the book on the finished shelf, so a duration of 3600 with progress 3600 counts
            // as finished.
            booksManager.getPlayProgress(book.id) < duration
        }

        // partition keeps the sorted order, so both shelves stay newest-first.
        listeningAdapter.setBooks(listening, true)
        listenedAdapter.setBooks(listened, true)

        notifyDataSetChanged()
    }

    /**
     * Does not notify this adapter. The favorites row is always present, so the outer row count
     * cannot change.
     */
    fun setFavorites(bookList: List<Book>?, hasMore: Boolean) =
        favoritesAdapter.setItems(bookList, hasMore)

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setRecommendations(bookList: List<Book>?) {
        recommendationsAdapter.setBooks(bookList, true)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setViewed(bookList: List<Book>?) {
        viewedAdapter.setBooks(bookList, true)
        notifyDataSetChanged()
    }

    /**
     * The arguments are swapped to sort in descending order. With A at 200 and B at 100,
     * compare(A, B) is compareValues(100, 200) < 0, so A comes first. A missing map entry is null,
     * which compareValues treats as smallest, so such books sort last.
     */
    class MapValueComparator(private val map: Map<Int, Long>) : Comparator<Book> {
        override fun compare(book1: Book, book2: Book): Int {
            return compareValues(map[book2.id], map[book1.id])
        }
    }

    /**
     * Holds the outer adapter so it can reach its private onBookClickListener. Nested classes in
     * Kotlin can read private members of the enclosing class.
     */
    private class CurrentBookListener(
        private val adapter: RemoteBooksAdapter
    ) : OnBookClickListener {
        override fun onBookClick(book: Book) {
            adapter.onBookClickListener.onBookClick(book)
        }

        /**
         * Passes the shelf's Section so the edit dialog knows which list the book came from.
         */
        override fun onBookLongClick(book: Book) {
            adapter.onBookClickListener.showEditDialog(book, Section.CURRENT)
        }
    }

    private class ListenedBookListener(
        private val adapter: RemoteBooksAdapter
    ) : OnBookClickListener {
        override fun onBookClick(book: Book) {
            adapter.onBookClickListener.onBookClick(book)
        }

        override fun onBookLongClick(book: Book) {
            adapter.onBookClickListener.showEditDialog(book, Section.LISTENED)
        }
    }

    private class ViewedBookListener(
        private val adapter: RemoteBooksAdapter
    ) : OnBookClickListener {
        override fun onBookClick(book: Book) {
            adapter.onBookClickListener.onBookClick(book)
        }

        override fun onBookLongClick(book: Book) {
            adapter.onBookClickListener.showEditDialog(book, Section.VIEWED)
        }
    }

    /**
     * Overrides only onBookClick, so recommendations never pass a Section to showEditDialog.
     */
    private class RecommendationsBookListener(
        private val adapter: RemoteBooksAdapter
    ) : BookClickListener() {
        override fun onBookClick(book: Book) {
            adapter.onBookClickListener.onBookClick(book)
        }
    }
}
