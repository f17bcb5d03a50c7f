/*
 * Shows a paged list of recommended books of one content type, as a single column with dividers on
 * phones and as a multi-column grid on tablets. The content type comes from the constructor or,
 * after recreation, from saved state, and it must be settled before the view model is first read,
 * because the view model factory reads it then. In onCreate a coroutine collects the view model's
 * paging flow into one adapter that outlives each view; onViewCreated attaches that adapter to the
 * recycler and onDestroyView detaches it.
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
import app.di.RecommendationsViewModelFactory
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
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.BookClickListener
import tracking.TrackedScreen

/**
 * When the system recreates this fragment it uses the no-argument constructor, so productType
 * keeps its default until restoreState reads the saved ordinal.
 */
@AndroidEntryPoint
class RecommendationsFragment() : Hilt_RecommendationsFragment(), TrackedScreen {
    companion object {
        /**
         * Bundle key for the content type's ordinal, which restoreState turns back into a
         * ContentType through ContentType.fromIndex.
         */
        private const val typeKey = "type"
    }

    constructor(productType: ContentType) : this() {
        this.productType = productType
    }

    /**
     * Overwritten by the secondary constructor or by restoreState, and both of these run before
     * viewModel is first read.
     */
    private var productType = ContentType.AUDIOBOOKS
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: FragmentRecyclerBinding? = null

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var viewModelFactory: RecommendationsViewModelFactory

    /**
     * The lambda runs on first access, which happens in onCreate after restoreState, so the view
     * model gets the restored type; changing productType later does not reach a view model that
     * already exists.
     */
    private val viewModel: RecommendationsViewModel by viewModels {
        RecommendationsViewModel.Factory(viewModelFactory, productType)
    }

    /**
     * The fragment holds the adapter rather than the view, so its loaded pages survive view
     * recreation; router is read only when a book is clicked, after injection has run.
     */
    private val adapter: PagedBooksAdapter by lazy {
        PagedBooksAdapter(
            booksManager,
            object : BookClickListener() {
                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }
            },
            BookComparator,
        )
    }

    @Inject
    lateinit var router: Router

    override val title: String get() = getString(R.string.you_may_like)

    override val trackingScreenName = "Recommendations"

    /**
     * Only tablets rebuild the layout manager here, because the column count depends on the new
     * configuration; the range change then covers every item, from position 0 to itemCount.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            binding?.recycleView?.layoutManager = createLayoutManager(newConfig)
            adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        // repeatOnLifecycle starts collecting each time the fragment reaches RESUMED and cancels
        // when it drops below. Because the flow is cached in the view model, collecting again gets
        // the pages already loaded instead of starting a fresh load.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.flow.collect { pagingData ->
                    adapter.submitData(pagingData)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val fragmentBinding = FragmentRecyclerBinding.inflate(inflater, container, false)
        binding = fragmentBinding

        return fragmentBinding.root
    }

    /**
     * Detaching the adapter first stops the long-lived adapter from holding on to the destroyed
     * RecyclerView.
     */
    override fun onDestroyView() {
        binding?.recycleView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The binding is normally already released in onDestroyView; clearing it again is harmless.
        binding = null
    }

    override fun onResume() {
        // Nothing happens when the host is not an AppCompatActivity or has no support action bar.
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.elevation =
            resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the ordinal is saved, so restoring it depends on ContentType keeping the order of
        // its entries.
        outState.putInt(typeKey, productType.ordinal)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recycleView?.layoutManager = createLayoutManager(resources.configuration)

        // Dividers are added only to the phone's linear list; the tablet grid has none.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            binding?.recycleView?.addItemDecoration(
                DividerItemDecoration(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.divider,
                        null,
                    ),
                ),
            )
        }
        binding?.recycleView?.adapter = adapter
    }

    override fun sendEvent(
        eventName: String,
        param: Int,
    ) {
        // Every event from this screen goes under the fixed category "recommendations", with
        // eventName and param passed through unchanged.
        trackingUtils.trackEventWithType(
            eventName,
            "recommendations",
            param,
        )
    }

    /**
     * On tablets, returns a vertical grid whose column count comes from Utils.getOrientationCode
     * for the given configuration; on other devices, returns a vertical linear list. The span
     * lookup asks the adapter for each position's view type, so with 3 columns a type 1 item takes
     * all 3 spans and a type 0 item takes 1.
     */
    private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {
        val layoutManager: RecyclerView.LayoutManager
        if (resources.getBoolean(R.bool.is_tablet)) {
            val columns = Utils.getOrientationCode(configuration)
            val gridLayoutManager =
                GridLayoutManager(
                    context,
                    columns,
                    RecyclerView.VERTICAL,
                    false,
                )
            gridLayoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    // View type 0 takes a single column; types 1, 4 and 5 span the whole row.
                    override fun getSpanSize(position: Int): Int =
                        when (adapter.getItemViewType(position)) {
                            0 -> 1

                            1, 4, 5 -> columns

                            else -> 0
                        }
                }
            layoutManager = gridLayoutManager
        } else {
            layoutManager = LinearLayoutManager(context)
        }
        return layoutManager
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // On a fresh start this returns at once and leaves productType as the constructor set it;
        // a bundle without the key also leaves it unchanged.
        savedInstanceState ?: return

        if (savedInstanceState.containsKey(typeKey)) {
            productType = ContentType.fromIndex(savedInstanceState.getInt(typeKey))
        }
    }
}
