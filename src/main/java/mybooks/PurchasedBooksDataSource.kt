/*
 * Keeps the user's purchased ebooks and audiobooks, filled from completed sales and cached under
 * "purchases". Construction loads the cache and calls reload whenever the logged-in flow reports
 * false; update refreshes one content type and emits it through updates.
 */
package mybooks

import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import network.NetworkHelper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PurchasedBooksDataSource(
    user: User,
    private val networkHelper: NetworkHelper,
    private val apiInterface: ApiInterface,
    context: Context
) : MyBooksDataSource(context, user) {

    override val cacheKey = "purchases"

    init {
        scope.launch {
            loadCache()
        }
        scope.launch {
            // Collecting suspends for as long as the flow stays active, so it runs in its own
            // coroutine.
            user.loggedInStateFlow.collect { isLoggedIn ->
                if (!isLoggedIn) {
                    reload()
                }
            }
        }
    }

    suspend fun update(type: ContentType) {
        // Logged-out or offline calls return without emitting anything on updates.
        if (!user.isLoggedIn) {
            return
        }
        if (!networkHelper.isConnected(showErrorToast = false)) {
            return
        }

        // Only EBOOKS selects ebooks; every other type writes into audiobooks.
        val list: MutableList<Book> = when (type) {
            ContentType.EBOOKS -> ebooks
            else -> audiobooks
        }

        // Sales replace the list only when the call succeeds and the response reports success. Any
        // failure leaves the list as it was, and it is still emitted.
        with(apiInterface.getCompletedSales(type.toString())) {
            if (isSuccess) {
                getOrNull()?.takeIf { it.success }
                    ?.sales?.let {
                        list.clear()
                        list.addAll(it)
                    }
            }
        }

        // The pair holds the inherited list itself, not a copy.
        updates.emit(Pair(type, list))
    }
}
