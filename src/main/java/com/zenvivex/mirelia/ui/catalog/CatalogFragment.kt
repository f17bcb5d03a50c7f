/*
 * Shows the genres of one content type as a grid inside a stateful recycler view with
 * pull-to-refresh. The fragment collects the view model's genre flow while it is resumed. Each
 * emission goes through fillGenres, which updates the empty state, stops the refresh spinner,
 * hands the list to the adapter and sends a tracking event. A swipe calls loadGenres on the view
 * model, and the grid updates on the flow's next emission.
 */
package com.zenvivex.mirelia.ui.catalog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerViewBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.ui.decorations.GridSpaceItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import app.di.CatalogViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import api.model.Genre
import tracking.TrackedScreen

/**
 * Catalog grid of genres for one content type; productType is set through create(), saved in
 * onSaveInstanceState, and defaults to audiobooks.
 */
@AndroidEntryPoint
class CatalogFragment : Hilt_CatalogFragment(),
  SwipeRefreshLayout.OnRefreshListener, TrackedScreen {

  @Inject
  lateinit var viewModelFactory: CatalogViewModelFactory
  @Inject
  lateinit var router: Router
  @Inject
  lateinit var trackingUtils: TrackingUtils

  /**
   * Non-null only between onCreateView and onDestroyView; every use goes through safe calls, so a
   * call made while no view exists is skipped.
   */
  var binding: FragmentRecyclerViewBinding? = null
    private set
  /**
   * Set by create() or restored in onCreate. It must hold its final value before viewModel or
   * adapter is first read, because each of them reads it only once.
   */
  private var productType: ContentType = ContentType.AUDIOBOOKS

  /**
   * Built lazily on first access, which happens inside the collector started in onCreate, after
   * productType has been restored.
   */
  private val viewModel: CatalogViewModel by viewModels {
    CatalogViewModel.Factory(viewModelFactory, productType)
  }

  /**
   * First read in onViewCreated, after onCreate has restored productType.
   */
  private val adapter: GenresAdapter by lazy {
    GenresAdapter(router, productType)
  }

  override fun onRefresh() {
    viewModel.loadGenres()
  }

  /**
   * Picks 5 columns only for a tablet in landscape and 3 otherwise, so a phone in landscape still
   * gets 3.
   */
  private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {
    val spanCount =
      if (resources.getBoolean(R.bool.is_tablet) &&
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
      ) 5 else 3
    return GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
  }

  /**
   * Runs for each flow emission. An empty list shows the nothing-found text and image, and a
   * non-empty list hides them. The tracking count is the size of the parent manager's back stack.
   */
  private fun fillGenres(genres: List<Genre>) {
    binding?.statefulRecycleView?.hideProgress()
    if (genres.isEmpty()) {
      binding?.statefulRecycleView?.showEmptyState(
        R.string.nothing_found,
        R.drawable.search_empty,
        0
      )
    } else {
      binding?.statefulRecycleView?.hideEmptyState()
    }
    binding?.swipeLayout?.isRefreshing = false
    adapter.setGenres(genres)
    // parentFragmentManager throws IllegalStateException when the fragment is not tied to a
    // manager, and the event is then skipped.
    try {
      sendEvent("load", parentFragmentManager.backStackEntryCount)
    } catch (e: IllegalStateException) {
      // not attached to a fragment manager
    }
  }

  override val title: String
    get() = getString(R.string.menu_catalog)

  override val trackingScreenName: String
    get() = "Catalog"

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Only tablets swap the layout manager, because phones use 3 columns in both orientations.
    if (resources.getBoolean(R.bool.is_tablet)) {
      binding?.statefulRecycleView?.recyclerView?.layoutManager =
        createLayoutManager(newConfig)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This restore must run before the collector below touches viewModel, so that the factory
    // receives the restored type.
    savedInstanceState?.getString(PRODUCT_TYPE)?.let { productType = ContentType.valueOf(it) }
    lifecycleScope.launch {
      // A new collection starts each time the fragment resumes and is cancelled when the fragment
      // leaves the resumed state.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.genresFlow.collect { fillGenres(it) }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.statefulRecycleView?.hideProgress()
    val spaceItemDecoration = resources.getDimensionPixelSize(R.dimen.space_item_decoration)
    binding?.statefulRecycleView?.recyclerView?.let { recyclerView ->
      val configuration = recyclerView.resources.configuration
      recyclerView.layoutManager = createLayoutManager(configuration)
      // Half the decoration size goes on each padding edge, using integer division, so 15 px gives
      // 7 px.
      val space = spaceItemDecoration / 2
      recyclerView.setPadding(space, space, space, space)
      // Lets items scroll through the padding instead of being cut off at its edge.
      recyclerView.clipToPadding = false
      recyclerView.addItemDecoration(
        GridSpaceItemDecoration(spaceItemDecoration)
      )
      recyclerView.adapter = adapter
    }
    binding?.swipeLayout?.apply {
      setOnRefreshListener(this@CatalogFragment)
      setColorSchemeResources(R.color.primary_color)
      // The spinner stays on until the first fillGenres call turns it off.
      isRefreshing = true // show progress
    }
  }

  override fun sendEvent(eventName: String, count: Int) {
    trackingUtils.trackEventWithType(eventName, "catalog", count)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores the enum name, which onCreate turns back into a value with valueOf.
    outState.putString(PRODUCT_TYPE, productType.name)
    super.onSaveInstanceState(outState)
  }

  companion object {
    private const val PRODUCT_TYPE = "productType"

    /**
     * Sets productType directly rather than through arguments, so the value survives recreation
     * only through onSaveInstanceState.
     */
    fun create(productType: ContentType): CatalogFragment {
      return CatalogFragment().apply {
        this.productType = productType
      }
    }
  }
}
