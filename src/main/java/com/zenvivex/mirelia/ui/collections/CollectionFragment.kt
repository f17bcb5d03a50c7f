/*
 * Shows one book collection as a scrolling list on phones or a multi-column grid on tablets.
 * onCreate reads the collection from saved state or from the arguments built by newInstance, and
 * the view model is created from its id. Two coroutines push the view model's collection info and
 * book pages into a single adapter while the fragment is resumed. onViewCreated starts the first
 * info and page loads, and the adapter's loadMore callback requests each following page.
 */
package com.zenvivex.mirelia.ui.collections

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.CollectionBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import api.model.Book
import api.model.BookCollection
import app.di.CollectionViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

@AndroidEntryPoint
class CollectionFragment : Hilt_CollectionFragment(), TrackedScreen {

    @Inject
    lateinit var viewModelFactory: CollectionViewModelFactory

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var trackingUtils: TrackingUtils

    companion object {
        const val ARG_COLLECTION = "collection"
        /**
         * Serializes the collection to JSON under ARG_COLLECTION. onSaveInstanceState reuses it,
         * so the saved state and the arguments have the same shape.
         */
        private fun buildArguments(collection: BookCollection): Bundle {
            return Bundle().apply {
                putString(ARG_COLLECTION, collection.toJson())
            }
        }
        fun newInstance(collection: BookCollection): CollectionFragment {
            val fragment = CollectionFragment()
            fragment.arguments = buildArguments(collection)
            return fragment
        }
    }

    var binding: FragmentRecyclerBinding? = null
        private set

    private var collection: BookCollection? = null

    /**
     * The factory needs collection to be non-null, so the view model must not be reached before
     * onCreate has assigned collection.
     */
    private val viewModel: CollectionViewModel by viewModels {
        CollectionViewModel.Factory(viewModelFactory, collection!!.id)
    }

    override val title: String?
        get() = collection?.name

    override val trackingScreenName: String
        get() = "Collection"

    /**
     * Created lazily once per fragment instance, so the same adapter and its items are reattached
     * when the view is recreated.
     */
    val adapter: CollectionBooksAdapter by lazy {
        CollectionBooksAdapter(
            booksManager,
            object : CollectionBooksAdapter.CollectionCallback {
                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }

                override fun onBookLongClick(book: Book) {
                }

                // The adapter calls this when it needs more rows, and the view model fetches the
                // page after the last one loaded.
                override fun loadMore() {
                    viewModel.loadNextPage()
                }
            }
        )
    }

    /**
     * Relies on collection having been set in onCreate, or the non-null assertion throws.
     */
    override fun sendEvent(eventName: String, page: Int) {
        trackingUtils.trackLimitedEvent(
            eventName,
            "collection",
            "collection_id",
            collection!!.id,
            page
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over the arguments. Both hold the same JSON key, and if neither
        // has it, creation fails with IllegalArgumentException.
        val args = savedInstanceState ?: arguments
        collection = args?.getString(ARG_COLLECTION)?.let {
            BookCollection.fromJson(it)
        } ?: throw IllegalArgumentException("Missing collection argument")
        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled when the fragment leaves the
            // resumed state, so updates arriving while paused are not applied.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.collectionFlow.collect { collection ->
                    adapter.setCollectionInfo(collection.name, collection.description)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.booksFlow.collect { books ->
                    adapter.setItems(books, viewModel.isLastPage())
                    // The "load" event is only sent for the first page, with the parent back stack
                    // size as its page value. parentFragmentManager throws IllegalStateException
                    // when the fragment is not attached, and the catch drops the event in that
                    // case.
                    if (viewModel.isFirstPage()) {
                        try {
                            sendEvent("load", parentFragmentManager.backStackEntryCount)
                        } catch (_: IllegalStateException) {
                            // do nothing on failure
                        }
                    }
                }
            }
        }
    }

    /**
     * On tablets, the span count is the orientation code from Utils. In the lookup, view type 0
     * fills one column, and types 1 and 2 take the full row. For example, with a span count of 3,
     * type 0 items sit three per row, and a type 1 item gets a row to itself.
     */
    private fun createLayoutManager(configuration: Configuration) = if (resources.getBoolean(R.bool.is_tablet)) {
        val orientation = Utils.getOrientationCode(configuration)
        GridLayoutManager(context, orientation, GridLayoutManager.VERTICAL, false).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        0 -> 1
                        1, 2 -> orientation
                        else -> 0
                    }
                }
            }
        }
    } else {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Only tablets change layout with orientation, so a new grid is built from the new
     * configuration and every row is rebound to the new spans.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            binding?.recycleView?.layoutManager = createLayoutManager(newConfig)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs each time a view is created, so the info and the next page are requested again after
     * view recreation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getCollectionInfo()
        viewModel.loadNextPage()
    }

    /**
     * Writes the same JSON and key as buildArguments, so onCreate can rebuild the collection after
     * process recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        collection?.also { outState.putAll(buildArguments(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        // Dividers are only added for the phone list layout; the tablet grid has none.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            val decor = DividerItemDecoration(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.divider,
                    null
                )
            )
            binding?.recycleView?.addItemDecoration(decor)
        }
        binding?.recycleView?.layoutManager = createLayoutManager(resources.configuration)
        binding?.recycleView?.adapter = adapter
        return binding?.root
    }

    /**
     * Resets the action bar elevation on each resume.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.elevation =
            resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }
}
