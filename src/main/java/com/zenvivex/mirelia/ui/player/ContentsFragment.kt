/*
 * Hosts a two-tab pager for a book, with the table of contents on the first tab and the book's
 * bookmarks on the second. The book, chapters and current index live in plain fields set by
 * newInstance. They are written to the saved state bundle and read back in both onCreate and
 * onViewCreated, before the pager's pages are built from them.
 */
package com.zenvivex.mirelia.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import api.model.Book
import api.model.ChaptersResponse
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentPagerBinding
import com.google.android.material.tabs.TabLayoutMediator

class ContentsFragment : Fragment() {
    private var binding: FragmentPagerBinding? = null
    private var book: Book? = null
    private var chapters: ChaptersResponse? = null
    private var currentChapterIndex: Int = 0

    /**
     * Fields that are already set win over the bundle for book and chapters, but the index is
     * taken from the bundle whenever one is given, and getInt yields 0 if the key is absent.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        book = book ?: savedInstanceState?.let {
            val strBook = it.getString(bookKey)
            if (strBook != null) Book.fromJson(strBook) else null
        }
        chapters = chapters ?: savedInstanceState?.let {
            val strContents = it.getString(chaptersKey)
            if (strContents != null) ChaptersResponse.fromJson(strContents) else null
        }
        currentChapterIndex = savedInstanceState?.getInt(indexKey) ?: currentChapterIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The binding is dropped along with the view; onCreateView inflates a new one the next
        // time a view is created.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        chapters?.let {
            outState.putString(chaptersKey, it.toJson())
        }
        book?.let {
            outState.putString(bookKey, it.toJson2())
        }
        outState.putInt(indexKey, currentChapterIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        restoreState(savedInstanceState)

        // Both pages force-unwrap book, so a book must be present by the time a page is created.
        binding?.pager?.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> TocFragment.newInstance(book!!, chapters, currentChapterIndex)
                    1 -> BookmarksFragment.newInstance(book!!)
                    else -> throw RuntimeException("Unsupported type")
                }
            }
        }

        // Tab titles are looked up by position, so the contents_tabs array needs at least the two
        // entries the adapter reports.
        TabLayoutMediator(binding!!.tabLayout, binding!!.pager) { tab, position ->
            tab.text = resources.getStringArray(R.array.contents_tabs)[position]
        }.attach()
    }

    companion object {
        private const val bookKey = "book"
        private const val chaptersKey = "chapters"
        private const val indexKey = "index"

        fun newInstance(chapters: ChaptersResponse?, book: Book, currentChapterIndex: Int):
                ContentsFragment {
            // The values go into fields rather than fragment arguments, so they survive recreation
            // only through onSaveInstanceState.
            return ContentsFragment().apply {
                this.chapters = chapters
                this.book = book
                this.currentChapterIndex = currentChapterIndex
            }
        }
    }
}
