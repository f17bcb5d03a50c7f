/*
 * Shows a collection page as a header row with title and description, then one row per book, then
 * a progress row while more pages remain. Position 0 is always the header, so book positions are
 * shifted by one in getItem and getItemId. setCollectionInfo and setItems update their state first
 * and then report changes through dispatchRangeChange with the new and old counts. Binding the
 * progress row calls the callback's loadMore, and book holders send clicks to the same callback.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemBookBinding
import com.zenvivex.mirelia.databinding.ItemProgressBinding
import com.zenvivex.mirelia.databinding.LayoutCollectionDetailsHeaderBinding
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import com.zenvivex.mirelia.ui.viewholders.BookViewHolder
import listeners.OnBookClickListener

class CollectionBooksAdapter(
    private val booksManager: BooksManager,
    private val callback: CollectionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Book>()
    /**
     * Starts true, so no progress row shows until setItems reports that more pages remain.
     */
    private var isLastPage = true
    private var collectionTitle: String? = null
    /**
     * Kept as parsed HTML so links in the description can be tapped through the header's
     * LinkMovementMethod.
     */
    private var collectionDescription: Spanned? = null

    /**
     * Returns null for the header and progress positions; book position 3 maps to items[2].
     */
    private fun getItem(position: Int): Book? {
        return if (getItemViewType(position) == TYPE_ITEM) {
            // Offset by 1, since position 0 is HEADER
            items[position - 1]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        // Books plus the header row at position 0, plus one progress row when more pages remain.
        return items.size + 1 +
                if (isLastPage) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        // Offset by 1, since position 0 is HEADER
        return if (getItemViewType(position) == TYPE_ITEM) getItem(position)!!.id.toLong() else -1
    }

    /**
     * Example: with 5 books and more pages, 0 is the header, 1 to 5 are books and 6 is the
     * progress row; without a progress row, position items.size + 1 is never asked for.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> TYPE_HEADER
            items.size + 1 -> TYPE_PROGRESS
            else -> TYPE_ITEM
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_ITEM -> (holder as BookViewHolder).book = getItem(position)
            // Runs on every bind of the progress row, so loadMore can be called again for the same
            // page when the row is rebound.
            TYPE_PROGRESS -> callback.loadMore()
            TYPE_HEADER -> (holder as HeaderViewHolder).binding.run {
                collectionTitle.text = this@CollectionBooksAdapter.collectionTitle
                // A null or empty description hides the view and clears its text, so no text from
                // an earlier bind stays on the reused header.
                if (this@CollectionBooksAdapter.collectionDescription.isNullOrEmpty()) {
                    collectionDescription.hide()
                    collectionDescription.text = null
                } else {
                    collectionDescription.apply {
                        text = this@CollectionBooksAdapter.collectionDescription
                        show()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The progress row holds no state, so an anonymous holder is enough.
            TYPE_PROGRESS -> object : RecyclerView.ViewHolder(ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
            TYPE_HEADER -> HeaderViewHolder(LayoutCollectionDetailsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> BookViewHolder(ItemBookBinding.inflate(LayoutInflater.from(parent.context), parent, false), booksManager)
                .also { it.setOnItemClickListener(callback) }
        }
    }

    fun setCollectionInfo(title: String?, description: String?) {
        // Trims spaces and control characters (every char up to the space) from both ends before
        // storing.
        this.collectionTitle = title?.trim { it <= ' ' }
        // The description is trimmed the same way and then parsed as legacy-mode HTML into a
        // Spanned.
        this.collectionDescription = description?.let { HtmlCompat.fromHtml(it.trim { c -> c <= ' ' }, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        // The header row is always counted, so the whole range is re-dispatched with the count as
        // both old and new.
        dispatchRangeChange(0, itemCount, itemCount)
    }

    fun setItems(items: List<Book>?, isLastPage: Boolean) {
        // Taken before the list changes; example: 4 books with more pages gives 6 rows, so the old
        // book-and-progress range after the header is 5.
        val prevItemCount = itemCount
        this.items.clear()
        items?.let { this.items.addAll(it) }
        this.isLastPage = isLastPage
        // Book rows start after the header row, so the header row is not redispatched.
        dispatchRangeChange(1, itemCount - 1, prevItemCount - 1)
    }

    private class HeaderViewHolder(
        val binding: LayoutCollectionDetailsHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Makes link spans in the description respond to taps.
            binding.collectionDescription.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_PROGRESS = 1
        const val TYPE_HEADER = 2
    }

    /**
     * Extends the click listener so one object serves both page loading and book clicks.
     */
    interface CollectionCallback : OnBookClickListener {
        fun loadMore()
    }
}
