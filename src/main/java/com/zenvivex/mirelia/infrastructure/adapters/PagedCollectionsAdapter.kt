/*
 * Shows paged BookCollection items as rows, each bound through a CollectionViewHolder, with taps
 * sent to the router. Loading and change detection come from the PagingDataAdapter base, using the
 * diff callback the caller supplies.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import api.model.BookCollection
import com.zenvivex.mirelia.databinding.ItemCollectionBinding
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.ui.viewholders.CollectionViewHolder

class PagedCollectionsAdapter(
    private val router: Router,
    diffCallback: DiffUtil.ItemCallback<BookCollection>
) : PagingDataAdapter<BookCollection, CollectionViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // getItem gives null for a placeholder not yet loaded, so that row is not set up and gets
        // no new click listener.
        val item = getItem(position) ?: return
        holder.setup(item)
        // The listener is set again on each bind so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            router.openCollection(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val binding = ItemCollectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CollectionViewHolder(binding)
    }
}
