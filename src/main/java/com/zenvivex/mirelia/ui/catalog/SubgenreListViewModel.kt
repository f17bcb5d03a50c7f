/*
 * Loads the subgenres of one genre and content type 20 at a time, adds each page to a running list
 * and publishes the whole list through a replaying shared flow. loadData fetches the current page
 * on the injected dispatcher. loadNextPage moves to the next page only when more items remain and
 * no load is running. resetToFirstPage cancels any running load, clears the list and starts again
 * from page 0. A failed page after the first steps the page counter back, so the next call asks
 * for the same page again.
 */
package com.zenvivex.mirelia.ui.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.SubgenreListFragmentViewModelFactory
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.model.Genre

class SubgenreListViewModel @AssistedInject constructor(
    @Assisted private val genre: Int,
    @Assisted private val type: ContentType,
    private val apiInterface: ApiInterface,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * With replay 1 and DROP_OLDEST, a new collector gets only the latest list, and emit never
     * waits for slow collectors.
     */
    private val _genresFlow = MutableSharedFlow<List<Genre>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val genresFlow = _genresFlow.asSharedFlow()

    private val genres: MutableList<Genre> = mutableListOf()
    private var currentPage = 0
    /**
     * Starts at 0, so isLastPage is true until the first successful response, and loadNextPage
     * does nothing before then.
     */
    private var totalObjects = 0
    private var loadingJob: Job? = null

    val isLastPage: Boolean
        get() {
            return genres.size >= totalObjects
        }

    fun loadData() {
        if (loadingJob?.isActive == true) {
            return
        }

        loadingJob =
            viewModelScope.launch {
                // 20 items per page
                val response = withContext(dispatcher) {
                    apiInterface.getSubgenres(genre, type.toString(), currentPage, 20)
                }

                // Genres from this page are added to those already loaded, so the list grows page
                // by page.
                response.onSuccess { data ->
                    data.genres?.let { genres.addAll(it) }

                    // Without paging data, the total falls back to the size of this page. For
                    // example, 20 genres and no paging give a total of 20, so after 20 are loaded
                    // isLastPage is true.
                    totalObjects = data.paging?.total ?: data.genres?.size ?: 0

                    // Emits a copy, so later addAll calls do not change a list that collectors
                    // already hold.
                    _genresFlow.emit(genres.toList())
                }.onFailure { if (currentPage > 0) currentPage-- }
            }
    }


    fun loadNextPage() {
        if (!isLastPage && loadingJob?.isActive != true) {
            // The page number goes up before the request, and onFailure takes it back down.
            currentPage++

            loadData()
        }
    }

    fun resetToFirstPage() {
        // The running job is cancelled before the list is cleared, so its response does not add an
        // old page to the new list.
        loadingJob?.let { if (it.isActive) it.cancel() }
        currentPage = 0
        genres.clear()

        loadData()
    }

    class Factory (
        private val assistedFactory: SubgenreListFragmentViewModelFactory,
        private val genre: Int, private val type: ContentType
        ): ViewModelProvider.Factory{

        override fun <T : ViewModel> create(modelClass: Class<T>):T=
            assistedFactory.create(genre,type) as T
    }
}
