/*
 * Shows a paged list of favorited books for one content type, audiobooks by default. Hilt injects
 * the book manager, router, view-model factory and tracking helper. The view model, built from
 * that factory and the current product type, supplies a paging flow. While the fragment is
 * resumed, onCreate collects that flow, sends a tracking event and submits each result to the
 * adapter. onCreateView uses a divided list on phones and a grid on tablets, and the product type
 * is saved by ordinal and restored before the view model is first read.
 */
package com.zenvivex.mirelia.ui.mybooks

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
import api.model.Book
import app.bookmarks.BooksManager
import app.di.FavoritesViewModelFactory
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.PagedBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.BookComparator
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import listeners.BookClickListener
import tracking.TrackedScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoritesFragment() : Hilt_FavoritesFragment(), TrackedScreen {

    @Inject lateinit var booksManager: BooksManager
    @Inject lateinit var router: Router
    @Inject lateinit var viewModelFactory: FavoritesViewModelFactory
    @Inject lateinit var trackingUtils: TrackingUtils

    /**
     * Lazy, so the injected booksManager and router are set before the adapter is built; a clicked
     * book is passed to router.routeToBook.
     */
    private val adapter: PagedBooksAdapter by lazy {
        PagedBooksAdapter(
            booksManager,
            object : BookClickListener() {
                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }
            },
            BookComparator
        )
    }

    /**
     * The lambda reads productType only when viewModel is first accessed, so a type restored after
     * that does not change the existing view model.
     */
    private val viewModel: FavoritesViewModel by viewModels {
        FavoritesViewModel.Factory(viewModelFactory, productType)
    }

    /**
     * The secondary constructor can set another type, but the system recreates fragments with the
     * no-argument constructor, so restoreState brings the saved type back.
     */
    private var productType = ContentType.AUDIOBOOKS

    constructor(productType: ContentType) : this() {
        this.productType = productType
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which clears it so the fragment keeps
     * no reference to a destroyed view.
     */
    private var binding: FragmentRecyclerBinding? = null

    override val title: String get() = getString(R.string.my_favorites)
    override val trackingScreenName = "Favorites"

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets use the grid, so only they need a new layout manager sized for the new
        // orientation and a change dispatched over the adapter's whole range, from 0 to itemCount.
        if (resources.getBoolean(R.bool.is_tablet)) {
            binding?.recycleView?.layoutManager = createLayoutManager(newConfig)
            adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
        }
    }

    private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {
        var layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // For example, if this returns 3, a type-0 row fills one of three cells and types 1
            // and 2 fill all three; any other type is given 0.
            val spanCount = Utils.getOrientationCode(configuration)
            val gridLayout = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
            gridLayout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Books take one cell; loading and error rows span the whole width
                    return when (adapter.getItemViewType(position)) {
                        0 -> 1
                        1,
                        2 -> spanCount
                        else -> 0
                    }
                }
            }
            layoutManager = gridLayout
        }
        return layoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the fragment leaves RESUMED and restarts on resume, and
            // collectLatest cancels a still-pending submitData when newer paging data arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.flow.collectLatest {
                    try {
                        // The value sent is the parent fragment manager's back-stack depth.
                        sendEvent("load", parentFragmentManager.backStackEntryCount)
                    } catch (e: IllegalStateException) {
                        // The fragment is no longer attached to a fragment manager
                    }
                    adapter.submitData(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        // Restored here too, because onCreate may not have run with a bundle.
        restoreState(savedInstanceState)

        // Dividers are added only on phones; the tablet grid gets none.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            val itemDecorator = DividerItemDecoration(
                ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
            )
            binding?.recycleView?.addItemDecoration(itemDecorator)
        }
        binding?.recycleView?.layoutManager = createLayoutManager(resources.configuration)
        binding?.recycleView?.adapter = adapter
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.elevation =
            resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored as an ordinal and mapped back through ContentType.fromIndex, so the enum's order
        // must stay the same between saving and restoring.
        outState.putInt(typeKey, productType.ordinal)
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(bundle: Bundle?) {
        // A null bundle, as on first creation, leaves the current type unchanged.
        bundle ?: return
        if (bundle.containsKey(typeKey)) {
            productType = ContentType.fromIndex(bundle.getInt(typeKey))
        }
    }

    override fun sendEvent(eventName: String, value: Int) {
        // Every event from this screen is tagged with the "favorites" type.
        trackingUtils.trackEventWithType(eventName, "favorites", value)
    }

    companion object {
        private const val typeKey = "type"
    }
}
