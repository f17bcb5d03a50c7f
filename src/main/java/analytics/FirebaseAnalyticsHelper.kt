/*
 * Sends login, share and search events and the user id straight to Firebase Analytics, and replays
 * server-held events on refresh. No state is kept between calls, and every server read and report
 * goes through the api. refresh and flushEvents must run in a coroutine because both api calls
 * suspend.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's analytics events to Firebase Analytics, and replays there the events the server
 * keeps for this account (the contraflow list), moving the server's position past them.
 */
class FirebaseAnalyticsHelper(
    private val context: Context,
    private val api: ApiInterface,
    private val trackingUtils: TrackingUtils,
) {
    /**
     * Looked up through getInstance on every access instead of being stored, so the helper holds
     * only the context.
     */
    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(context)

    fun logLogin(method: String) {
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, method)
        })
    }

    fun logShare(contentType: String, itemId: Int) {
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
            // Firebase takes item ids as strings, so the numeric id is converted; for example, 42
            // becomes "42".
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString())
        })
    }

    fun logSearch(query: String?) {
        analytics.logEvent(FirebaseAnalytics.Event.SEARCH, Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
        })
    }

    fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    suspend fun refresh() {
        flushEvents()
    }

    /**
     * Logs each pending server event under its own name and params, then reports the date of the
     * last one as the new position, so the server drops what was replayed. A failed request
     * leaves the events for the next call.
     */
    suspend fun flushEvents() {
        // A failed request, or a reply whose success is false, gives null here. The check below
        // then ends the call without logging anything or moving the position.
        val events = api.getContraflowEvents().getOrNull()?.takeIf { it.success }?.events
        if (events.isNullOrEmpty()) return
        for (event in events) {
            // An event with no name is skipped, but its eventDate still counts toward the position
            // sent below.
            val name = event.eventName ?: continue
            analytics.logEvent(name, Bundle().apply {
                // Every param is stored as a string. A param keyed like ITEM_ID is replaced when
                // productId is set on the next line.
                event.params?.forEach { (key, value) -> putString(key, value) }
                event.productId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
            })
        }
        // maxOf takes the largest eventDate over all fetched events, so events that arrive out of
        // order still move the position to the newest one.
        api.updateContraflowPosition(events.maxOf { it.eventDate })
    }
}
