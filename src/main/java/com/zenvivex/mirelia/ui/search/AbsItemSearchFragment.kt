/*
 * Base class for search result tabs: subclasses take results through setBooks or setPersons, and
 * this class decides whether to send a tracking event. sendEvent needs the tab to be active, the
 * search not prefixed, an attached activity, and a searchType set by the subclass.
 */
package com.zenvivex.mirelia.ui.search

import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import api.model.Author
import api.model.Book

@AndroidEntryPoint
abstract class AbsItemSearchFragment : Hilt_AbsItemSearchFragment() {
    @Inject
    lateinit var trackingUtils: TrackingUtils

    var searchType: String? = null
    var positionId = Int.MIN_VALUE
    private var isActive: Boolean = false
    private var isPrefixedSearch: Boolean = false

    private var query: String? = null

    abstract fun getItemsCount(): Int

    abstract fun setBooks(books: List<Book>?)

    abstract fun setPersons(persons: List<Author>?)

    open fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    fun setPrefixedSearch(isPrefixedSearch: Boolean) {
        this.isPrefixedSearch = isPrefixedSearch
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun sendEvent(eventName: String, itemsCount: Int) {
        // Returns without tracking while the tab is inactive or the search is prefixed.
        if (!isActive || isPrefixedSearch) {
            return
        }

        // If the fragment is detached or the subclass never set searchType, no event is sent.
        val activity = activity ?: return
        val searchType = searchType ?: return
        var stackCount = 0
        // Any failure while reading the back stack depth is ignored, and the event is sent with 0.
        try {
            stackCount = activity.supportFragmentManager.backStackEntryCount
        } catch (e: Throwable) {
            // stack depth is optional for the event, keep 0
        }
        // query may be null here if setQuery was never called.
        trackingUtils.trackTimedEvent(
            eventName,
            searchType,
            null,
            0,
            stackCount,
            query,
            itemsCount,
            false,
        )
    }
}
