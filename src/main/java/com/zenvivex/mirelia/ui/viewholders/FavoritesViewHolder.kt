/*
 * Hosts a horizontal favorites list with left spacing set once at creation; the adapter is
 * supplied from outside through setAdapter.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LayoutFavoritesBinding
import com.zenvivex.mirelia.ui.decorations.LeftSpaceItemDecoration

class FavoritesViewHolder(private val binding: LayoutFavoritesBinding) : StatefulViewHolder(
    binding.root
) {

    /**
     * This also overrides the layoutManager property declared by StatefulViewHolder.
     */
    override val layoutManager: LinearLayoutManager = LinearLayoutManager(
        itemView.context, LinearLayoutManager.HORIZONTAL, false
    )

    init {
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(
            LeftSpaceItemDecoration(
                itemView.context.resources.getDimensionPixelSize(R.dimen.collections_spacing)
            )
        )
    }

    /**
     * Passing null detaches the current adapter from the list.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>?) {
        binding.recyclerView.adapter = adapter
    }
}
