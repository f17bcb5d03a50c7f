/*
 * Binds one book tile in a plate strip: cover, title, authors, favourite state and reading
 * progress. The cover width depends on the content type, and a layout guideline is placed 22dp
 * inside the cover's right edge. Progress from BooksManager becomes a fraction that picks one of
 * three states: finished, partly read with a percentage bar, or untouched.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemPlateBookBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import com.zenvivex.mirelia.shared.ImageType
import com.squareup.picasso.Picasso

class BookPlateViewHolder(
    private val binding: ItemPlateBookBinding,
    private val booksManager: BooksManager,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * 22dp in pixels, for example 66px at 3x density; it is subtracted from the cover width to
     * place the guideline.
     */
    private val mGuideOffset: Int = Utils.dpToPx(22f, itemView.context).toInt()
    private val mCoverSide: Int
    private val ebookCoverAspectRatio: Float
    var book: Book? = null
        set(value) {
            field = value

            // Set before the null check so the favourite view clears along with the book.
            binding.favorite.book = value

            Picasso.get().cancelRequest(binding.bookImage)
            // Clearing the image first keeps a recycled tile from showing the previous book's
            // cover while the new one loads.
            binding.bookImage.setImageDrawable(null)

            if (value == null) {
                return
            }
            var progress = 0.0
            if (value.productType === ContentType.EBOOKS) {
                // Ebook cover width is scaled by the epub aspect ratio, and stored progress is
                // read as millionths: 500000 gives 0.5.
                binding.bookImage.layoutParams.width = (mCoverSide * ebookCoverAspectRatio).toInt()
                progress = booksManager.getPlayProgress(value.bookId) / 1000000.0
            } else {
                binding.bookImage.layoutParams.width = mCoverSide
                // A zero duration divides by 1.0 instead, avoiding division by zero; otherwise
                // 1800 of 3600 gives 0.5.
                val bookDuration = if (value.getDuration() == 0) {
                    1.0
                } else {
                    value.getDuration().toDouble()
                }
                progress = booksManager.getPlayProgress(value.bookId) / bookDuration
            }
            // With a 300px cover and a 66px offset, the guideline sits at 234px.
            binding.guideline.setGuidelineBegin(binding.bookImage.layoutParams.width - mGuideOffset)
            binding.bookTitle.text = value.title

            val authors = value.getAuthorsText(itemView.context)
            if (authors.isEmpty()) {
                binding.authorNameLabel.hide()
            } else {
                binding.authorNameLabel.text = authors
                binding.authorNameLabel.show()
            }

            // At 1.0 or more the book counts as finished; between 0 and 1 the bar shows the
            // truncated percent, so 0.376 gives 37.
            if (progress >= 1) {
                binding.progress.hide()
                binding.finishedBorder.show()
                binding.finishedMarker.show()
            } else if (progress > 0) {
                binding.progress.show()
                binding.progress.progress = (progress * 100).toInt()
                binding.finishedBorder.hide()
                binding.finishedMarker.hide()
            } else {
                binding.progress.hide()
                binding.finishedBorder.hide()
                binding.finishedMarker.hide()
            }

            ImageFinder.instance.findByImageType(value.images, ImageType.SmallSquare)?.let { image ->
                Picasso.get().load(image.url)
                    .fit().centerCrop().into(binding.bookImage)
            }
        }

    init {
        // Both values are read from resources once per holder and reused on every bind.
        mCoverSide = itemView.context.resources.getDimensionPixelSize(R.dimen.catalog_image_side)
        ebookCoverAspectRatio = ResourcesCompat.getFloat(itemView.context.resources, R.dimen.epub_cover_aspect_ratio)
    }
}
