/*
 * Lists the bookmarks of one book and lets the user jump to one or delete it. The book comes from
 * newInstance or is restored from the saved-state bundle as JSON. It is needed before the view
 * model is first used, because the view model factory reads it. The view model's flow fills the
 * adapter while the fragment is resumed. Tapping a bookmark broadcasts a seek command to the
 * player and finishes the host activity. Long-pressing one opens a dialog that asks the view model
 * to delete it.
 */
package com.zenvivex.mirelia.ui.player

import android.content.Intent
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.R
import api.model.Book
import api.model.Bookmark
import app.di.BookmarksAssistedFactory
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class BookmarksFragment : Hilt_BookmarksFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; it is cleared when the view is destroyed.
     */
    var binding: FragmentRecyclerBinding? = null
        private set
    /**
     * Not kept in fragment arguments. It survives recreation only through the bundle written in
     * onSaveInstanceState.
     */
    private var book: Book? = null
    @Inject lateinit var viewModelFactory: BookmarksAssistedFactory
    val adapter: BookmarksAdapter by lazy {
        BookmarksAdapter(
            object : BookmarksAdapter.BookmarkClickListener {
                override fun onBookmarkLongClick(bookmark: Bookmark) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(bookmark.name)
                        .setItems(R.array.remove_bookmark_dialog_items) { _, _ ->
                            viewModel.deleteBookmark(bookmark)
                        }
                    builder.show()
                }

                override fun onBookmarkClick(bookmark: Bookmark) {
                    // If the fragment is not attached to an activity, the tap does nothing.
                    activity?.let {
                        val sec = bookmark.progress
                        // The action and the extra key are both "player.command". The receiver
                        // gets the book as JSON and the bookmark's progress as whole seconds.
                        val seekIntent = Intent("player.command")
                        seekIntent.putExtra("player.command", "player.seek")
                        seekIntent.putExtra(EXTRA_BOOK, book!!.toJson2())
                        seekIntent.putExtra("seconds", sec.toLong())
                        LocalBroadcastManager.getInstance(it).sendBroadcast(seekIntent)
                        // The activity is closed right after the broadcast is sent, which returns
                        // the user to the player.
                        it.finish()
                    }
                }
            })
    }
    /**
     * Created lazily on first access. At that point book must already be set, or the double-bang
     * throws.
     */
    private val viewModel by viewModels<BookmarksViewModel> { BookmarksViewModel.Factory(viewModelFactory, book!!) }
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // A fresh instance already has book from newInstance. After recreation the field is null,
        // so it is read back from the saved state.
        if (book == null) {
            book = savedState?.getString(EXTRA_BOOK)?.let { Book.fromJson(it) }
        }
        // Collecting starts each time the fragment reaches RESUMED and is cancelled when it drops
        // below that. While paused, the adapter is not updated.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.flow.collect {
                    adapter.bookmarks = it
                }
            }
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
        book?.let { outState.putString(EXTRA_BOOK, it.toJson2()) }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores book again if onCreate did not, using the same bundle key.
        if (book == null) {
            book = savedInstanceState?.getString(EXTRA_BOOK)?.let { Book.fromJson(it) }
        }

        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
        binding?.recycleView?.let {
            it.addItemDecoration(DividerItemDecoration(divider))
            it.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // The adapter is attached before loading is requested, so the first emitted list has
            // somewhere to go.
            it.adapter = adapter
        }

        // Asks the view model to fetch the bookmarks. The results arrive through the flow
        // collected in onCreate.
        viewModel.loadBookmarks()
    }

    companion object {
        private const val EXTRA_BOOK = "book"

        fun newInstance(book: Book) = BookmarksFragment().apply {
            // Sets the field directly on the new instance rather than passing it in a Bundle.
            this.book = book
        }
    }
}
