/*
 * Shows the user's remote books for one product type in a single RecyclerView, backed by
 * RemoteBooksViewModel. The view model is built lazily from the injected factory and the current
 * productType, so the type has to be set, by newInstance or by restored state, before the view
 * model is first touched. In onCreate, four coroutines collect the books, favorites,
 * recommendations and viewed-books flows while the fragment is resumed. Each pushes its data into
 * one shared adapter, which is attached to the list in onViewCreated and detached in
 * onDestroyView. Item clicks route to a book, and the edit dialog can delete a book from its
 * section through the view model.
 */
package com.zenvivex.mirelia.ui.mybooks

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.RemoteBooksFragmentBinding
import com.zenvivex.mirelia.infrastructure.adapters.FavoritesAdapter
import com.zenvivex.mirelia.infrastructure.adapters.RemoteBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import listeners.OnBookClickListener
import api.model.Book
import app.bookmarks.BooksManager
import app.di.RemoteBooksViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RemoteBooksFragment : Hilt_RemoteBooksFragment() {

    private var binding: RemoteBooksFragmentBinding? = null
    /**
     * Defaults to audiobooks and is overwritten by newInstance. It is not put in the fragment
     * arguments, so it survives recreation only through the saved-state bundle, stored as an
     * ordinal.
     */
    private var productType: BookCategory = BookCategory.AUDIOBOOKS

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var viewModelFactory: RemoteBooksViewModelFactory

    /**
     * The factory lambda reads productType only when the view model is first created, so a later
     * change to productType does not reach an existing view model.
     */
    private val viewModel: RemoteBooksViewModel by viewModels {
        RemoteBooksViewModel.Factory(viewModelFactory, productType)
    }

    /**
     * Created on first use in onViewCreated and kept for the fragment's whole life, so it outlives
     * each view and keeps the productType in force at that moment.
     */
    private val adapter: RemoteBooksAdapter by lazy {
        RemoteBooksAdapter(
            productType = productType,
            loadNextFavoritePageListener = FavoritesAdapter.LoadNextFavoritePageListener {
                // Asks the view model for the next favorites page when the adapter reaches the end
                // of the favorites it has.
                viewModel.loadFavorites()
            },
            booksManager = booksManager,
            onBookClickListener = object : EditListener {
                override fun showEditDialog(
                    book: Book,
                    section: RemoteBooksAdapter.Section
                ) {
                    // A detached fragment has no activity to build the dialog on, so the dialog is
                    // skipped.
                    val activity = this@RemoteBooksFragment.activity ?: return
                    val editDialogBuilder = AlertDialog.Builder(activity)
                    // Tapping an item passes its index to BookEditClickListener, which acts only
                    // on the delete index.
                    editDialogBuilder.setTitle(book.title).setItems(
                        R.array.cloud_books_edit_dialog_items,
                        BookEditClickListener(book, section)
                    )
                    editDialogBuilder.show()
                }

                override fun onBookLongClick(book: Book) {
                    // Do nothing
                }

                override fun onBookClick(book: Book) {
                    router.routeToBook(book)
                }
            },
            onPlayClickListener = {
                router.openFavorites(productType = productType)
            },
            onOpenRecommendationsClickListener = {
                router.openRecommendations(type = productType)
            }
        )
    }

    /**
     * Stored in the view model rather than the fragment, so reading or writing it creates the view
     * model if it does not exist yet.
     */
    var query: String?
        get() = viewModel.query
        set(value) {
            viewModel.query = value
        }

    /**
     * Runs from onCreate and again from onViewStateRestored with the same bundle. A null bundle or
     * a missing key leaves the current value untouched.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // The type comes first: setting the query creates the view model with the type in force.
        if (savedInstanceState.containsKey(PRODUCT_TYPE)) {
            productType = BookCategory.fromIndex(savedInstanceState.getInt(PRODUCT_TYPE))
        }
        if (savedInstanceState.containsKey(QUERY)) {
            this.query = savedInstanceState.getString(QUERY)
        }
    }

    /**
     * Tags the event with the fixed "my_books_cloud" type and the back stack depth given by the
     * caller.
     */
    fun sendEvent(event: String, stackCount: Int) {
        trackingUtils.trackEventWithType(event, "my_books_cloud", stackCount)
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    fun getBinding(): RemoteBooksFragmentBinding? {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreState(savedInstanceState)

        // Start observing the view model's flows in lifecycleScope

        lifecycleScope.launch {
            // Collection starts each time the fragment resumes and is cancelled when it pauses, so
            // emissions are applied only while it is resumed. Unless a query was restored earlier,
            // the view model is first created here.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.remoteBooksFlow.collect { pagingData ->
                    binding?.remoteBooksStatefulLayout?.hideProgress()
                    binding?.remoteBooksStatefulLayout?.hideEmptyState()
                    adapter.setBooks(pagingData)
                    try {
                        sendEvent("load", parentFragmentManager.backStackEntryCount)
                    } catch (_: IllegalStateException) {
                        // parentFragmentManager throws when the fragment has no fragment manager
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.favoritesFlow.collect { pagingData ->
                    binding?.remoteBooksStatefulLayout?.hideProgress()
                    binding?.remoteBooksStatefulLayout?.hideEmptyState()
                    // The last-page flag is read at each emission, which tells the adapter whether
                    // more favorites can be requested.
                    adapter.setFavorites(pagingData, viewModel.isFavoritesOnLastPage())
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.recommendationsFlow.collect { pagingData ->
                    binding?.remoteBooksStatefulLayout?.hideProgress()
                    binding?.remoteBooksStatefulLayout?.hideEmptyState()
                    adapter.setRecommendations(pagingData)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewedBooksFlow.collect { viewed ->
                    binding?.remoteBooksStatefulLayout?.hideProgress()
                    binding?.remoteBooksStatefulLayout?.hideEmptyState()
                    adapter.setViewed(viewed)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RemoteBooksFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is unhooked from the RecyclerView before the
        // binding is dropped, letting the old view hierarchy be released.
        binding?.remoteBooksStatefulLayout?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null query is not saved, so on restore QUERY is absent and the setter is not called.
        this.query?.let {
            outState.putString(QUERY, it)
        }
        // Written by ordinal and read back in restoreState with BookCategory.fromIndex.
        outState.putInt(PRODUCT_TYPE, productType.ordinal)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.remoteBooksStatefulLayout?.recyclerView?.apply {
            // A new layout manager and divider are added for each created view, because each view
            // brings a fresh RecyclerView.
            layoutManager = LinearLayoutManager(this@RemoteBooksFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(ResourcesCompat.getDrawable(this@RemoteBooksFragment.resources, R.drawable.divider, null))
            )
            adapter = this@RemoteBooksFragment.adapter
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreState(savedInstanceState)
    }

    inner class BookEditClickListener(
        private val book: Book,
        private val section: RemoteBooksAdapter.Section
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Index 0 of the dialog items means delete; any other index does nothing.
            when (which) {
                DELETE_ITEM -> {
                    viewModel.delete(book, section)
                }
            }
        }
    }

    interface EditListener : OnBookClickListener {
        fun showEditDialog(book: Book, section: RemoteBooksAdapter.Section)
    }

    companion object {

        private const val DELETE_ITEM = 0
        private const val QUERY = "query"
        private const val PRODUCT_TYPE = "product_type"

        /**
         * The type is set directly on the field, so this must happen before the view model or
         * adapter is first used.
         */
        fun newInstance(productType: BookCategory) = RemoteBooksFragment().apply {
            this.productType = productType
        }
    }
}
