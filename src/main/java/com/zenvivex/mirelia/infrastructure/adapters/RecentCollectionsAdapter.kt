/*
 * Shows a horizontal row of BookCollection items, with an optional last entry standing for the
 * collections not shown. setCollections replaces the list and passes the old and new sizes to
 * dispatchRangeChange. Each holder forwards clicks to onItemClickListener, and a click on the
 * extra entry, found only by VIEW_ALL_ID, is swapped for a collection built from productType.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.BookCollection
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ItemHorizontalCollectionBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.viewholders.HorizontalCollectionViewHolder

class RecentCollectionsAdapter(
    private val productType: ContentType,
    private val context: Context
) : RecyclerView.Adapter<HorizontalCollectionViewHolder>() {

    private val items: MutableList<BookCollection> = ArrayList()

    var onItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(collection: BookCollection)
    }

    override fun getItemCount(): Int = items.size

    /**
     * If newItems is null or empty, the old list is kept, but dispatchRangeChange is still called
     * with equal old and new counts.
     */
    fun setCollections(newItems: List<BookCollection>?, totalCollections: Int) {
        val itemCountBefore = itemCount
        if (!newItems.isNullOrEmpty()) {
            items.clear()
            items.addAll(newItems)
            // Append a trailing "view all" entry when not every collection is shown
            if (totalCollections > newItems.size) {
                val collection =
                    BookCollection.createWithIdAndName(
                        VIEW_ALL_ID, context.resources.getQuantityString(
                            R.plurals.collections, totalCollections, totalCollections
                        )
                    )
                items.add(collection)
            }
        }
        // itemCountBefore is read before the list is changed so that both the old and the new size
        // reach dispatchRangeChange.
        dispatchRangeChange(0, itemCount, itemCountBefore)
    }

    override fun onBindViewHolder(viewHolder: HorizontalCollectionViewHolder, i: Int) {
        viewHolder.collection = items[i]
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): HorizontalCollectionViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val binding = ItemHorizontalCollectionBinding.inflate(layoutInflater, viewGroup, false)
        val viewHolder = HorizontalCollectionViewHolder(binding)
        // The listener is attached once, when the holder is created, rather than on each bind.
        viewHolder.setOnItemClickListener { collection: BookCollection ->
            if (collection.id == VIEW_ALL_ID) {
                onItemClickListener?.onItemClick(BookCollection.createWithProductType(productType))
            } else {
                onItemClickListener?.onItemClick(collection)
            }
        }
        return viewHolder
    }

    companion object {
        /**
         * A real collection with this id would also be treated as the extra entry.
         */
        private const val VIEW_ALL_ID = -1
    }
}
