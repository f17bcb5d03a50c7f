/*
 * Supplies one content type's downloaded books and recommendations to a screen. The type comes
 * from assisted injection through the nested Factory. The ViewModel forwards the data source's
 * updates for that type into booksFlow, loads recommendations once at creation, and hands
 * deletions to the data source. All of this work runs in viewModelScope on the injected IO
 * dispatcher.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.model.Book
import app.di.DownloadedBooksViewModelFactory
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import mybooks.DownloadedBooksDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DownloadedBooksViewModel @AssistedInject constructor(@Assisted internal val type: BookCategory, private val dataSource: DownloadedBooksDataSource, private val apiInterface: ApiInterface, @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher) : ViewModel() {
    /**
     * Replays the two latest lists to new collectors. With DROP_OLDEST, emit never suspends; it
     * discards the oldest list instead.
     */
    internal val _booksFlow = MutableSharedFlow<List<Book>>(replay = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val booksFlow: SharedFlow<List<Book>> = _booksFlow.asSharedFlow()
    /**
     * Replays the last list, so recommendations loaded before the screen collects still reach it.
     */
    private val _recommendationsFlow = MutableSharedFlow<List<Book>>(replay = 1)
    val recommendationsFlow: SharedFlow<List<Book>> = _recommendationsFlow.asSharedFlow()

    init {
        viewModelScope.launch(dispatcher) {
            // Each update pairs a type with a list, and lists for other types are skipped.
            dataSource.updatesFlow.collect {
                if (it.first == type) _booksFlow.emit(it.second)
            }
        }
        loadRecommendations()
    }

    private fun loadRecommendations() {
        viewModelScope.launch(dispatcher) {
            // Only success is handled, so a failed call, a response that fails isValid, or null
            // books emits nothing, and the recommendations flow stays empty.
            apiInterface.getRecommendedBooks(type.toString(), 0, 32).onSuccess {
                it.takeIf { it.isValid() }?.books?.let { _recommendationsFlow.emit(it) }
            }
        }
    }


    fun delete(book: Book) {
        viewModelScope.launch(dispatcher) {
            // booksFlow is not changed here; the screen sees the removal only if the data source
            // emits an update for this type.
            dataSource.remove(book)
        }
    }

    /**
     * Always builds a DownloadedBooksViewModel for the stored type, whatever modelClass is
     * requested; the cast to T is unchecked.
     */
    class Factory(private val assistedFactory: DownloadedBooksViewModelFactory, private val type: BookCategory) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return assistedFactory.create(type) as T
        }
    }
}
