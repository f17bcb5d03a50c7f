/*
 * Exposes the purchased books of one content type as a shared flow. On creation it collects the
 * data source's update stream on the injected dispatcher, and a collector passes on only the pairs
 * whose type matches. The view model also listens for network changes and reloads when the device
 * comes online and nothing is stored yet. update() forces a reload, and the listener is removed in
 * onCleared.
 */
package com.zenvivex.mirelia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import api.model.Book
import app.di.PurchasedBooksViewModelFactory
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import mybooks.PurchasedBooksDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Named

class PurchasedBooksViewModel @AssistedInject constructor(
    @Assisted internal val type: ContentType,
    private val networkHelper: NetworkHelper,
    private val dataSource: PurchasedBooksDataSource,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher
) : ViewModel(), NetworkHelper.NetworkStatusListener {

    /**
     * replay = 1 makes a collector that subscribes after an emission still receive the latest
     * list. The field is internal so BooksFlowCollector can emit into it.
     */
    internal val _booksFlow = MutableSharedFlow<List<Book>>(replay = 1)
    val booksFlow = _booksFlow.asSharedFlow()

    init {
        // launch returns at once while collect keeps suspending inside viewModelScope, so the
        // listener registration below runs without waiting for any update.
        viewModelScope.launch(dispatcher) {
            dataSource.updatesFlow.collect(BooksFlowCollector(this@PurchasedBooksViewModel))
        }
        networkHelper.addListener(this)
    }

    override fun onCleared() {
        networkHelper.removeListener(this)
        super.onCleared()
    }

    override fun onNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            viewModelScope.launch(dispatcher) {
                // A reconnect reloads only when getBooks has nothing for this type. If audiobooks
                // already hold three books, no update is made.
                if (dataSource.getBooks(type).isEmpty()) {
                    dataSource.update(type)
                }
            }
        }
    }

    fun update() {
        viewModelScope.launch(dispatcher) {
            dataSource.update(type)
        }
    }

    class Factory(
        private val assistedFactory: PurchasedBooksViewModelFactory,
        private val type: ContentType
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always builds the assisted view model for the given type,
         * hence the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return assistedFactory.create(type) as T
        }
    }
}

// Forwards only the updates that belong to the view model's content type.
private class BooksFlowCollector(
    private val model: PurchasedBooksViewModel
) : FlowCollector<Pair<ContentType, List<Book>>> {
    /**
     * With a model type of AUDIOBOOKS, a pair of (EBOOKS, list) is dropped here without emitting.
     */
    override suspend fun emit(value: Pair<ContentType, List<Book>>) {
        if (value.first == model.type) {
            model._booksFlow.emit(value.second)
        }
    }
}
