/*
 * Shows an author's books and audiobooks in a vertical RecyclerView list. Three view-model flows
 * feed the list and are collected only while the fragment is resumed. The author comes from
 * newInstance, or after recreation from the saved bundle, and must be set before the view model is
 * first read. onViewCreated restores the scroll position and calls loadData, while
 * onSaveInstanceState writes the scroll position and author key back. The adapter outlives the
 * view, but binding is cleared in onDestroyView.
 */
package com.zenvivex.mirelia.ui.author.info

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Author
import app.bookmarks.BooksManager
import app.di.AuthorInfoViewModelAssistedFactory
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentRecyclerBinding
import com.zenvivex.mirelia.infrastructure.adapters.AuthorFragmentAdapter
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.decorations.DividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

@AndroidEntryPoint
class AuthorFragment : Hilt_AuthorFragment(), TrackedScreen {

    @Inject
    lateinit var router: Router
    @Inject
    lateinit var booksManager: BooksManager
    @Inject
    lateinit var viewModelFactory: AuthorInfoViewModelAssistedFactory
    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * The factory dereferences author with !!, so the first access throws if neither newInstance
     * nor a saved bundle supplied one.
     */
    private val viewModel: AuthorInfoViewModel by viewModels {
        AuthorInfoViewModel.Factory(viewModelFactory, author!!)
    }

    private var author: Author? = null
    var binding: FragmentRecyclerBinding? = null
        private set

    /**
     * Built once per fragment instance and reattached when the view is recreated; it takes the
     * author known at first access, and later changes arrive through authorFlow.
     */
    val adapter: AuthorFragmentAdapter by lazy {
        val adapter = AuthorFragmentAdapter(router, booksManager)
        adapter.author = author
        adapter
    }

    override val title: String?
        get() = author?.name()

    override val trackingScreenName: String
        get() = "Author"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // repeatOnLifecycle starts collecting on every resume and cancels it when the fragment
        // leaves RESUMED, so the adapter is not updated while paused.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.booksFlow.collect { books ->
                    adapter.setBooks(books.first, books.second)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.audiobooksFlow.collect { audiobooks ->
                    adapter.setAudiobooks(audiobooks.first, audiobooks.second)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.authorFlow.collect {
                    // Stored even before injection finishes, so title and sendEvent always see the
                    // latest author.
                    author = it
                    // the adapter needs the injected router, so only touch it once injection is done
                    if (::router.isInitialized)
                        adapter.author = it
                }
            }
        }
        // Runs after the collectors are launched but before any of them reach RESUMED, so a
        // recreated fragment gets its author back before viewModel is first built. binding is
        // still null here, so only the author part of restoreState has an effect.
        restoreState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        binding?.recycleView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.recycleView?.addItemDecoration(
            DividerItemDecoration(ResourcesCompat.getDrawable(resources, R.drawable.divider, null))
        )
        binding?.recycleView?.adapter = adapter

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity?)?.supportActionBar?.setElevation(
            resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Scroll state is saved only while a view exists; with binding null, no state is stored.
        binding?.recycleView?.layoutManager?.onSaveInstanceState()?.let {
            outState.putParcelable(layoutManagerStateKey, it)
        }

        // The author is saved as its key string and rebuilt with Author.fromKey; if fromKey
        // returns null, the current author is kept.
        author?.let { outState.putString(authorKey, it.toKey()) }

        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated, so the saved scroll position is applied a second time once the
        // view hierarchy has restored its own state.
        restoreState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)

        (activity as MainActivity?)?.updateTitle(this)
        // Called on every view creation, including a return from the back stack.
        viewModel.loadData()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A fresh start has no bundle, so there is nothing to restore.
        savedInstanceState ?: return

        val layoutManagerState =
            if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable(
                    layoutManagerStateKey,
                    Parcelable::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable(layoutManagerStateKey)
            }
        layoutManagerState?.let { binding?.recycleView?.layoutManager?.onRestoreInstanceState(it) }

        savedInstanceState.getString(authorKey)?.let { key ->
            Author.fromKey(key)?.let { author = it }
        }
    }

    override fun sendEvent(eventName: String, count: Int) {
        // Events are dropped when no author is known.
        author?.let {
            trackingUtils.trackLimitedEvent(
                eventName,
                "author",
                "author_id",
                it.id(),
                count
            )
        }
    }

    companion object {
        fun newInstance(author: Author): AuthorFragment {
            // author is set as a plain field rather than through arguments, so it survives
            // recreation only through onSaveInstanceState.
            return AuthorFragment().apply { this.author = author }
        }

        const val layoutManagerStateKey = "layoutManagerState"
        const val authorKey = "author"
    }
}
