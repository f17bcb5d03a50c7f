/*
 * Binds one author row: avatar, name, book count and a horizontal strip of that author's books.
 * The strip's layout manager, spacing and adapter are set up once in init. Each time author is
 * set, the labels are refreshed, the books go to the strip adapter and the avatar load restarts.
 * Tapping the row reports whichever author is bound at tap time.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Author
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemAuthorBinding
import com.zenvivex.mirelia.infrastructure.adapters.BooksPlateAdapter
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.decorations.LeftSpaceItemDecoration
import listeners.OnAuthorClickListener
import listeners.OnBookClickListener
import com.squareup.picasso.Picasso

class AuthorViewHolder(
    private val binding: ItemAuthorBinding,
    booksManager: BooksManager,
    onAuthorClickListener: OnAuthorClickListener,
    onBookClickListener: OnBookClickListener?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * onBookClickListener must be non-null here, or construction throws a NullPointerException.
     */
    private val adapter: BooksPlateAdapter = BooksPlateAdapter(onBookClickListener!!, booksManager)

    var author: Author? = null
        set(value) {
            field = value

            Picasso.get().cancelRequest(binding.authorAvatarImage)
            // The placeholder is set before the null check, so a cleared row shows the default
            // avatar rather than the previous author's.
            binding.authorAvatarImage.setImageResource(R.drawable.person)

            if (value == null) {
                return
            }

            itemView.tag = value
            // Non-empty name parts are stacked on separate lines: first "Anna" with a null last
            // name gives "Anna", and both present gives "Anna\nSmith".
            binding.authorNameLabel.text =
                arrayOf(value.firstName, value.lastName).filter { !it.isNullOrEmpty() }.joinToString("\n")

            // bookCount selects the plural form and is also the number formatted into it.
            binding.numberOfBooksLabel.text = itemView.context.resources.getQuantityString(
                R.plurals.books,
                value.bookCount,
                value.bookCount
            )

            adapter.setBooks(value.books, true)
            ImageFinder.instance.findByImageType(value.images, ImageType.SmallSquare)?.let { image ->
                image.url?.let {
                    Picasso.get().load(
                        it
                    )
                        .placeholder(R.drawable.person)
                        .error(R.drawable.person)
                        .noFade()
                        .fit().centerInside().into(binding.authorAvatarImage)
                }
            }
        }

    init {
        itemView.setOnClickListener { v ->
            author?.let {
                onAuthorClickListener.onAuthorClick(it)
            }
        }

        // books plate
        val booksPlate: RecyclerView = itemView.findViewById(R.id.books_plate)
        booksPlate.layoutManager = LinearLayoutManager(
            itemView.context, RecyclerView.HORIZONTAL, false
        )
        val horizontalOffsetPixels = itemView.context.resources.getDimensionPixelSize(
            R.dimen.book_plates_spacing
        )
        // Adds a left gap of book_plates_spacing pixels to items in the strip.
        booksPlate.addItemDecoration(LeftSpaceItemDecoration(horizontalOffsetPixels))
        booksPlate.adapter = adapter
    }
}
