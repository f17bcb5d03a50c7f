/*
 * Builds the empty-downloads screen: a fixed info row, followed by a horizontal recommendations
 * row only when the inner BooksPlateAdapter has rows. The inner adapter is owned here and given to
 * the recommendations holder on bind, and setRecommendations fills it with isLastPage true, so it
 * never shows its progress row. The horizontal scroll state is saved into
 * recommendationsAdapterState when the row detaches and restored on bind and on attach, so
 * scrolling away and back keeps the position. Row changes are reported through dispatchRangeChange
 * with the new and old counts.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.EmptyDownloadsViewBinding
import com.zenvivex.mirelia.databinding.LayoutHorizontalBooksListBinding
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.SimpleHorizontalViewHolder
import listeners.OnBookClickListener

class EmptyDownloadsAdapter(
    booksManager: BooksManager,
    onBookClickListener: OnBookClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once and reused by any recommendations holder, so its books outlive a recreated row.
     */
    private val recommendationsAdapter = BooksPlateAdapter(onBookClickListener, booksManager)

    /**
     * Null until the recommendations row first detaches; then holds the inner layout manager's
     * saved state.
     */
    private var recommendationsAdapterState: Parcelable? = null

    /**
     * Example: with no books the inner count is 0, since no progress row is added, so only the
     * info row shows.
     */
    public override fun getItemCount(): Int = if (recommendationsAdapter.itemCount > 0) 2 else 1

    public override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> viewTypeInfo
            // Positions past 1 do not occur while the count is at most 2.
            1 -> viewTypeRecommendations
            else -> throw RuntimeException("Unsupported view type")
        }
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The info row has nothing to bind; its content is set once in onCreateViewHolder.
            viewTypeRecommendations -> {
                (holder as SimpleHorizontalViewHolder).apply {
                    adapter = recommendationsAdapter
                    // Applies any saved scroll state after the inner adapter is attached.
                    recommendationsAdapterState?.let { layoutManager.onRestoreInstanceState(it) }
                }
            }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeInfo -> EmptyDownloadsViewHolder(
                EmptyDownloadsViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .apply {
                        // Inserts an inline drawable into the string resource text
                        val text = SpannableString(bodyLabel.text)
                        // Tinted with the primary text color and drawn at half its intrinsic size
                        // to sit inline with the text.
                        val drawable =
                            ContextCompat.getDrawable(parent.context, R.drawable.ic_download_activated)!!.apply {
                                colorFilter = PorterDuffColorFilter(
                                    ResourcesCompat.getColor(parent.resources, R.color.text_primary, null),
                                    PorterDuff.Mode.SRC_IN
                                )
                                setBounds(0, 0, intrinsicWidth / 2, intrinsicHeight / 2)
                            }
                        val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        // The span covers both placeholder characters, so the icon is drawn in
                        // their place.
                        val specialCharacterIndex = text.indexOf("%%")
                        // %% is used as a placeholder for download icon within the string.
                        // Replace with inline drawable
                        text.setSpan(
                            span,
                            specialCharacterIndex,
                            specialCharacterIndex + 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Assigned back because the label still holds the plain text without the
                        // span.
                        bodyLabel.text = text
                    })
            viewTypeRecommendations -> SimpleHorizontalViewHolder(
                LayoutHorizontalBooksListBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                parent.context.getString(R.string.you_may_like)
            )

            else -> throw RuntimeException("Unsupported view type")
        }
    }

    /**
     * Restores the saved scroll state when the row comes back on screen.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? SimpleHorizontalViewHolder)?.let { holder ->
            recommendationsAdapterState?.let { holder.layoutManager.onRestoreInstanceState(it) }
        }
    }

    /**
     * Saves the scroll state while the holder still has it, before the row leaves the screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? SimpleHorizontalViewHolder)?.let { holder ->
            recommendationsAdapterState = holder.layoutManager.onSaveInstanceState()
        }
    }

    fun setRecommendations(books: List<Book>?) {
        // Taken before the inner list changes; example: going from no books to some books turns a
        // count of 1 into 2.
        val oldItemCount = itemCount
        // Passing true keeps the inner adapter from adding a progress row and from asking for more
        // pages.
        recommendationsAdapter.setBooks(books, true)
        // The recommendations row may appear or vanish, so the range is re-dispatched against the
        // old count.
        dispatchRangeChange(0, itemCount, oldItemCount)
    }

    private class EmptyDownloadsViewHolder(binding: EmptyDownloadsViewBinding) : RecyclerView.ViewHolder(binding.root)
    companion object {
        /**
         * Each view type equals its row position: 0 is the info row and 1 is the recommendations
         * row.
         */
        private const val viewTypeInfo = 0
        private const val viewTypeRecommendations = 1
    }

}
