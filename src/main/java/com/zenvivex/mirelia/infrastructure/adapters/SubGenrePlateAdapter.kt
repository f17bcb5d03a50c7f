/*
 * Backs a list view with genres, where each row is a plate inflated from its binding. The plate is
 * filled by a holder built with the router, product type, books manager and click listener.
 * Holders are stored in row tags, so recycled rows reuse them and only rebind the genre.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.model.Genre
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.ItemGenreBooksPlateBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.ui.viewholders.SubGenrePlateHolder
import listeners.OnBookClickListener
import java.util.ArrayList

class SubGenrePlateAdapter(
    private val router: Router,
    private val columns: Int,
    private val productType: ContentType,
    private val booksManager: BooksManager,
    private val onBookClickListener: OnBookClickListener
) : ItemListAdapter() {
    private val items: MutableList<Genre> = ArrayList()

    override fun getItems() = items

    override fun setItems(list: List<Genre>?) {
        // A null list leaves the contents unchanged. Otherwise the contents are replaced, with one
        // notify after the clear and another after the refill.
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
        // The id is the genre id as Long.
        return items[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A local copy, so the newly inflated root can be returned when no row was passed in.
        var _convertView: View? = convertView
        // A recycled row's tag must hold a SubGenrePlateHolder, which is true for rows created
        // here.
        val viewHolder = if (_convertView == null) {
            val child = ItemGenreBooksPlateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            _convertView = child.root
            SubGenrePlateHolder(child, booksManager, productType, onBookClickListener, router).also {
                _convertView.tag = it
            }
        } else (_convertView.tag as SubGenrePlateHolder)
        // New and reused rows are both rebound to the genre at this position.
        viewHolder.setGenre(getItem(position))
        return _convertView
    }

}
