/*
 * Shows one genre's contents in a list that loads more pages on scroll, refreshes on swipe and can
 * swap between two adapters. The view model exposes genresFlow. A coroutine started in onCreate
 * collects it only while the fragment is resumed, passes each emission to the current adapter,
 * stops the refresh spinner and sends a tracking event. Scrolling, swiping and view creation call
 * the view model to load the next page or restart from the first one.
 */
package com.zenvivex.mirelia.ui.catalog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.SubgenreListFragmentBinding
import com.zenvivex.mirelia.infrastructure.adapters.GenreAdapter
import com.zenvivex.mirelia.infrastructure.adapters.ItemListAdapter
import com.zenvivex.mirelia.infrastructure.adapters.SubGenrePlateAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import app.bookmarks.BooksManager
import app.di.SubgenreListFragmentViewModelFactory
import api.model.Book
import api.model.Genre
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.BookClickListener
import listeners.OnBookClickListener

@AndroidEntryPoint
class SubgenreListFragment : Hilt_SubgenreListFragment(), SwitchListener,
	SwipeRefreshLayout.OnRefreshListener {

	companion object {
		private const val GENRE_ID = "genreId"
		private const val PRODUCT_TYPE = "productType"

		/**
		 * genreId and productType are set as plain fields, not saved in arguments;
		 * onSaveInstanceState keeps them for a recreated fragment.
		 */
		fun newInstance(genreId: Int, productType: ContentType): SubgenreListFragment {
			val fragment = SubgenreListFragment()
			fragment.genreId = genreId
			fragment.productType = productType
			return fragment
		}
	}

	@Inject
	lateinit var viewModelFactory: SubgenreListFragmentViewModelFactory

	/**
	 * The factory reads genreId and productType when the view model is first used, in
	 * onViewCreated or the collector, both after onCreate has restored them.
	 */
	internal val viewModel: SubgenreListViewModel by viewModels {
		SubgenreListViewModel.Factory(viewModelFactory, genreId, productType)
	}

	@Inject
	lateinit var trackingUtils: TrackingUtils

	@Inject
	lateinit var router: Router

	@Inject
	lateinit var booksManager: BooksManager

	var binding: SubgenreListFragmentBinding? = null
		private set
	/**
	 * The getter builds the list-style GenreAdapter on first read, so code running before any
	 * switch gets that adapter rather than null.
	 */
	var adapter: ItemListAdapter? = null
		get() {
			if (field == null) field = createAdapter(false)
			return field
		}
		private set

	private var genreId = 0
	private var divider: Drawable? = null
	private var dividerHeight = 0
	private var productType = ContentType.AUDIOBOOKS

	private val onScrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
		override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) { }

		override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
			// Asks for the next page once the last visible row reaches the second-to-last item.
			// With 20 items, first visible 12 and 7 visible, 12 + 7 = 19 >= 19, so it loads.
			// Nothing loads while no rows are visible.
			if (visibleItemCount != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
				viewModel.loadNextPage()
			}
		}
	}

	/**
	 * Every row is cast to Genre and opened with this fragment's productType.
	 */
	private val onSubGenreClickListener = AdapterView.OnItemClickListener { av, _, position, _ ->
		val genre = av.getItemAtPosition(position) as Genre
		router.openGenre(genre, productType)
	}

	private val onBookClickListener: OnBookClickListener = object : BookClickListener() {
		override fun onBookClick(book: Book) {
			router.routeToBook(book)
		}
	}

	/**
	 * With plate true, SubGenrePlateAdapter gets the router, books manager and book click
	 * listener; otherwise GenreAdapter gets only genreId.
	 */
	private fun createAdapter(plate: Boolean): ItemListAdapter {
		return if (plate)
			SubGenrePlateAdapter(router, genreId, productType, booksManager, onBookClickListener)
		else
			GenreAdapter(genreId)
	}

	internal fun sendEvent(event: String, backStackCount: Int) {
		trackingUtils.trackLimitedEvent(event, "genre", "genre_id", genreId, backStackCount)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Only a recreated fragment has a bundle here; a missing id reads as 0 and a missing type
		// keeps the current value.
		savedInstanceState?.let {
			genreId = it.getInt(GENRE_ID)
			productType = ContentType.valueOf(it.getString(PRODUCT_TYPE, productType.name))
		}
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Collection stops when the fragment drops below RESUMED and starts again when it
                // resumes; each emission also ends the swipe spinner.
                viewModel.genresFlow.collect {
                    adapter?.setItems(it)
                    binding?.swipeLayout?.isRefreshing = false
					// When the call throws, only the tracking event is skipped; items are already
					// set.
					try {
						sendEvent("load", parentFragmentManager.backStackEntryCount)
					} catch (e: IllegalStateException) {
						// thrown when the fragment has no fragment manager
					}
                }
            }
        }
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putInt(GENRE_ID, genreId)
		outState.putString(PRODUCT_TYPE, productType.name)
		super.onSaveInstanceState(outState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = SubgenreListFragmentBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the binding does not outlive its view; later ?. calls then do nothing.
		binding = null
	}

	override fun onRefresh() {
		// The spinner started by the swipe is turned off by the next emission reaching the
		// collector in onCreate.
		viewModel.resetToFirstPage()
	}

	override fun onSwitch(isPlate: Boolean) {
		// Items are taken from the old adapter before it is replaced and given to the new one, so
		// a switch needs no reload.
		val items = adapter?.getItems()
		adapter = createAdapter(isPlate)
		if (isPlate) {
			adapter?.setItems(items)
		} else {
			adapter?.setItems(items)
		}
		binding?.listView?.adapter = adapter
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding?.swipeLayout?.setOnRefreshListener(this)
		binding?.swipeLayout?.setColorSchemeResources(R.color.primary_color)
		binding?.listView?.adapter = adapter
		binding?.listView?.setOnScrollListener(onScrollListener)
		binding?.listView?.onItemClickListener = onSubGenreClickListener
		// The spinner stays on until the first emission after the reset reaches the collector.
		binding?.swipeLayout?.isRefreshing = true
		// Starts again from the first page, so a recreated view does not append the loaded pages
		// a second time.
		viewModel.resetToFirstPage()
	}
}
