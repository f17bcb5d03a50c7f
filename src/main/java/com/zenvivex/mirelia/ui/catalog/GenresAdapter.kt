/*
 * Shows genres in a RecyclerView, binding each one through GenreRichViewHolder. A tap on a genre
 * asks the Router to open that genre with the adapter's fixed content type. setGenres replaces the
 * backing list and hands the new and previous item counts to the range-change helper.
 */
package com.zenvivex.mirelia.ui.catalog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import api.model.Genre
import com.zenvivex.mirelia.databinding.ItemGenreBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.GenreRichViewHolder
import listeners.GenreClickListener

class GenresAdapter(
    private val router: Router,
    private val productType: ContentType,
) : RecyclerView.Adapter<GenreRichViewHolder>() {

    private var genres: MutableList<Genre> = mutableListOf()

    override fun getItemCount() = genres.size

    override fun getItemId(position: Int): Long {
        return genres[position].id.toLong()
    }

    /**
     * A null argument leaves the current genres in place, but the change is still dispatched with
     * equal old and new counts.
     */
    fun setGenres(genres: List<Genre>?) {
        // The old size is read before clearing, so the helper gets both counts, for example 5 old
        // genres and 3 new ones.
        val oldGenresCount = this.genres.size
        genres?.let {
            this.genres.clear()
            this.genres.addAll(it)
        }
        dispatchRangeChange(0, this.genres.size, oldGenresCount)
    }

    override fun onBindViewHolder(holder: GenreRichViewHolder, position: Int) {
        holder.setup(genres[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreRichViewHolder {
        val binding = ItemGenreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GenreRichViewHolder(binding).apply {
            // The listener is set once for each created holder, so rebinding only changes the
            // genre given to setup.
            onGenreClickListener = GenreClickListener { router.openGenre(it, productType) }
        }
    }

}
