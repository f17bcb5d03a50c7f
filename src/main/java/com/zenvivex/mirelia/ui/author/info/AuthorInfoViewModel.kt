/*
 * Fetches one author's first page of ebooks, first page of audiobooks and author details, and
 * publishes each result on its own shared flow. loadData runs the three requests in sequence in
 * one coroutine on the injected dispatcher, so a slow earlier call delays the later ones. Each
 * flow replays its latest value, so a screen that subscribes after loading still receives it.
 */
package com.zenvivex.mirelia.ui.author.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.AuthorInfoViewModelAssistedFactory
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import api.model.Author
import api.model.Book

class AuthorInfoViewModel
    @AssistedInject
    constructor(
        @Assisted private val author: Author,
        private val apiInterface: ApiInterface,
        @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
    ) : ViewModel() {
        companion object {
            /**
             * This is the page size for both previews. Only offset 0 is requested, so just the
             * first page of each type is fetched here.
             */
            private const val itemsLimit = 20
        }

        // With replay 1 and DROP_OLDEST, emit never suspends, and each new value replaces the
        // replayed one.
        private val _booksFlow =
            MutableSharedFlow<Pair<List<Book>, Int>>(
                replay = 1,
                extraBufferCapacity = 0,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        val booksFlow = _booksFlow.asSharedFlow()

        private val _audiobooksFlow =
            MutableSharedFlow<Pair<List<Book>, Int>>(
                replay = 1,
                extraBufferCapacity = 0,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        val audiobooksFlow = _audiobooksFlow.asSharedFlow()

        private val _authorFlow =
            MutableSharedFlow<Author>(
                replay = 1,
                extraBufferCapacity = 0,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        val authorFlow = _authorFlow.asSharedFlow()

        private suspend fun loadInfo() {
            // On failure or a null author nothing is emitted, so collectors keep the previous
            // value or get none.
            apiInterface.getAuthor(author.id).onSuccess { response ->
                response.author?.let { _authorFlow.emit(it) }
            }
        }

        private suspend fun loadItems(type: ContentType) {
            apiInterface.getAuthorBooks(author.id, 0, itemsLimit, type.toString()).onSuccess { response ->
                response.books?.let {
                    // Pairs the fetched list with the server's total. For example, 20 books of a
                    // total of 57 gives (list, 57), and a missing paging block gives 0.
                    val result = Pair(it, response.paging?.total ?: 0)
                    // Any type other than EBOOKS goes to the audiobooks flow.
                    if (type == ContentType.EBOOKS) {
                        _booksFlow.emit(result)
                    } else {
                        _audiobooksFlow.emit(result)
                    }
                }
            }
        }

        // Each call launches a new coroutine, so repeated calls fetch again and emit again.
        fun loadData() {
            viewModelScope.launch(dispatcher) {
                loadItems(ContentType.EBOOKS)
                loadItems(ContentType.AUDIOBOOKS)
                loadInfo()
            }
        }

        class Factory(
            private val assistedFactory: AuthorInfoViewModelAssistedFactory,
            private val author: Author,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(author) as T
        }
    }
