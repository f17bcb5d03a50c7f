/*
 * Same scheme for BookCollection: a matching id means the same item, and any difference under
 * equals triggers a rebind of that row.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import api.model.BookCollection

object CollectionComparator : DiffUtil.ItemCallback<BookCollection>() {
    override fun areItemsTheSame(oldItem: BookCollection, newItem: BookCollection): Boolean = oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BookCollection, newItem: BookCollection): Boolean = oldItem == newItem
}
