/*
 * Shows one bookmark as its name and a formatted time derived from its progress.
 */
package com.zenvivex.mirelia.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import api.model.Bookmark
import com.zenvivex.mirelia.databinding.ItemChapterBinding
import com.zenvivex.mirelia.infrastructure.utils.DurationFormatter

class BookmarkViewHolder(private val binding: ItemChapterBinding) : RecyclerView.ViewHolder(binding.root) {
    var bookmark: Bookmark? = null
        set(value) {
            field = value
            binding.labelTitle.text = value?.name
            // Progress is multiplied by 1000 and truncated to Long before formatting, so 12.5
            // becomes 12500; a null bookmark or progress formats as 0.
            binding.labelTime.text = DurationFormatter.formatDuration((value?.progress ?: 0.0).times(1000).toLong())
        }
}
