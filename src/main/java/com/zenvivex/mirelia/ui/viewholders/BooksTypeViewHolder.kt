/*
 * Binds a header row that shows a books label and a sort button whose visibility is fixed when the
 * holder is built.
 */
package com.zenvivex.mirelia.ui.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.databinding.LayoutBooksTypeHeaderBinding

class BooksTypeViewHolder(private val binding: LayoutBooksTypeHeaderBinding, sortButtonVisibility: Int) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Set once here, so later calls to setBooksLabel never change it.
        binding.sortButton.visibility = sortButtonVisibility
    }

    fun setBooksLabel(label: String?) {
        binding.booksLabel.text = label
    }

    fun setOnSortButtonClickListener(listener: View.OnClickListener?) {
        binding.sortButton.setOnClickListener(listener)
    }
}
