/*
 * Binds a genre to a text row showing its name and its book count as a decimal string.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.databinding.ItemTextListBinding

import api.model.Genre

class GenreViewHolder(private val binding: ItemTextListBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    fun setup(genre: Genre) {
        binding.labelTitle.text = genre.name
        binding.labelCount.text = genre.booksNumber.toString()
    }
}
