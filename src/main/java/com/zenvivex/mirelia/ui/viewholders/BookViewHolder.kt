/*
 * Binds one book list row: title, authors, favourite state, cover and reading progress. Ebooks
 * read progress as millionths and get a ratio-scaled cover width, while other books divide
 * progress by their duration. Clicks are wired separately through setOnItemClickListener, which
 * reads the bound book at click time.
 */
package com.zenvivex.mirelia.ui.viewholders

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemBookBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.shared.ImageType
import listeners.OnBookClickListener
import com.squareup.picasso.Picasso

class BookViewHolder(
    private val binding: ItemBookBinding,
    private val booksManager: BooksManager,
) : RecyclerView.ViewHolder(binding.root) {
    var book: Book? = null
        set(value) {
            field = value

            // Set before the null check so the favourite view also clears when the book is null.
            binding.favorite.book = value

            // Cancelling the pending cover request keeps a slow load for a previous book from
            // landing on this recycled row.
            Picasso.get().cancelRequest(binding.bookImage)

            if (value == null) {
                return
            }

            binding.bookTitle.text = value.title
            binding.author.text = value.getAuthorsText(itemView.context)
            var progress = 0.0
            if (value.productType === ContentType.EBOOKS) {
                binding.bookImage.layoutParams.width = (coverSide * ebookCoverAspectRatio).toInt()
                // Ebook progress is treated as millionths: 250000 becomes 0.25, shown as 25 on the
                // bar.
                progress = booksManager.getPlayProgress(value.bookId) / 1000000.0
            } else {
                binding.bookImage.layoutParams.width = coverSide
                // A zero duration is replaced by 1.0 so the division below cannot divide by zero.
                val bookDuration = if (value.getDuration() == 0) {
                    1.0
                } else {
                    value.getDuration().toDouble()
                }
                progress = booksManager.getPlayProgress(value.bookId) / bookDuration
            }
            // There are three exclusive states: finished at 1.0 or more, a percentage bar when
            // above 0, and nothing shown otherwise.
            if (progress >= 1) {
                binding.progress.visibility = View.GONE
                binding.finishedBorder.visibility = View.VISIBLE
                binding.finishedMarker.visibility = View.VISIBLE
            } else if (progress > 0) {
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = (progress * 100).toInt()
                binding.finishedBorder.visibility = View.GONE
                binding.finishedMarker.visibility = View.GONE
            } else {
                binding.progress.visibility = View.GONE
                binding.finishedBorder.visibility = View.GONE
                binding.finishedMarker.visibility = View.GONE
            }
            val imageFinder: ImageFinder = ImageFinder.instance
            val smallSquare = imageFinder.findByImageType(
                value.images,
                ImageType.SmallSquare
            )
            // Without a small square image no load starts, and the view keeps whatever drawable it
            // had.
            if (smallSquare != null) {
                Picasso.get().load(smallSquare.url)
                    .fit().centerCrop().into(binding.bookImage)
            }
        }
    private val coverSide: Int
    private val ebookCoverAspectRatio: Float

    init {
        coverSide = itemView.context.resources.getDimensionPixelSize(
            R.dimen.catalog_image_side,
        )
        // Cover size and ebook ratio are read once from resources when the holder is created.
        ebookCoverAspectRatio = ResourcesCompat.getFloat(itemView.context.resources, R.dimen.epub_cover_aspect_ratio)
    }

    /**
     * Clicks do nothing until this is called, and taps on a row with no book are ignored.
     */
    fun setOnItemClickListener(onItemClickListener: OnBookClickListener) {
        itemView.setOnClickListener { book?.let { onItemClickListener.onBookClick(it) } }
        // Returning true consumes the long press even when no book is bound.
        itemView.setOnLongClickListener {
            book?.let { onItemClickListener.onBookLongClick(it) }
            true
        }
    }
}
