/*
 * Serves four search pages to a ViewPager2 and pushes the query, prefix mode, result lists and
 * selection into their fragments. Weak references to page fragments are kept in a sparse array
 * keyed by page index. They are filled by createFragment and by fragment transaction callbacks,
 * which decode the index from positionId. Property setters store each value for pages created
 * later and also forward it at once to any cached fragment still alive. The transaction callback
 * is registered in init and is unregistered only by clear.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.util.SparseArray
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import api.model.Author
import api.model.Book
import com.zenvivex.mirelia.ui.search.AbsItemSearchFragment
import com.zenvivex.mirelia.ui.search.AuthorSearchFragment
import com.zenvivex.mirelia.ui.search.BookSearchFragment
import java.lang.ref.WeakReference

/**
 * Adapter for the search pages.
 * FragmentStateAdapter gives no direct access to its fragments, so weak references to them
 * are cached here by page to push new data into them.
 */
class SearchPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Keys are page indexes 0–3. Entries are weak, so get() can return null once a fragment is
     * gone.
     */
    private val searchFragments = SparseArray<WeakReference<AbsItemSearchFragment>>()

    // those values are used to render data to fragments
    var books: List<Book>? = null
        set(value) {
            // The value is stored first so that createFragment can hand it to a page made later. A
            // missing or collected fragment just skips the push.
            field = value
            val reference = searchFragments[BOOK_SEARCH]
            if (reference != null) {
                reference.get()?.setBooks(value)
            }
        }
    var audiobooks: List<Book>? = null
        set(value) {
            field = value
            val reference = searchFragments[AUDIOBOOK_SEARCH]
            if (reference != null) {
                reference.get()?.setBooks(value)
            }
        }
    var readers: List<Author>? = null
        set(value) {
            field = value
            val reference = searchFragments[READER_SEARCH]
            if (reference != null) {
                reference.get()?.setPersons(value)
            }
        }
    var authors: List<Author>? = null
        set(value) {
            field = value
            val reference = searchFragments[AUTHOR_SEARCH]
            if (reference != null) {
                reference.get()?.setPersons(value)
            }
        }
    var query: String? = null
        set(value) {
            // Broadcast to every cached page, not to a single one.
            field = value
            searchFragments.forEach { _, ref -> ref.get()?.setQuery(value) }
        }

    private var selectedFragment = 0

    companion object {
        private const val AUDIOBOOK_SEARCH = 0
        private const val BOOK_SEARCH = 1
        private const val AUTHOR_SEARCH = 2
        private const val READER_SEARCH = 3

        /**
         * positionId is the page index times this factor, so dividing by it gives the page back.
         * For example, page 2 gets positionId 64, and 64 / 32 = 2.
         */
        private const val ID_MULTIPLIER = 32
    }

    var prefixedSearch: Boolean = true
        set(value) {
            field = value
            searchFragments.forEach { _, ref -> ref.get()?.setPrefixedSearch(value) }
        }

    /**
     * Detaches the callback registered in init. After this, adding or removing fragments no longer
     * updates the cache through those callbacks.
     */
    fun clear() {
        unregisterFragmentTransactionCallback(fragmentTransactionCallback)
    }

    /**
     * Declared before the init block that registers it, so it is already initialised when
     * registration runs. Moving init above it would register an uninitialised value.
     */
    private val fragmentTransactionCallback =
        object : FragmentTransactionCallback() {
            override fun onFragmentPreAdded(fragment: Fragment): OnPostEventListener {
                // Caches the fragment as soon as it is about to be added, including fragments that
                // did not come through createFragment on this adapter.
                if (fragment is AbsItemSearchFragment) {
                    // caching a weak reference to the fragment under its page
                    searchFragments.put(
                        fragment.positionId / ID_MULTIPLIER,
                        WeakReference(fragment)
                    )
                }
                return super.onFragmentPreAdded(fragment)
            }

            override fun onFragmentPreRemoved(fragment: Fragment): OnPostEventListener {
                // Drops the entry for the fragment's page, so later setters skip that page until
                // it is cached again.
                if (fragment is AbsItemSearchFragment) {
                    // dropping the cached reference to the fragment
                    searchFragments.remove(fragment.positionId / ID_MULTIPLIER)
                }
                return super.onFragmentPreRemoved(fragment)
            }

            override fun onFragmentMaxLifecyclePreUpdated(
                fragment: Fragment,
                maxLifecycleState: Lifecycle.State
            ): OnPostEventListener {
                // Caches again on each max-lifecycle change, which restores an entry if one was
                // lost in between.
                if (fragment is AbsItemSearchFragment) {
                    // caching a weak reference to the fragment under its page
                    searchFragments.put(
                        fragment.positionId / ID_MULTIPLIER,
                        WeakReference(fragment)
                    )
                }
                return super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
            }
        }

    init {
        registerFragmentTransactionCallback(fragmentTransactionCallback)
    }

    override fun createFragment(position: Int): Fragment {

        // reuse the cached fragment while it is still alive
        var searchFragment = searchFragments[position]?.get()
        // A live cached fragment is returned again instead of building a new one.
        if (searchFragment == null) {
            searchFragment = when (position) {
                // Author and reader pages use the person fragment; every other index gets the book
                // fragment.
                AUTHOR_SEARCH, READER_SEARCH -> AuthorSearchFragment()
                else -> BookSearchFragment()
            }
            // Encodes the page so the transaction callbacks can map the fragment back by division.
            searchFragment.positionId = position * ID_MULTIPLIER
            searchFragments.put(
                position,
                WeakReference<AbsItemSearchFragment>(searchFragment)
            )
        }
        // Every returned fragment, new or reused, gets the current stored state before it is
        // shown.
        searchFragment.setQuery(query)
        searchFragment.setPrefixedSearch(prefixedSearch)
        when (position) {
            AUDIOBOOK_SEARCH -> searchFragment.setBooks(audiobooks)
            BOOK_SEARCH -> searchFragment.setBooks(books)
            AUTHOR_SEARCH -> searchFragment.setPersons(authors)
            READER_SEARCH -> searchFragment.setPersons(readers)
        }
        return searchFragment
    }

    override fun getItemCount(): Int {
        // Fixed at four, matching the page constants 0–3.
        return 4
    }

    /**
     * Marks as active only the cached fragment whose key equals the new position, and marks every
     * other cached one inactive. Pages not in the cache get nothing here.
     */
    fun onPageSelected(position: Int) {
        selectedFragment = position
        searchFragments.forEach { fragmentId, fragmentRef ->
            fragmentRef.get()?.setActive(fragmentId == selectedFragment)
        }
    }
}
