/*
 * Shows a paged, scrollable list of one author's books of a single content type, and opens a
 * book's screen when it is tapped. The author and type come from the secondary constructor or,
 * after recreation, from the saved-instance bundle. restoreState has to run before the view model
 * is first read, because the view model factory dereferences author with !!. While the fragment is
 * resumed, paging data from the view model's flow goes into a lazily built adapter attached to the
 * recycler view. Tablets use a grid whose span count comes from Utils.getOrientationCode and is
 * rebuilt on configuration change.
 */
package com.zenvivex.mirelia.ui.author.books

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.PagedBooksAdapter
import com.zenvivex.mirelia.infrastructure.utils.BookComparator
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import app.bookmarks.BooksManager
import app.di.AuthorBooksViewModelAssistedFactory
import api.model.Author
import api.model.Book
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.BookClickListener
import tracking.TrackedScreen

@AndroidEntryPoint
class AuthorBooksFragment() : Hilt_AuthorBooksFragment(), TrackedScreen {
    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var viewModelFactory: AuthorBooksViewModelAssistedFactory

    private var binding: FragmentRecyclerBinding? = null
    /**
     * Stays AUDIOBOOKS when neither the constructor nor a saved bundle supplies a type.
     */
    private var productType = ContentType.AUDIOBOOKS
    private var author: Author? = null

    /**
     * Lazy, so the adapter is not built when the fragment is constructed, before the injected
     * fields are set.
     */
    private val adapter: PagedBooksAdapter by lazy {
        PagedBooksAdapter(booksManager, object : BookClickListener() {
            override fun onBookClick(book: Book) {
                router.routeToBook(book)
            }
        }, BookComparator)
    }

    /**
     * The factory lambda runs on the first viewModel access. By then author must be non-null, or
     * the !! throws.
     */
    private val viewModel: AuthorBooksViewModel by viewModels {
        AuthorBooksViewModel.Factory(viewModelFactory, author!!, productType)
    }

    /**
     * Values set here survive recreation only through onSaveInstanceState. A recreated fragment
     * uses the no-arg constructor and starts with author null.
     */
    constructor(author: Author, productType: ContentType) : this() {
        this.author = author
        this.productType = productType
    }

    private fun createLayoutManager(configuration: Configuration): RecyclerView.LayoutManager {
        return if (resources.getBoolean(R.bool.is_tablet)) {
            GridLayoutManager(
                context,
                Utils.getOrientationCode(configuration),
                GridLayoutManager.VERTICAL,
                false
            )
        } else {
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
    }

    /**
     * Keeps the current values when the bundle is null or lacks a key. It is called from onCreate,
     * onCreateView and onViewCreated, and repeat calls give the same result.
     */
    private fun restoreState(bundle: Bundle?) {
        bundle?.let {
            if (bundle.containsKey(KEY_TYPE)) {
                // Reads back the ordinal written in onSaveInstanceState.
                productType = ContentType.fromIndex(bundle.getInt(KEY_TYPE))
            }
        }
        bundle?.let {
            if (bundle.containsKey(KEY_AUTHOR)) {
                author = bundle.getString(KEY_AUTHOR)?.let { Author.fromString(it) }
            }
        }
    }

    override val title: String
        get() =
            getString(if (productType == ContentType.EBOOKS) R.string.ebooks else R.string.audiobooks) +
                    ": " + author?.name

    override val trackingScreenName: String
        get() = "Author books"

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.is_tablet)) {
            // Only tablets rebuild the layout manager, so the grid span follows the new
            // configuration. notifyDataSetChanged rebinds the items for the new layout.
            binding?.recycleView?.layoutManager = createLayoutManager(newConfig)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreState(savedInstanceState)

        // Collection is set up in onCreate but runs only while RESUMED. It is cancelled when the
        // fragment leaves that state and restarted when it resumes.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.flow.collect { adapter.submitData(it) }
            }
        }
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

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held by the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.elevation =
                resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_TYPE, productType.ordinal)
        // The author is stored as text from asString and parsed back by Author.fromString. A null
        // author writes no key, so restore leaves it null.
        author?.let { outState.putString(KEY_AUTHOR, it.asString()) }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)

        // A new recycler view comes with each view creation, so its layout manager and adapter are
        // set again each time.
        binding?.recycleView?.layoutManager = createLayoutManager(resources.configuration)
        binding?.recycleView?.adapter = adapter
    }

    override fun sendEvent(eventName: String, value: Int) {
        // Falls back to author id 0 when no author is set.
        trackingUtils.trackLimitedEvent(
            eventName,
            "author",
            "author_id",
            author?.id ?: 0,
            value
        )
    }

    companion object {
        private const val KEY_AUTHOR = "author"
        private const val KEY_TYPE = "type"
    }
}
