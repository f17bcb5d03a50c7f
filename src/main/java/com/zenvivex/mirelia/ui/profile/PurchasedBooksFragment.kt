/*
 * Shows a paged list of purchased books for one content type, set by the secondary constructor or
 * restored from saved state. The view model is built from the injected factory and productType and
 * exposes booksFlow. onCreate collects that flow while the fragment is resumed and hands each list
 * to the adapter as a fixed PagingData. onViewCreated attaches a layout manager and the adapter,
 * then calls update on the view model. On tablets, a configuration change swaps the layout manager
 * and redispatches every item.
 */
package com.zenvivex.mirelia.ui.profile

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.BooksManager
import app.di.PurchasedBooksViewModelFactory
import api.model.Book
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.PagedBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.BookComparator
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.dispatchRangeChange
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.BookClickListener

@AndroidEntryPoint
class PurchasedBooksFragment() : Hilt_PurchasedBooksFragment() {
    companion object {
        /**
         * Bundle key for the ordinal of productType, written in onSaveInstanceState and read in
         * restoreState.
         */
        private const val typeKey = "type"
    }

    private var productType: ContentType = ContentType.AUDIOBOOKS
    private var binding: FragmentRecyclerBinding? = null

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var purchasedBooksViewModelAssistedFactory: PurchasedBooksViewModelFactory

    @Inject
    lateinit var router: Router

    /**
     * The viewModels delegate creates the view model on first access, so productType must already
     * be set by the constructor or restoreState by then.
     */
    internal val viewModel: PurchasedBooksViewModel by viewModels {
        PurchasedBooksViewModel.Factory(purchasedBooksViewModelAssistedFactory, productType)
    }
    internal val adapter: PagedBooksAdapter by lazy {
        PagedBooksAdapter(booksManager, object : BookClickListener() {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }
        }, BookComparator)
    }

    /**
     * Tablets get a grid whose span count comes from Utils.getOrientationCode for the given
     * configuration. Phones get a single-column list.
     */
    private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {
        return if (resources.getBoolean(R.bool.is_tablet)) {
            GridLayoutManager(context, Utils.getOrientationCode(configuration))
        } else {
            LinearLayoutManager(context)
        }
    }

    /**
     * A null bundle or a missing key leaves productType unchanged, so it stays AUDIOBOOKS or the
     * value passed to the constructor.
     */
    private fun restoreState(bundle: Bundle?) {
        bundle?.let {
            if (bundle.containsKey(typeKey)) {
                productType =
                    ContentType.fromIndex(bundle.getInt(typeKey, 0))
            }
        }
    }

    /**
     * The system recreates fragments through the no-argument constructor, so this value is kept
     * only through onSaveInstanceState.
     */
    constructor(productType: ContentType) : this() {
        this.productType = productType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        restoreState(savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from keeping a reference to the destroyed
        // view hierarchy.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved as an ordinal, so restoring it depends on ContentType.fromIndex mapping that
        // ordinal back to the same type.
        outState.putInt(typeKey, productType.ordinal)
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // Only tablets are handled here, because phones use the linear manager in every
            // orientation.
            binding?.recycleView?.layoutManager = createLayoutManager(newConfig)
            // Covers the whole list, from 0 to itemCount, so every row is redrawn under the new
            // layout.
            adapter.dispatchRangeChange(0, adapter.itemCount, adapter.itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)

        lifecycleScope.launch {
            // Collection is cancelled whenever the fragment drops below RESUMED and starts again
            // on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.booksFlow.collect {
                    // Each emitted list replaces the adapter's contents as a single static page.
                    adapter.submitData(PagingData.from(it))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recycleView?.apply {
            layoutManager = createLayoutManager(this@PurchasedBooksFragment.resources.configuration)
        }
        binding?.recycleView?.adapter = adapter

        // Runs after the adapter is attached, on every view creation.
        viewModel.update()
    }
}
