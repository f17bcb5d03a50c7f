/*
 * Shows search results in a tab pager: the toolbar SearchView sends queries to submitQuery, which
 * stores the query, passes it to the SearchPageAdapter and asks SearchViewModel to load results.
 * Four view-model flows (audiobooks, books, authors, readers) are collected while the fragment is
 * resumed and assigned to the adapter. The binding and adapter exist only between onCreateView and
 * onDestroyView, so callbacks and collectors reach them through nullable references and drop
 * values when no view exists. Tab titles come from a string array indexed by position, and swiping
 * between tabs is turned off.
 */
package com.zenvivex.mirelia.ui.search

import android.app.SearchManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentPagerBinding
import com.zenvivex.mirelia.infrastructure.adapters.SearchPageAdapter
import com.zenvivex.mirelia.infrastructure.utils.hideKeyboard
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import analytics.FirebaseAnalyticsHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

/**
 * Search fragment holding search tabs that display search results
 */
@AndroidEntryPoint
class SearchPagerFragment : Hilt_SearchPagerFragment(), TrackedScreen  {
    companion object {
        private val TAG: String = SearchPagerFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Injected by Hilt; submitQuery logs every non-empty query through it.
     */
    @Inject
    lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    /**
     * Set in onCreateMenu; until then the clearFocus call in submitQuery does nothing.
     */
    private var searchView: SearchView? = null
    private var binding: FragmentPagerBinding? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Lazy, so one instance is registered in onCreateView and the same one unregistered in
     * onDestroyView; the selected position goes to the adapter only if it exists.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter?.onPageSelected(position)
            }
        }
    }

    internal val viewModel: SearchViewModel by viewModels()

    /**
     * Last submitted search query
     */
    private var query: String? = null

    /**
     * Created in onCreateView and cleared and nulled in onDestroyView, so it is null whenever
     * there is no view.
     */
    internal var adapter: SearchPageAdapter? = null

    /**
     * Focus is cleared only on a full submit, and before the empty check, so submitting blank text
     * still drops focus. Null or empty text changes nothing else. Text changes also come here:
     * typing "ab" calls getBooks("ab", true), and pressing submit then calls getBooks("ab",
     * false).
     */
    internal fun submitQuery(query: String?, prefixedSearch: Boolean) {
        if (!prefixedSearch) {
            searchView?.clearFocus()
        }
        if (query.isNullOrEmpty()) return
        this.query = query
        adapter?.prefixedSearch = prefixedSearch
        adapter?.query = this.query
        firebaseAnalyticsHelper.logSearch(query)
        viewModel.getBooks(query, prefixedSearch)
    }

    override val title: String
        get() = getString(R.string.menu_search)

    override val trackingScreenName: String
        get() = "Search"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each flow has its own coroutine, started when the fragment reaches RESUMED and cancelled
        // when it drops below; values arriving while adapter is null are lost.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getAudiobooksFlow().collect {
                    adapter?.audiobooks = it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getBooksFlow().collect {
                    adapter?.books = it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getAuthorsFlow().collect {
                    adapter?.authors = it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getReadersFlow().collect {
                    adapter?.readers = it
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        // Tied to viewLifecycleOwner at RESUMED, so the search menu exists only while the view is
        // resumed and is rebuilt on each return to that state.
        activity?.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.search_advanced, menu)

                val searchManager = ContextCompat.getSystemService(
                        requireContext(), SearchManager::class.java
                )
                val searchMenuItem = menu.findItem(
                        R.id.action_search
                )
                // The cast needs the action_search item in search_advanced to carry a SearchView
                // action view.
                searchView = searchMenuItem.actionView as SearchView
                searchView?.maxWidth = Int.MAX_VALUE
                searchView?.isIconified = false // expand search view in action view
                searchView?.setIconifiedByDefault(false)
                searchView?.queryHint = resources.getString(
                        R.string.search_hint
                )
                searchView?.setSearchableInfo(
                        searchManager?.getSearchableInfo(
                                activity?.componentName
                        )
                )
                // Runs before the listener is attached, so restoring the stored query does not
                // fire onQueryTextChange or send a new search.
                searchView?.setQuery(query, false)
                searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Trimming removes spaces and control characters at both ends; a full
                        // submit passes prefixedSearch false, while each text change passes true.
                        submitQuery(query.trim { it <= ' ' }, false)
                        return true
                    }

                    override fun onQueryTextChange(query: String): Boolean {
                        submitQuery(query.trim { it <= ' ' }, true)
                        return true
                    }
                })

                // When a query was restored, dropping focus keeps the keyboard from opening over
                // existing results.
                if (!query.isNullOrEmpty()) {
                    searchView?.clearFocus()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Reports only the search item as handled, leaving other items to other handlers.
                return menuItem.itemId == R.id.action_search
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        adapter = SearchPageAdapter(this)
        binding?.pager?.adapter = adapter
        binding?.pager?.registerOnPageChangeCallback(pageChangeCallback)

        return binding?.root
    }

    /**
     * The mediator is detached and the callback unregistered while binding still holds the pager;
     * the adapter is cleared after being removed from the pager.
     */
    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding?.pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        binding?.pager?.adapter = null
        binding = null
        adapter?.clear()
        adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the resumed state.
        binding?.root?.let {
            it.hideKeyboard()
        }
    }

    override fun sendEvent(eventName: String, value: Int) {

    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.elevation = 0f
    }

    override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertions rely on onCreateView having set binding. The title array must
        // have an entry for every adapter page, or indexing by position throws.
        tabLayoutMediator = TabLayoutMediator(binding!!.tabLayout, binding!!.pager) { tab, position ->
            tab.text = resources.getStringArray(R.array.search_page_titles)[position]
        }.also { tabMediator -> tabMediator.attach() }
        // disable swipes between pages
        binding?.pager?.isUserInputEnabled = false
    }
}
