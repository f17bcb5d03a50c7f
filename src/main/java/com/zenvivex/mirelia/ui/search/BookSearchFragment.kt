/*
 * Shows book search results in a RecyclerView, with the same layout rules as the author tab: a
 * grid with an orientation-based span on tablets, and a divided linear list on phones. setBooks
 * stores the list and passes it to the adapter once injection has run. Unlike the author tab, it
 * does not report counts itself; onDataLoaded is reached only through the adapter callback set in
 * onCreate. That callback hides the progress, shows "nothing found" for zero items and sends the
 * "load" event. onViewCreated applies the stored list again, so results delivered before the view
 * exists still appear.
 */
package com.zenvivex.mirelia.ui.search

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentSearchItemBinding
import com.zenvivex.mirelia.infrastructure.adapters.BookSearchAdapter
import com.zenvivex.mirelia.infrastructure.adapters.DataLoadListener
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import api.model.Author
import api.model.Book

/**
 * Books Search result fragment.
 *
 */
@AndroidEntryPoint
class BookSearchFragment : Hilt_BookSearchFragment(), DataLoadListener {
  /**
   * Cleared in onDestroyView; all view access goes through safe calls.
   */
  private var binding: FragmentSearchItemBinding? = null
  @Inject
  lateinit var router: Router
  @Inject
  lateinit var booksManager: BooksManager
  /**
   * Lazy, so the adapter is built with router and booksManager only after they are injected.
   */
  private val adapter by lazy {
    BookSearchAdapter(router, booksManager)
  }
  /**
   * null means no results yet; an empty list means nothing was found.
   */
  private var books: List<Book>? = null

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    if (resources.getBoolean(R.bool.is_tablet)) {
      val rv = binding?.searchRecycleView?.recyclerView
      rv?.layoutManager = createLayoutManager(newConfig)
      // Rebinds the whole item range after the layout manager is swapped.
      adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    searchType = "search_books"
    // The callback is set before setData, so a load triggered by the data can report back here.
    adapter.adapterCallback = this
    // Applies a list that arrived before onCreate.
    adapter.setData(books)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    binding = FragmentSearchItemBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDataLoaded(itemsCount: Int) {
    // Loads reported while there is no view change no UI and send no event.
    if (view == null) {
      return
    }

    binding?.searchRecycleView?.hideProgress()
    // The empty state is hidden first and shown again only for zero items, so a non-empty result
    // always clears it.
    binding?.searchRecycleView?.hideEmptyState()
    if (itemsCount == 0) {
      binding?.searchRecycleView?.showEmptyState(R.string.nothing_found, R.drawable.search_empty, 0)
    }

    sendEvent("load", itemsCount)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * Shares the empty state's text and image, but shows the error state.
   */
  fun onErrorLoad() {
    binding?.searchRecycleView?.showErrorState(R.string.nothing_found, R.drawable.search_empty, 0)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val rv = binding?.searchRecycleView?.recyclerView
    rv?.layoutManager = createLayoutManager(resources.configuration)
    rv?.setHasFixedSize(true)

    if (!resources.getBoolean(R.bool.is_tablet)) {
      val decoration = DividerItemDecoration(
        ResourcesCompat.getDrawable(
          resources,
          R.drawable.divider,
          null,
        ),
      )
      rv?.addItemDecoration(decoration)
    }

    rv?.adapter = adapter
    // Binds any list that was stored while there was no view.
    adapter.setData(books)

    binding?.searchRecycleView?.showEmptyMessage("", R.drawable.search_empty, 0)

    if (getItemsCount() > 0) {
      binding?.searchRecycleView?.hideProgress()
      binding?.searchRecycleView?.hideEmptyState()
    } else {
      // A null list leaves the progress showing; a delivered empty list shows "nothing found".
      if (books != null) {
        binding?.searchRecycleView?.showEmptyState(R.string.nothing_found, R.drawable.search_empty, 0)
      }
    }
  }

  override fun setActive(isActive: Boolean) {
    super.setActive(isActive)

    if (isActive) {
      // Reports 0 when no results have arrived yet.
      sendEvent("screen", books?.size ?: 0)
    }
  }

  override fun setBooks(books: List<Book>?) {
    this.books = books

    // Before injection the adapter cannot be built, so only the field is updated and onViewCreated
    // or onCreate applies it later.
    if (this::router.isInitialized) {
      adapter.setData(this.books)
    }
  }

  /**
   * The book tab has no use for author results.
   */
  override fun setPersons(persons: List<Author>?) {
    // ignore
  }

  override fun getItemsCount(): Int {
    // Reflects the adapter's contents, not the books field.
    return adapter.itemCount
  }

  private fun createLayoutManager(config: Configuration): RecyclerView.LayoutManager {
    return if (resources.getBoolean(R.bool.is_tablet)) {
      // The grid span comes from the configuration passed in, which is newConfig during a
      // configuration change.
      GridLayoutManager(context, Utils.getOrientationCode(config), GridLayoutManager.VERTICAL, false)
    } else {
      LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
  }
}
