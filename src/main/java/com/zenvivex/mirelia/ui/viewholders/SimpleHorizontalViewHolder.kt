/*
 * Shows a titled horizontal list, swapping in an empty label when the list has no items. The init
 * block installs a horizontal layout manager and left-spacing decoration once. Each adapter swap
 * moves one shared data observer from the old adapter to the new one. The observer reacts only to
 * full data-set change notifications, so a newly set adapter shows no visibility change until it
 * notifies. setTotalCount controls the "all books" label on its own and does not touch list
 * visibility.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LayoutHorizontalBooksListBinding
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import com.zenvivex.mirelia.ui.decorations.LeftSpaceItemDecoration

class SimpleHorizontalViewHolder(val binding: LayoutHorizontalBooksListBinding, title: String?) :
        StatefulViewHolder(binding.root) {

    override val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
        get() = binding.recyclerView.adapter
        set(value) {
            // Setting the same adapter again returns early, so the observer is never unregistered
            // and re-registered on an unchanged adapter.
            if (binding.recyclerView.adapter == value) {
                return
            }
            // Detach from the outgoing adapter first so its later notifications can no longer
            // toggle this row's views.
            binding.recyclerView.adapter?.unregisterAdapterDataObserver(observer)
            binding.recyclerView.adapter = value
            value?.registerAdapterDataObserver(observer)
        }

    var title: String?
        get() = binding.titleLabel.text as String?
        set(title) {
            binding.titleLabel.text = title
        }

    // Shows the empty label instead of the list when the adapter has no items
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            if (binding.recyclerView.adapter?.itemCount == 0) {
                binding.recyclerView.hide()
                binding.emptyLabel.show()
            } else {
                binding.recyclerView.show()
                binding.emptyLabel.hide()
            }
        }
    }

    init {
        this.title = title

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(
                LeftSpaceItemDecoration(itemView.context.resources.getDimensionPixelSize(R.dimen.book_plates_spacing))
        )
    }

    /**
     * Any positive count shows the label; zero or a negative count hides it and clears its text.
     */
    fun setTotalCount(totalCount: Int) {
        if (totalCount > 0) {
            binding.showAllLabel.text = itemView.context.getText(R.string.all_books)
            binding.showAllLabel.show()
        } else {
            binding.showAllLabel.hide()
            binding.showAllLabel.text = null
        }
    }
}
