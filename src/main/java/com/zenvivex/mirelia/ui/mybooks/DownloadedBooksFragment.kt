/*
 * Shows the downloaded books of one product type in a RecyclerView, switching between a paged
 * books adapter and an empty-state adapter with recommendations, depending on whether the view
 * model's books flow emits an empty list. Two coroutines started in onCreate collect the books and
 * recommendations flows while the fragment is resumed, and each books emission resets the adapter
 * and layout manager and sends a "load" tracking event. The product type is set by newInstance,
 * saved under TYPE_KEY and restored in onCreate, onCreateView and onViewCreated. It feeds the view
 * model factory, so it must be restored before viewModel is first read. Long-pressing a book can
 * open a dialog whose item at index 0 deletes the book through the view model.
 */
package com.zenvivex.mirelia.ui.mybooks

import listeners.BookClickListener
import listeners.OnBookClickListener
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.EmptyDownloadsAdapter
import com.zenvivex.mirelia.infrastructure.adapters.PagedBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.BookComparator
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import app.di.DownloadedBooksViewModelFactory
import kotlinx.coroutines.launch
import api.model.Book
import javax.inject.Inject

/**
 * Downloaded books fragment
 */
@AndroidEntryPoint
class DownloadedBooksFragment : Hilt_DownloadedBooksFragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView, which is why every use goes
     * through safe calls.
     */
    private var binding: FragmentRecyclerBinding? = null

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var viewModelFactory: DownloadedBooksViewModelFactory

    @Inject
    lateinit var booksManager: BooksManager

    /**
     * Built on first use and shown only for non-empty lists, so the injected booksManager must
     * already be set by then.
     */
    val adapter: PagedBooksAdapter by lazy {
        PagedBooksAdapter(this.booksManager, this.onItemClickListener, BookComparator)
    }

    /**
     * Empty-state adapter, which also receives the recommendations; tapping one of its books
     * routes to that book.
     */
    val emptyAdapter: EmptyDownloadsAdapter by lazy {
        EmptyDownloadsAdapter(this.booksManager, object : BookClickListener() {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }
        })
    }

    /**
     * Position in local_books_edit_dialog_items that triggers deletion; EditDialogClickListener
     * compares the tapped index against it.
     */
    private var deleteDialogItemIndex = 0


    /**
     * Stays AUDIOBOOKS when neither newInstance nor a saved bundle sets it.
     */
    private var productType : BookCategory = BookCategory.AUDIOBOOKS

    /**
     * The factory lambda runs on the first access to viewModel, so productType at that moment
     * fixes which category the view model serves.
     */
    val viewModel: DownloadedBooksViewModel by viewModels {
        DownloadedBooksViewModel.Factory(viewModelFactory, productType)
    }

    private val onItemClickListener = object : OnBookClickListener {
        override fun onBookClick(book: Book) {
            router.routeToBook(book)
        }

        override fun onBookLongClick(book: Book) {
            activity?.let {
                // The dialog opens for unpurchased books and for purchased books available
                // offline; a purchased book that is not offline gets no dialog.
                if (!book.isPurchased() || book.isAvailableOffline(it, booksManager, prefUtils)) {
                    val builder = AlertDialog.Builder(it)
                    builder.setTitle(book.title)
                        .setItems(R.array.local_books_edit_dialog_items, EditDialogClickListener(book))
                    builder.show()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            this.binding?.recycleView?.layoutManager = this.createLayoutManager(newConfig)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the collectors below touch viewModel, so a restored type reaches the
        // factory.
        this.restoreState(savedInstanceState)

        this.lifecycleScope.launch {
            // Collection is cancelled when the fragment leaves RESUMED and restarts from a fresh
            // collect on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.booksFlow.collect {
                    // An empty list selects the empty adapter in a linear layout; otherwise the
                    // paged adapter is used with the orientation-aware layout manager.
                    if (it.isEmpty()) {
                        this@DownloadedBooksFragment.binding?.recycleView?.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        this@DownloadedBooksFragment.binding?.recycleView?.adapter = emptyAdapter
                    } else {
                        this@DownloadedBooksFragment.binding?.recycleView?.layoutManager =
                            this@DownloadedBooksFragment.createLayoutManager(this@DownloadedBooksFragment.resources.configuration)
                        this@DownloadedBooksFragment.binding?.recycleView?.adapter = adapter
                        // PagingData.from wraps the whole emitted list as one static page set.
                        this@DownloadedBooksFragment.adapter.submitData(PagingData.from(it))
                    }
                    // parentFragmentManager throws IllegalStateException when the fragment is not
                    // attached, and in that case the event is skipped.
                    try {
                        this@DownloadedBooksFragment.sendEvent(
                            "load",
                            this@DownloadedBooksFragment.parentFragmentManager.backStackEntryCount
                        )
                    } catch (_: IllegalStateException) {
                        // nothing to do
                    }

                }
            }
        }

        this.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.recommendationsFlow.collect {
                    emptyAdapter.setRecommendations(it)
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
        // Repeats the restore from onCreate; because it reads the same key, the outcome is
        // unchanged.
        restoreState(savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the ordinal, which restoreState maps back through fromIndex.
        outState.putInt(TYPE_KEY, productType.ordinal)
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(bundle: Bundle?) {
        // The value is overwritten only when the key is present, so a type set by newInstance
        // survives a null bundle.
        if (bundle?.containsKey(TYPE_KEY) == true) {
            productType = BookCategory.fromIndex(bundle.getInt(TYPE_KEY))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)

        // On a recreated view, picks the adapter from what the paged adapter already holds, before
        // the next emission arrives.
        if (adapter.itemCount > 0) {
            binding?.recycleView?.adapter = adapter
            binding?.recycleView?.layoutManager = createLayoutManager(resources.configuration)
        } else {
            binding?.recycleView?.adapter = emptyAdapter
            binding?.recycleView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {

        return if (resources.getBoolean(R.bool.is_tablet)) {
            // The span count comes from Utils.getOrientationCode for the given configuration.
            GridLayoutManager(context, Utils.getOrientationCode(configuration), RecyclerView.VERTICAL, false)
        } else {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun sendEvent(type: String, from: Int) {
        // Every event carries the fixed screen label, and from is the back stack entry count
        // passed by the caller.
        trackingUtils.trackEventWithType(type, "my_books_downloaded", from)
    }

    companion object {
        /**
         * Creates and returns new instance of [DownloadedBooksFragment]
         * @param productType type of products to be displayed in this
         * instance of [DownloadedBooksFragment]
         * @return new instance of [DownloadedBooksFragment] for [productType]
         */
        fun newInstance(productType: BookCategory): DownloadedBooksFragment {
            val instance = DownloadedBooksFragment()
            // Sets the field directly rather than through arguments, so the value outlives
            // recreation only through onSaveInstanceState.
            instance.productType = productType
            return instance
        }

        private const val TYPE_KEY = "type"

    }

    private inner class EditDialogClickListener(private val book: Book) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            // Taps on any other dialog item do nothing.
            if (which == deleteDialogItemIndex) {
                this@DownloadedBooksFragment.viewModel.delete(this.book)
            }
        }
    }
}
