/*
 * Shows author search results in a RecyclerView. setPersons stores the list, passes it to the
 * adapter once injection has run, and reports the count to onDataLoaded. onDataLoaded switches
 * between progress, empty and content states and sends a "load" event. The list is kept in a field
 * so that one delivered before the view exists is applied again in onViewCreated. Tablets get a
 * grid whose span comes from Utils.getOrientationCode and is rebuilt on configuration change;
 * phones get a linear list with dividers.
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
import com.zenvivex.mirelia.infrastructure.adapters.AuthorSearchAdapter
import com.zenvivex.mirelia.infrastructure.adapters.DataLoadListener
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import api.model.Author
import api.model.Book
import network.NetworkHelper

/**
 * Authors search result fragment.
 *
 */
@AndroidEntryPoint
class AuthorSearchFragment : Hilt_AuthorSearchFragment(), DataLoadListener {
  /**
   * Non-null only between onCreateView and onDestroyView, so every view access uses safe calls.
   */
  private var binding: FragmentSearchItemBinding? = null
  @Inject
  lateinit var router: Router
  @Inject
  lateinit var networkHelper: NetworkHelper
  @Inject
  lateinit var booksManager: BooksManager
  /**
   * Lazy, so the adapter is built only after the injected fields it takes are set; creating it
   * earlier would fail on lateinit access.
   */
  private val adapter by lazy { AuthorSearchAdapter(router, networkHelper, booksManager) }
  /**
   * null means no results have arrived yet. An empty list means the search found nothing, and
   * onViewCreated shows different states for the two.
   */
  private var persons: List<Author>? = null

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // Phones keep the linear layout, so only tablets need a new span count.
    if (resources.getBoolean(R.bool.is_tablet)) {
      val rv = binding?.searchRecycleView?.recyclerView
      rv?.layoutManager = createLayoutManager(newConfig)
      // Passes the full range, 0 to itemCount, so existing items are laid out again in the new
      // grid.
      adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The adapter reports finished loads back through onDataLoaded.
    adapter.adapterCallback = this
    searchType = "search_person"
    // A list set before onCreate is applied again here. view is still null at this point, so
    // onDataLoaded returns before touching the UI or sending an event.
    persons?.let { setPersons(it) }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentSearchItemBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDataLoaded(itemsCount: Int) {
    // setPersons can run before the view exists; in that case nothing is shown and no "load" event
    // is sent.
    if (view == null) {
      return
    }

    binding?.searchRecycleView?.hideProgress()
    if (itemsCount == 0) {
      binding?.searchRecycleView?.showEmptyState(R.string.nothing_found, R.drawable.search_empty, 0)
    } else {
      binding?.searchRecycleView?.hideEmptyState()
    }

    sendEvent("load", itemsCount)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * Uses the same text and image as the empty state, but through the error state.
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
    // Applies any list that arrived while there was no view.
    adapter.setData(persons)

    binding?.searchRecycleView?.showEmptyMessage("", R.drawable.search_empty, 0)

    // With persons still null, the progress stays visible. Only an empty list that has actually
    // been delivered shows "nothing found".
    if (getItemsCount() > 0) {
      binding?.searchRecycleView?.hideProgress()
      binding?.searchRecycleView?.hideEmptyState()
    } else {
      if (persons != null) {
        binding?.searchRecycleView?.showEmptyState(R.string.nothing_found, R.drawable.search_empty, 0)
      }
    }
  }

  override fun setActive(isActive: Boolean) {
    super.setActive(isActive)

    if (isActive) {
      // A tab that has not received results yet reports 0 items.
      sendEvent("screen", persons?.size ?: 0)
    }
  }

  /**
   * The author tab has no use for book results.
   */
  override fun setBooks(books: List<Book>?) {
  }

  override fun setPersons(persons: List<Author>?) {
    this.persons = persons

    // An initialized router means injection has run, so the lazy adapter can be built. Before
    // that, the list is only stored.
    if (this::router.isInitialized) {
      adapter.setData(this.persons)
    }

    // Called even when the adapter was skipped; a null list counts as 0 items.
    onDataLoaded(this.persons?.size ?: 0)
  }

  private fun createLayoutManager(config: Configuration): RecyclerView.LayoutManager {
    return if (resources.getBoolean(R.bool.is_tablet)) {
      // The span count comes from the given configuration, not from the current resources.
      GridLayoutManager(context, Utils.getOrientationCode(config), GridLayoutManager.VERTICAL, false)
    } else {
      LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
  }

  override fun getItemsCount(): Int {
    // Counts what the adapter holds, which can lag behind persons until setData has been applied.
    return adapter.itemCount
  }
}
