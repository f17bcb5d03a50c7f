/*
 * Binds one book collection to a card with an uppercased name, an optional HTML description and up
 * to five cover thumbnails. The thumbnail views are looked up once by resource name. Each setup
 * call shows, loads and reshapes the views that have a book and hides the rest. Image loading and
 * card shape changes are queued on each view, so they run after setup returns.
 */
package com.zenvivex.mirelia.ui.viewholders

import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemCollectionBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import api.model.BookCollection
import com.zenvivex.mirelia.shared.ImageType
import com.squareup.picasso.Picasso

import java.util.Locale

class CollectionViewHolder(private val binding: ItemCollectionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Views named image_0 to image_4 are resolved by identifier, so each of the five must exist in
     * the inflated layout.
     */
    private val imageViews: List<ImageView> = (0..4).map {
        val imageViewId = itemView.context.resources.getIdentifier(
            "image_$it", "id", itemView.context.packageName
        )
        itemView.findViewById(imageViewId)
    }

    // Ebook cover aspect ratio, applied to the cards that show ebook covers
    private val ebookCoverAspectRatio: Float

    init {
        ebookCoverAspectRatio = ResourcesCompat.getFloat(
            itemView.context.resources,
            R.dimen.epub_cover_aspect_ratio
        )
    }

    fun setup(collection: BookCollection) {
        binding.collectionName.text = collection.name?.uppercase(Locale.getDefault())

        val htmlContent: String? = collection.description?.trim()
        // A description holding only whitespace is empty after trim, so the view is hidden instead
        // of showing a blank block.
        if (!htmlContent.isNullOrEmpty()) {
            binding.collectionDescription.text = HtmlCompat.fromHtml(
                htmlContent, HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.collectionDescription.show()
        } else {
            // Clearing the text keeps a recycled holder from carrying over the previous
            // collection's description.
            binding.collectionDescription.text = null
            binding.collectionDescription.hide()
        }

        val books = collection.books ?: emptyList()
        // Every book up to the fifth is shown: with 3 books indices 0 to 2 get images, and with 6
        // or more books all five views are filled.
        imageViews.forEachIndexed { index, imageView ->
            if (index < books.size) {
                imageView.show()
                val book = books[index]
                imageView.post {
                    val image = ImageFinder.instance.findByImageType(book.images, ImageType.SmallSquare)
                    image?.url?.let { Picasso.get().load(it).fit().centerCrop().into(imageView) }
                    // Each image view must sit directly inside a CardView, or this cast throws.
                    val cardView = imageView.parent as CardView
                    val lp = cardView.layoutParams as ConstraintLayout.LayoutParams
                    // The when has no else branch, so these cases cover every ContentType. Ebook
                    // cards take their ratio from resources, and the others become square.
                    lp.dimensionRatio = when (book.productType) {
                        ContentType.EBOOKS -> ebookCoverAspectRatio.toString()
                        ContentType.AUDIOBOOKS, ContentType.ANY -> "1:1"
                    }
                    cardView.layoutParams = lp
                }
            } else {
                imageView.hide()
            }
        }
    }
}
