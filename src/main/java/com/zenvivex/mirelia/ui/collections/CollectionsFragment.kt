/*
 * Shows a paged, vertically scrolling list of book collections for one genre and content type.
 * newInstance sets the genre id and type on the fragment, onSaveInstanceState saves them, and
 * onCreate restores them before anything reads the view model. The view model is built from these
 * values on first access. onCreate then collects its paging flow while the fragment is resumed and
 * submits each batch to the adapter, which onViewCreated attaches to the recycler view.
 */
package com.zenvivex.mirelia.ui.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.PagedCollectionsAdapter
import com.zenvivex.mirelia.infrastructure.utils.CollectionComparator
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import app.di.CollectionsViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

@AndroidEntryPoint
class CollectionsFragment : Hilt_CollectionsFragment(), TrackedScreen {
    /**
     * Set in onCreateView and null before that, so every use goes through safe calls.
     */
    private var binding: FragmentRecyclerBinding? = null

    @Inject lateinit var router: Router

    @Inject lateinit var trackingUtils: TrackingUtils

    @Inject lateinit var viewModelFactory: CollectionsViewModelFactory
    private var mGenreId = -1
    private var mProductType = ContentType.AUDIOBOOKS

    /**
     * The single adapter is created on first use, by the collector or by onViewCreated, whichever
     * runs first.
     */
    private val adapter by lazy { PagedCollectionsAdapter(router, CollectionComparator) }

    /**
     * The factory reads mGenreId and mProductType only when the view model is first created. A
     * view model kept across a configuration change is reused without reading them again.
     */
    private val viewModel: CollectionsViewModel by viewModels {
        CollectionsViewModel.Factory(viewModelFactory, mGenreId, mProductType)
    }

    override val title: String
        get() = getString(R.string.title_activity_collections)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring must finish before the collector first touches viewModel, or it would be built
        // with the defaults. valueOf throws if the stored name matches no ContentType constant.
        savedInstanceState?.let {
            mGenreId = it.getInt(GENRE_ID)
            mProductType = ContentType.valueOf(it.getString(PRODUCT_TYPE, mProductType.name))
        }
        lifecycleScope.launch {
            // Collection stops when the fragment leaves RESUMED and restarts when it returns.
            // Because the flow is cached in the view model, loaded pages are not fetched again.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.flow.collect {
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
        binding?.recycleView?.layoutManager =
            LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.elevation =
            resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recycleView?.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are written so that onCreate can restore them after recreation.
        outState.putInt(GENRE_ID, mGenreId)
        outState.putString(PRODUCT_TYPE, mProductType.name)
        super.onSaveInstanceState(outState)
    }

    override val trackingScreenName: String
        get() = "Collections"

    override fun sendEvent(eventName: String, type: Int) {
        trackingUtils.trackEventWithType(eventName, "collections", type)
    }

    companion object {
            private const val GENRE_ID = "genreId"
            private const val PRODUCT_TYPE = "productType"

            fun newInstance(
                    genreId: Int,
                    productType: ContentType
            ): CollectionsFragment {
                val fragment = CollectionsFragment()
                // These fields are not saved to arguments; onSaveInstanceState keeps them for
                // process recreation.
                fragment.mGenreId = genreId
                fragment.mProductType = productType
                return fragment
            }
    }
}
