/*
 * Hosts a horizontal list of collections and sets up its layout manager and left spacing once,
 * when the holder is created.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LayoutCollectionsBinding
import com.zenvivex.mirelia.ui.decorations.LeftSpaceItemDecoration

class CollectionsViewHolder(
    // Holds the RecyclerView with a horizontal layout manager for collections
    val binding: LayoutCollectionsBinding
) : StatefulViewHolder(binding.root) {

    override val layoutManager: LinearLayoutManager = LinearLayoutManager(
        itemView.context, LinearLayoutManager.HORIZONTAL, false
    )

    init {
        binding.recentCollections.layoutManager = layoutManager
        // The decoration is added only in init, because adding it on every bind would stack
        // another spacing decoration each time.
        binding.recentCollections.addItemDecoration(
            LeftSpaceItemDecoration(
                itemView.context.resources.getDimensionPixelSize(R.dimen.collections_spacing)
            )
        )
    }
}
