/*
 * Loads the genre list for one content type from the API on the injected dispatcher as soon as the
 * model is created, and publishes it through a shared flow that replays the last value. A failed
 * request publishes an empty list. A successful response with null genres publishes nothing.
 * Factory binds the content type so ViewModelProvider can build the model through the assisted
 * factory.
 */
package com.zenvivex.mirelia.ui.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.CatalogViewModelFactory
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import api.model.Genre

class CatalogViewModel @AssistedInject constructor(
    @Assisted private val type: ContentType,
    private val apiInterface: ApiInterface,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes after loading finishes still gets the latest
     * list, and each loadGenres call emits again.
     */
    private val _genresFlow = MutableSharedFlow<List<Genre>>(replay = 1)
    val genresFlow: SharedFlow<List<Genre>> = _genresFlow.asSharedFlow()

    init {
        loadGenres()
    }

    fun loadGenres() {
        viewModelScope.launch(dispatcher) {
            // Only page 0 is requested, with genresPerPage (100) entries.
            apiInterface.getGenres(
                type.toString(),
                0,
                genresPerPage
            ).onSuccess { response ->
                response.genres?.let { genres ->
                    _genresFlow.emit(genres)
                }
            }.onFailure {
                _genresFlow.emit(emptyList())
            }
        }
    }

    class Factory(
        private val assistedFactory: CatalogViewModelFactory,
        private val type: ContentType
    ) : ViewModelProvider.Factory {
        /**
         * Returns the assisted-built model whatever modelClass asks for, so callers must request
         * CatalogViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            assistedFactory.create(type) as T
    }

    companion object {
        private const val genresPerPage = 100
    }
}
