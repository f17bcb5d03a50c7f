/*
 * Shows one genre's paged books and its collections in a RecyclerView for a given product type.
 * The genre id and product type come from newInstance or from saved state, and the lazily created
 * view model is built from them. While the fragment is resumed, two coroutines collect the view
 * model's books and collections flows and push them into a lazily built adapter. The adapter's
 * callbacks send clicks to the router, and send sort choices and next-page requests back to the
 * view model. On tablets the list is a grid whose column count follows orientation and is rebuilt
 * on rotation. On phones it is a linear list with dividers.
 */
package com.zenvivex.mirelia.ui.catalog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Book
import app.bookmarks.BooksManager
import app.di.SimpleGenreFragmentViewModelFactory
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerViewBinding
import com.zenvivex.mirelia.infrastructure.adapters.RecentCollectionsAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.BooksTypeListener
import listeners.OnBookClickListener

@AndroidEntryPoint
class SimpleGenreFragment : Hilt_SimpleGenreFragment() {

    /**
     * Stays null until onCreateView inflates it, so every use goes through safe calls and does
     * nothing when no view exists.
     */
    var binding: FragmentRecyclerViewBinding? = null
        private set

    private var genreId = 0
    private var productType = ContentType.AUDIOBOOKS

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var viewModelFactory: SimpleGenreFragmentViewModelFactory

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var booksManager: BooksManager

    /**
     * The factory lambda runs on the first access of vm, which happens inside the collectors, so
     * genreId and productType must already be set by newInstance or restored in onCreate by then.
     */
    private val vm: SimpleGenreViewModel by viewModels {
        SimpleGenreViewModel.Factory(viewModelFactory, genreId, productType)
    }

    /**
     * Built on first use and needs an attached context, so it must not be touched before the
     * fragment is attached. It keeps the productType that is current at that moment.
     */
    private val adapter by lazy {
        GenreRecycleAdapter(
            requireContext(),
            booksManager,
            productType,
            RecentCollectionsAdapter.OnItemClickListener { collection ->
                // An id of -1 stands for the "all collections" entry
                collection.id.takeIf { it != -1 }?.let { router.openCollection(collection) }
                    ?: router.openCollections(genreId, productType)
            }
        ).apply {
            onItemClickListener = object : OnBookClickListener {
                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }

                override fun onBookLongClick(book: Book) {
                }
            }
            onSortButtonClickListener = object : BooksTypeListener {
                override fun onBooksTypeSelected(booksType: Int) {
                    // The sort choice is only stored on the view model here; the adapter picks it
                    // up again from vm.booksType when the next books list arrives.
                    vm.booksType = booksType
                }
            }
            // The adapter asks for more data here, which gives the list its paging.
            onRequestNextPageListener = GenreRecycleAdapter.OnRequestNextPageListener {
                vm.loadNextBooksPage()
            }
        }
    }

    private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager =
        if (resources.getBoolean(R.bool.is_tablet)) {
            // This value is both the grid's span count and the span of a full-width row.
            val code = Utils.getOrientationCode(configuration)
            GridLayoutManager(context, code, GridLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (adapter.getItemViewType(position) == 2) {
                            1
                        } else {
                            code
                        }
                }
            }
        } else {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

    fun sendEvent(event: String, backStackCount: Int) {
        trackingUtils.trackLimitedEvent(event, "genre", "genre_id", genreId, backStackCount)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            binding?.statefulRecycleView?.recyclerView?.layoutManager = createLayoutManager(newConfig)
            // Swapping in a new layout manager is followed by a change dispatched over the full
            // range 0 to itemCount, so items are laid out again against the new span count.
            adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            genreId = it.getInt(GENRE_ID)
            // The name was written by onSaveInstanceState, so it matches a ContentType constant.
            // If the key is missing, the current type is kept.
            productType = ContentType.valueOf(it.getString(PRODUCT_TYPE, productType.name))
        }

        lifecycleScope.launch {
            // Collection runs only while the fragment is resumed, is cancelled on pause and starts
            // again on resume, so the view model may emit again after each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                vm.booksFlow.collect {
                    binding?.statefulRecycleView?.hideProgress()
                    binding?.swipeLayout?.isRefreshing = false
                    // An empty result shows the empty state, but the adapter is still updated
                    // below so that old rows are cleared.
                    if (it.isEmpty()) {
                        binding?.statefulRecycleView?.showEmptyState(R.string.nothing_found, R.drawable.search_empty, 0)
                    } else {
                        binding?.statefulRecycleView?.hideEmptyState()
                        binding?.statefulRecycleView?.hideErrorState()
                    }
                    adapter.setBooksType(vm.booksType)
                    // vm.isLastPage is passed along with each page so the adapter knows whether
                    // more pages may follow.
                    adapter.setBooks(it, vm.isLastPage)
                    // parentFragmentManager throws IllegalStateException when the fragment has no
                    // manager; the tracking event is then skipped instead of crashing the
                    // collector.
                    try {
                        sendEvent("load", parentFragmentManager.backStackEntryCount)
                    } catch (_: IllegalStateException) {
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                vm.collectionsFlow.collect {
                    // The pair's two parts go to the adapter as its two separate arguments.
                    adapter.setCollections(it.first, it.second)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        // Pull-to-refresh is turned off; isRefreshing is still reset on each books emission.
        binding?.swipeLayout?.isEnabled = false
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.statefulRecycleView?.hideProgress()
        binding?.statefulRecycleView?.recyclerView?.apply {
            setHasFixedSize(true)

            // Dividers are added only to the phone's linear list; the tablet grid has none.
            if (!resources.getBoolean(R.bool.is_tablet)) {
                addItemDecoration(
                    DividerItemDecoration(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.divider,
                            null
                        )
                    )
                )
            }

            layoutManager = createLayoutManager(resources.configuration)
            adapter = this@SimpleGenreFragment.adapter
        }
        binding?.swipeLayout?.setColorSchemeResources(R.color.primary_color)
    }

    /**
     * These two fields exist only as plain fields, so they must be written here or a re-created
     * fragment would fall back to genre 0 and audiobooks.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(GENRE_ID, genreId)
        outState.putString(PRODUCT_TYPE, productType.name)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val GENRE_ID = "genreId"
        private const val PRODUCT_TYPE = "productType"

        /**
         * The arguments are set as plain fields, not a Bundle; onSaveInstanceState keeps them for
         * a fragment that the system re-creates.
         */
        fun newInstance(genreId: Int, productType: ContentType): SimpleGenreFragment {
            val fragment = SimpleGenreFragment()
            fragment.genreId = genreId
            fragment.productType = productType
            return fragment
        }
    }
}
