/*
 * Shows a scrolling screen of recommendations, listening-now, reading-now and recent-collection
 * sections, fed by NoteworthyViewModel flows and driven by events coming back from the adapter.
 * onCreate starts coroutines that run only while the fragment is resumed: they send adapter clicks
 * and next-page requests to the router and view model, and push each flow emission into the
 * adapter. Each emission lowers a countdown, and the "load" event is tracked when it reaches zero.
 * The countdown is reset on view creation and on swipe refresh. Tablets get a grid that is rebuilt
 * on configuration change, phones a divided list; scroll position and content type are kept in
 * saved state.
 */
package com.zenvivex.mirelia.ui.noteworthy

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentNoteworthyBinding
import com.zenvivex.mirelia.infrastructure.adapters.NoteworthyAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import app.di.NoteworthyViewModelFactory
import network.NetworkHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

@AndroidEntryPoint
class NoteworthyFragment : Hilt_NoteworthyFragment(), SwipeRefreshLayout.OnRefreshListener,
    TrackedScreen {
    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var networkHelper: NetworkHelper

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    @ApplicationContext
    lateinit var appContext: Context

    @Inject
    lateinit var viewModelFactory: NoteworthyViewModelFactory

    var binding: FragmentNoteworthyBinding? = null
        private set
    /**
     * Both the adapter and the view model factory read this when they are first created, so it
     * must hold its final value before either is touched.
     */
    private var type: ContentType = ContentType.AUDIOBOOKS

    // Number of data portions still expected before the load event is tracked
    private var dataPortionsCountdown = 0

    override val trackingScreenName: String = "Noteworthy"

    /**
     * Created once per fragment instance, so it outlives a destroyed view; onDestroyView detaches
     * it from the RecyclerView instead of dropping it.
     */
    private val adapter by lazy {
        NoteworthyAdapter(router, type, booksManager, appContext)
    }

    private val viewModel: NoteworthyViewModel by viewModels {
        NoteworthyViewModel.Factory(viewModelFactory, type)
    }

    /**
     * On tablets the span count comes from Utils.getOrientationCode. Items of view type 0 take one
     * span and all others take the full row, so with a span count of 3, three type-0 items share a
     * row and a section item sits alone.
     */
    private fun createLayoutManager(config: Configuration): RecyclerView.LayoutManager {
        return if (resources.getBoolean(R.bool.is_tablet)) {
            val orientationCode = Utils.getOrientationCode(config)
            val layoutManager = GridLayoutManager(context, orientationCode, RecyclerView.VERTICAL, false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        0 -> 1
                        else -> orientationCode
                    }
                }
            }
            layoutManager
        } else {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Synchronized so concurrent decrements cannot both miss zero. parentFragmentManager throws
     * IllegalStateException when the fragment has no manager; the event is then dropped and not
     * retried.
     */
    @Synchronized
    fun dataPortionLoaded() {
        dataPortionsCountdown -= 1

        if (dataPortionsCountdown == 0) {
            try {
                sendEvent("load", parentFragmentManager.backStackEntryCount)
            } catch (e: java.lang.IllegalStateException) { }
        }
    }

    override val title: String
        get() = getString(R.string.menu_noteworthy)

    /**
     * Only tablets use a grid whose span count depends on orientation, so only they need a new
     * layout manager. The range change over all items then rebinds them under the new spans.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            binding?.noteworthyRecycleView?.layoutManager = createLayoutManager(newConfig)
            adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any collector touches adapter or viewModel, since both capture type when
        // first created.
        savedInstanceState?.getString(TYPE)?.let { type = ContentType.valueOf(it) }

        // repeatOnLifecycle cancels each collector when the fragment leaves RESUMED and restarts
        // it on return, so no clicks or emissions are handled while paused.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adapter.getCollectionClicks().collect { collection ->
                    if (collection.id != -1) {
                        router.openCollection(collection)
                    } else {
                        router.openCollections(-1, type)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adapter.getLoadNextRecommendationsPage().collect {
                    viewModel.loadNextRecommendationsPage()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adapter.getLoadNextListeningNowPage().collect {
                    viewModel.loadNextListeningNowPage()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adapter.getLoadNextReadingNowPage().collect {
                    viewModel.loadNextReadingNowPage()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Recommendations are the emission that stops the swipe-refresh spinner, so the
                // spinner stays on until they arrive even if other sections load first.
                viewModel.recommendationsFlow.collect {
                    adapter.setRecommendations(it.first, it.second)
                    binding?.swipeLayout?.isRefreshing = false
                    dataPortionLoaded()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.listeningNowFlow.collect {
                    adapter.setListeningNowItems(it.first, it.second)
                    dataPortionLoaded()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.readingNowFlow.collect {
                    adapter.setReadingNowItems(it.first, it.second)
                    dataPortionLoaded()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.collectionsFlow.collect {
                    adapter.setRecentCollections(it.first, it.second)
                    dataPortionLoaded()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.errorFlow.collect {
                    // When the helper reports no network, errors are dropped silently. Otherwise
                    // an empty message falls back to a generic network error text.
                    if (!networkHelper.isNetworkAvailable(true)) return@collect
                    context?.let { currentContext ->
                        Toast.makeText(
                            currentContext,
                            if (it.isNotEmpty()) {
                                currentContext.getString(R.string.failed_to_load_data) + ": " + it
                            } else {
                                currentContext.getString(R.string.stub_unknown_network_error)
                            },
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNoteworthyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The adapter is cleared first so the RecyclerView, which may be gone, stops referencing the
     * longer-lived lazy adapter.
     */
    override fun onDestroyView() {
        binding?.noteworthyRecycleView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Resetting the countdown lets the load event be tracked again once the refreshed data
     * arrives; the adapter is emptied before the view model restarts paging from the first page.
     */
    override fun onRefresh() {
        dataPortionsCountdown = DATA_PORTIONS
        adapter.reset()
        viewModel.resetToFirstPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only saved when a view and layout manager exist; otherwise just the type is written.
        binding?.noteworthyRecycleView?.layoutManager?.onSaveInstanceState()?.let {
            outState.putParcelable(LAYOUT_MANAGER_STATE, it)
        }
        outState.putString(TYPE, type.name)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataPortionsCountdown = DATA_PORTIONS
        binding?.swipeLayout?.setOnRefreshListener(this)
        binding?.swipeLayout?.setColorSchemeResources(R.color.primary_color)

        // Must come before the adapter is attached, and before onViewStateRestored, which restores
        // scroll state into this manager.
        binding?.noteworthyRecycleView?.layoutManager = createLayoutManager(resources.configuration)

        if (!resources.getBoolean(R.bool.is_tablet)) {
            val dividerDecoration = DividerItemDecoration(
                ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
            )
            binding?.noteworthyRecycleView?.addItemDecoration(dividerDecoration)
        }

        binding?.noteworthyRecycleView?.adapter = adapter
    }

    /**
     * API 33 and above use the typed getParcelable. Older versions cast the result, and a value of
     * any other type becomes null and is ignored. GridLayoutManager extends LinearLayoutManager,
     * so the grid's state restores through the same path.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val savedLayoutManagerState: LinearLayoutManager.SavedState? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                savedInstanceState?.getParcelable(LAYOUT_MANAGER_STATE, LinearLayoutManager.SavedState::class.java)
            else savedInstanceState?.getParcelable<Parcelable>(LAYOUT_MANAGER_STATE) as? LinearLayoutManager.SavedState

        savedLayoutManagerState?.let {
            binding?.noteworthyRecycleView?.layoutManager?.onRestoreInstanceState(it)
        }
    }

    /**
     * Returns early while portions are still outstanding. This covers both direct callers and
     * dataPortionLoaded, which calls only at zero.
     */
    override fun sendEvent(eventName: String, count: Int) {
        // Tracked only after all data portions have loaded
        if (dataPortionsCountdown > 0) return
        trackingUtils.trackEventWithType(eventName, "noteworthy", count)
    }

    companion object {
        /**
         * Two emissions from any of the four flows are enough to reach zero, whichever sections
         * they come from.
         */
        private const val DATA_PORTIONS = 2
        private const val LAYOUT_MANAGER_STATE = "lms"
        private const val TYPE = "type"

        /**
         * The type is set on the field instead of going into arguments; onSaveInstanceState keeps
         * it if the fragment is recreated.
         */
        fun newInstance(type: ContentType): NoteworthyFragment {
            val fragment = NoteworthyFragment()
            // Set directly on the field rather than through arguments; onSaveInstanceState keeps
            // it for a recreated fragment.
            fragment.type = type
            return fragment
        }
    }
}
