/*
 * Backs a list view with an in-memory list of genres. Each row is inflated from a text-list
 * binding and filled by a holder kept in the row's tag, so recycled rows skip inflation.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.model.Genre
import com.zenvivex.mirelia.databinding.ItemTextListBinding
import com.zenvivex.mirelia.ui.viewholders.GenreViewHolder
import java.util.ArrayList

/**
 * Adapter showing genres as a text list
 */
class GenreAdapter(private val pageSize: Int) : ItemListAdapter() {
    private val items: MutableList<Genre> = ArrayList()

    override fun getItems() = items

    /**
     * A null list is ignored and keeps the current items. Otherwise the contents are replaced, and
     * the view is notified both after clearing and after refilling.
     */
    override fun setItems(list: List<Genre>?) {
        if (list != null) {
            items.clear()
            notifyDataSetChanged()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Genre {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The row id is the genre's id widened to Long.
        return items[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item: Genre = getItem(position)
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the holder in the tag is reused, which assumes
        // every recycled row was built here.
        val (view, holder) = if (convertView == null) {
            val binding = ItemTextListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            binding.root to GenreViewHolder(binding).also {
                binding.root.tag = it
            }
        } else convertView to (convertView.tag as GenreViewHolder)
        holder.setup(item)
        return view
    }
}
