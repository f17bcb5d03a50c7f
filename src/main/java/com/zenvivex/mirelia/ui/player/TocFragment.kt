/*
 * Shows a book's chapter list with start times and, on a tap, tells the player to seek to that
 * chapter and closes the host activity. newInstance writes the book, chapters and current index
 * straight into fields. onSaveInstanceState stores them as JSON strings and an int, and onCreate
 * reads them back only into fields that are still null, so values set by newInstance win over the
 * bundle. onViewCreated builds the list from these fields, so they must be set before the view is
 * made. Each row's click goes through onChapterClick, which sends a local broadcast and then
 * finishes the activity.
 */
package com.zenvivex.mirelia.ui.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import api.model.Chapter
import api.model.ChaptersResponse
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.databinding.ItemChapterBinding
import com.zenvivex.mirelia.infrastructure.utils.DurationFormatter
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration

/**
 * The table of contents tab: the book's chapters with their start times. A tap seeks the player to
 * the chapter and closes the screen.
 */
class TocFragment : Fragment() {
    /**
     * Held only between onCreateView and onDestroyView and null otherwise, which is why every
     * access goes through a safe call.
     */
    private var binding: FragmentRecyclerBinding? = null
    private var book: Book? = null
    private var chapters: ChaptersResponse? = null
    private var currentChapterIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            book = book ?: state.getString(bookKey)?.let { Book.fromJson(it) }
            chapters = chapters ?: state.getString(chaptersKey)?.let { ChaptersResponse.fromJson(it) }
            // Falls back to the current value, 0 unless newInstance set one, when the bundle has
            // no index.
            currentChapterIndex = state.getInt(indexKey, currentChapterIndex)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null book or chapter list is not written, so onCreate later finds no string and leaves
        // that field null.
        book?.let { outState.putString(bookKey, it.toJson2()) }
        chapters?.let { outState.putString(chaptersKey, it.toJson()) }
        outState.putInt(indexKey, currentChapterIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
        binding?.recycleView?.let {
            it.addItemDecoration(DividerItemDecoration(divider))
            it.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // With no chapters the adapter gets an empty list and no rows are shown.
            it.adapter = ChaptersAdapter(chapters?.chapters.orEmpty())
            // Scrolls only to a valid row: with 12 chapters an index of 12 or -1 is skipped, and
            // with no chapters nothing is in range.
            if (currentChapterIndex in 0 until (chapters?.chapterCount ?: 0)) {
                it.scrollToPosition(currentChapterIndex)
            }
        }
    }

    private fun onChapterClick(chapter: Chapter) {
        // A detached fragment has no activity to broadcast from or to close, so the click is
        // dropped.
        val activity = activity ?: return
        // The intent action and the extra key are the same string; the extra's value names the
        // seek command.
        val seekIntent = Intent("player.command")
        seekIntent.putExtra("player.command", "player.seek")
        book?.let { seekIntent.putExtra(bookKey, it.toJson2()) }
        // The chapter start goes out in seconds, so 95000 ms is sent as 95.
        seekIntent.putExtra("seconds", chapter.timecodeMillis / 1000)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(seekIntent)
        activity.finish()
    }

    private inner class ChaptersAdapter(private val items: List<Chapter>) :
        RecyclerView.Adapter<ChapterViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder =
            ChapterViewHolder(ItemChapterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
            val chapter = items[position]
            holder.binding.labelTitle.text = chapter.name
            holder.binding.labelTime.text = DurationFormatter.formatDuration(chapter.timecodeMillis)
            // Every bind sets or clears the selected state, so a reused holder never keeps the
            // highlight of the row it showed before.
            holder.itemView.isSelected = position == currentChapterIndex
            // The listener captures the chapter at bind time, and a reused holder gets a new
            // listener for its new chapter.
            holder.itemView.setOnClickListener { onChapterClick(chapter) }
        }
    }

    private class ChapterViewHolder(val binding: ItemChapterBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val bookKey = "book"
        private const val chaptersKey = "chapters"
        private const val indexKey = "index"

        fun newInstance(book: Book, chapters: ChaptersResponse?, currentChapterIndex: Int) = TocFragment().apply {
            this.book = book
            this.chapters = chapters
            this.currentChapterIndex = currentChapterIndex
        }
    }
}
