/*
 * Binds one collection to a horizontal list item: its name, a cover image built from up to four
 * book thumbnails, and a width chosen by content type. Assigning collection does all of this
 * binding in its setter. The click listener reads the current collection when tapped.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemHorizontalCollectionBinding
import com.zenvivex.mirelia.infrastructure.adapters.RecentCollectionsAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.shared.ImageType

import api.model.BookCollection

class HorizontalCollectionViewHolder(private val binding: ItemHorizontalCollectionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Both widths are read once per holder. The setter uses the audiobook width only for
     * AUDIOBOOKS, so EBOOKS and ANY get the ebook width.
     */
    private val mAudiobookCoverWidth: Int = itemView.context.resources.getDimensionPixelSize(
        R.dimen.horizontal_collection_item_width
    )
    private val mEbookCoverWidth: Int = itemView.context.resources.getDimensionPixelSize(
        R.dimen.horizontal_collection_ebooks_item_width
    )

    fun setOnItemClickListener(onItemClickListener: RecentCollectionsAdapter.OnItemClickListener) {
        itemView.setOnClickListener {
            collection?.let { onItemClickListener.onItemClick(it) }
        }
    }

    var collection: BookCollection? = null
        set(collection) {
            field = collection
            var contentType = collection?.productType ?: ContentType.AUDIOBOOKS
            collection?.also {
                binding.collectionName.text = it.name
                val books = it.books
                if (!books.isNullOrEmpty()) {
                    // The array has one slot per book, but only the first four can be filled. With
                    // 6 books, slots 0 to 3 may hold URLs and slots 4 and 5 stay null, as does the
                    // slot of any book without a SmallSquare image.
                    val imageUrls = arrayOfNulls<String>(books.size)
                    for (i in 0..<books.size.coerceAtMost(4)) {
                        val book = books[i]
                        val image = ImageFinder.instance.findByImageType(
                            book.images, ImageType.SmallSquare
                        )
                        if (image != null) {
                            imageUrls[i] = image.url
                        }
                    }
                    // The last book's type replaces the collection's own type for both the images
                    // and the width.
                    contentType = books.last().productType
                    binding.collectionImage.setImages(contentType, *imageUrls)
                } else {
                    binding.collectionImage.setImages(contentType)
                }
            } ?: run {
                // A null collection falls back to AUDIOBOOKS and leaves the name text as it was.
                binding.collectionImage.setImages(ContentType.AUDIOBOOKS)
            }
            val lp = binding.collectionImage.layoutParams
            lp.width = if (contentType == ContentType.AUDIOBOOKS) mAudiobookCoverWidth else mEbookCoverWidth
            binding.collectionImage.layoutParams = lp
        }
}
