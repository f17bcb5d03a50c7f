/*
 * Binds a genre to a tile showing its name and icon, and passes clicks on the whole item to an
 * optional listener.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.databinding.ItemGenreBinding
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.shared.ImageType
import com.squareup.picasso.Picasso

import api.model.Genre

import listeners.GenreClickListener

class GenreRichViewHolder(private val binding: ItemGenreBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    private var mGenre: Genre? = null
    var onGenreClickListener: GenreClickListener? = null

    init {
        // Set once; it reads mGenre at click time, so it follows the latest setup and does nothing
        // before the first setup or without a listener.
        itemView.setOnClickListener {
            mGenre?.let { onGenreClickListener?.onGenreClick(it) }
        }
    }

    fun setup(genre: Genre) {
        this.mGenre = genre

        binding.labelTitle.text = genre.name

        // Cancelling first stops a load started for an earlier genre from landing in this recycled
        // view.
        Picasso.get().cancelRequest(binding.imageView)
        val image = ImageFinder.instance.findByImageType(
            genre.images, ImageType.Icon
        )
        image?.let { Picasso.get().load(it.url).fit().centerCrop().into(binding.imageView) }
    }
}
