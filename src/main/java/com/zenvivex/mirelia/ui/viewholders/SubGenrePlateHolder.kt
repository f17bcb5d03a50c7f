/*
 * Shows one genre as its name above a horizontal strip of its books. The init block builds the
 * strip and its BooksPlateAdapter once per holder, while setGenre runs on each bind to replace the
 * stored genre, the title and the adapter's books. The "all books" click reads the stored genre
 * when the tap happens, so it always opens whatever setGenre stored last, together with the
 * product type fixed at construction.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Genre
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemGenreBooksPlateBinding
import com.zenvivex.mirelia.infrastructure.adapters.BooksPlateAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.ui.decorations.LeftSpaceItemDecoration
import listeners.OnBookClickListener
import android.widget.TextView

class SubGenrePlateHolder(
    private val binding: ItemGenreBooksPlateBinding,
    booksManager: BooksManager,
    private val productType: BookCategory,
    onBookClickListener: OnBookClickListener,
    private val router: Router
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * One adapter lives for the holder's lifetime; binds only replace its books and never recreate
     * it.
     */
    private val mAdapterGenreBooks = BooksPlateAdapter(onBookClickListener, booksManager)
    private var mGenre: Genre? = null

    init {

        val booksPlate = itemView.findViewById<RecyclerView>(R.id.books_plate)
        val context = itemView.context

        booksPlate.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        booksPlate.adapter = mAdapterGenreBooks
        booksPlate.addItemDecoration(LeftSpaceItemDecoration(context))

        itemView.findViewById<TextView>(R.id.all_books).setOnClickListener {
            // Before any setGenre call, or after setGenre(null), a tap does nothing.
            val genre = mGenre ?: return@setOnClickListener
            router.openGenre(genre, productType)
        }
    }

    fun setGenre(genre: Genre?) {
        mGenre = genre

        binding.genreName.text = genre?.name
        // A null genre clears the title and passes null books to the adapter.
        mAdapterGenreBooks.setBooks(genre?.books, true)
    }
}
