package com.zenvivex.mirelia.infrastructure.utils

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import api.model.Book

/**
 * DiffUtil callback for Book lists: the id decides identity, and equals decides whether a row that
 * stayed must be rebound.
 */
object BookComparator : DiffUtil.ItemCallback<Book>() {
    override fun areItemsTheSame(
        oldItem: Book,
        newItem: Book,
    ): Boolean = oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: Book,
        newItem: Book,
    ): Boolean = oldItem == newItem
}
