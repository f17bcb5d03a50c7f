/*
 * Loads three paged book lists and a short list of recent collections from the API for one content
 * type, and publishes each through a shared flow. Construction resets the paging state and starts
 * the first loads. For each list, mPages holds the last page loaded, mLastPageFlags records
 * whether a page came back empty, and mJobs holds the running request. The loadNext methods use
 * these to start a request only when more pages may exist and none is running. resetToFirstPage
 * cancels the tracked jobs and repeats the start-up sequence.
 */
package com.zenvivex.mirelia.ui.noteworthy

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.model.Book
import api.model.BookCollection
import app.di.NoteworthyViewModelFactory
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteworthyViewModel @AssistedInject constructor(
    @Assisted type: ContentType,
    private val apiInterface: ApiInterface,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    class Factory(
        private val assistedFactory: NoteworthyViewModelFactory,
        private val type: ContentType
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, so the result is returned as whatever ViewModel class the
         * provider asked for.
         */
        override fun <T: ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(type) as T
    }

    private val mRecommendations = ArrayList<Book>()
    private val mListeningNowBooks = ArrayList<Book>()
    private val mReadingNowBooks = ArrayList<Book>()
    /**
     * Holds the number of the last page loaded for each key. After a reset it is -1, meaning
     * nothing has loaded, so the next request asks for page 0.
     */
    private val mPages = SparseIntArray()
    /**
     * True means the last response for that key was null or empty, or that nothing has loaded
     * since the reset. While it is true, the loadNext methods do nothing.
     */
    private val mLastPageFlags = SparseBooleanArray()
    /**
     * Only the three list keys are stored here. The recent collections request is not tracked, so
     * resetToFirstPage does not cancel it.
     */
    private val mJobs = SparseArray<Job>()

    private val type: ContentType = type

    /**
     * With no replay or buffer, an error emitted while nothing collects is dropped.
     */
    private val _errorFlow = MutableSharedFlow<String>()
    val errorFlow: SharedFlow<String> = _errorFlow.asSharedFlow()

    // New subscribers receive the latest emitted value.
    private val _recommendationsFlow = MutableSharedFlow<Pair<List<Book>, Boolean>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val recommendationsFlow: SharedFlow<Pair<List<Book>, Boolean>> = _recommendationsFlow.asSharedFlow()

    private val _readingNowFlow = MutableSharedFlow<Pair<List<Book>, Boolean>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val readingNowFlow: SharedFlow<Pair<List<Book>, Boolean>> = _readingNowFlow.asSharedFlow()

    private val _listeningNowFlow = MutableSharedFlow<Pair<List<Book>, Boolean>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val listeningNowFlow: SharedFlow<Pair<List<Book>, Boolean>> = _listeningNowFlow.asSharedFlow()

    private val _collectionsFlow = MutableSharedFlow<Pair<List<BookCollection>, Int>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val collectionsFlow: SharedFlow<Pair<List<BookCollection>, Int>> = _collectionsFlow.asSharedFlow()

    init {
        resetFlags()
        loadRemoteContent()
    }

    fun getRecommendations() {
        mJobs.put(KEY_RECOMMENDATIONS, viewModelScope.launch {
            // After a reset the stored page is -1, so the first request asks for page 0 with 20
            // books.
            val page = mPages.get(KEY_RECOMMENDATIONS) + 1
            val result = withContext(dispatcher) { apiInterface.getRecommendedBooks(type.toString(), page, 20) }
            result.onSuccess { data ->
                if (data.success) {
                    // The counter moves only on success, so a failed page is requested again next
                    // time.
                    mPages.inc(KEY_RECOMMENDATIONS)
                    // A counter of 0 means this was the first page, so books kept from before a
                    // reset are dropped before the new ones are added.
                    if (mPages.get(KEY_RECOMMENDATIONS) == 0) {
                        mRecommendations.clear()
                    }
                    data.books?.let { mRecommendations.addAll(it) }
                    mLastPageFlags.put(KEY_RECOMMENDATIONS, data.books.isNullOrEmpty())
                    // A copy is emitted so collectors never see the backing list change, and the
                    // flag tells them whether paging has ended.
                    _recommendationsFlow.emit(mRecommendations.toList() to mLastPageFlags.get(KEY_RECOMMENDATIONS))
                } else {
                    // Emit generic error if API success is false but no exception was thrown.
                    _errorFlow.emit("")
                }
            }.onFailure { error ->
                _errorFlow.emit(error.localizedMessage ?: "")
            }
        })
    }

    private fun getListeningNow() {
        getEditorsChoice(ContentType.AUDIOBOOKS)
    }

    private fun getReadingNow() {
        getEditorsChoice(ContentType.EBOOKS)
    }

    /**
     * Asks for the 4 most recent collections and emits them with the total count, or 0 when the
     * response has no paging. Unlike the book lists, an unsuccessful response without an exception
     * emits nothing.
     */
    private fun getRecentCollections() {
        viewModelScope.launch(dispatcher) {
            val result = apiInterface.getRecentCollections(type.toString(), 4)
            result.onSuccess { data ->
                if (data.success) {
                    data.collections?.let { collections ->
                        _collectionsFlow.emit(collections to (data.paging?.total ?: 0))
                    }
                }
            }.onFailure { error ->
                _errorFlow.emit(error.localizedMessage ?: "")
            }
        }
    }

    private fun loadRemoteContent() {
        getRecommendations()
        // Recommendations and collections load for every type. ANY also loads both editors' choice
        // lists, EBOOKS and AUDIOBOOKS load only their own list, and any other type loads neither.
        when (type) {
            ContentType.ANY -> {
                getListeningNow()
                getReadingNow()
            }
            ContentType.EBOOKS -> getReadingNow()
            ContentType.AUDIOBOOKS -> getListeningNow()
            else -> { }
        }
        getRecentCollections()
    }

    /**
     * Sets page -1 and last-page true for each list, which blocks the loadNext methods until a
     * first page succeeds with books.
     */
    private fun resetFlags() {
        mPages.put(KEY_RECOMMENDATIONS, defaultPage)
        mPages.put(KEY_READING_NOW, defaultPage)
        mPages.put(KEY_LISTENING_NOW, defaultPage)
        mLastPageFlags.put(KEY_RECOMMENDATIONS, true)
        mLastPageFlags.put(KEY_READING_NOW, true)
        mLastPageFlags.put(KEY_LISTENING_NOW, true)
    }

    fun SparseIntArray.inc(i: Int): Unit {
        // A missing key reads as 0, so the first increment stores 1.
        val current = get(i, 0)
        put(i, current + 1)
    }

    private fun getEditorsChoice(category: ContentType) {
        val job = viewModelScope.launch {
            // Only EBOOKS and AUDIOBOOKS map to a key; any other category throws inside the
            // coroutine.
            val key = when (category) {
                ContentType.EBOOKS -> KEY_READING_NOW
                ContentType.AUDIOBOOKS -> KEY_LISTENING_NOW
                else -> throw RuntimeException("Unsupported key")
            }
            val page = mPages.get(key) + 1
            val result = withContext(dispatcher) { apiInterface.getEditorsChoice(category.toString(), page) }
            result.onSuccess { data ->
                if (data.success) {
                    mPages.inc(key)
                    val books = data.books
                    // For example, if page 0 returns 20 books, the flag is false and another page
                    // may load. If page 3 then returns an empty list, the flag turns true and
                    // further loads stop.
                    mLastPageFlags.put(key, books.isNullOrEmpty())
                    when (category) {
                        ContentType.EBOOKS -> {
                            if (mPages.get(key) == 0) {
                                mReadingNowBooks.clear()
                            }
                            books?.let { mReadingNowBooks.addAll(it) }
                            _readingNowFlow.emit(mReadingNowBooks.toList() to mLastPageFlags.get(key))
                        }
                        ContentType.AUDIOBOOKS -> {
                            if (mPages.get(key) == 0) {
                                mListeningNowBooks.clear()
                            }
                            books?.let { mListeningNowBooks.addAll(it) }
                            _listeningNowFlow.emit(mListeningNowBooks.toList() to mLastPageFlags.get(key))
                        }
                        else -> { }
                    }
                } else {
                    _errorFlow.emit("")
                }
            }.onFailure { error ->
                _errorFlow.emit(error.localizedMessage ?: "")
            }
        }
        // The job is stored under the same key that the coroutine chose, so loadNext can tell
        // whether this list's request is still running.
        mJobs.put(if (category == ContentType.EBOOKS) KEY_READING_NOW else KEY_LISTENING_NOW, job)
    }

    fun loadNextListeningNowPage() {
        // Before any request mJobs.get returns null, which counts as not active.
        if (mLastPageFlags.get(KEY_LISTENING_NOW).not() && mJobs.get(KEY_LISTENING_NOW)?.isActive != true) {
            getListeningNow()
        }
    }

    fun loadNextReadingNowPage() {
        if (mLastPageFlags.get(KEY_READING_NOW).not() && mJobs.get(KEY_READING_NOW)?.isActive != true) {
            getReadingNow()
        }
    }

    fun loadNextRecommendationsPage() {
        if (mLastPageFlags.get(KEY_RECOMMENDATIONS).not() && mJobs.get(KEY_RECOMMENDATIONS)?.isActive != true) {
            getRecommendations()
        }
    }

    fun resetToFirstPage() {
        // Cancelling keeps old requests from emitting after the reset. The values replayed by the
        // flows remain until the new first pages emit.
        for (i in 0 until mJobs.size()) mJobs.valueAt(i).cancel()
        mRecommendations.clear()
        mListeningNowBooks.clear()
        mReadingNowBooks.clear()
        resetFlags()
        loadRemoteContent()
    }

    companion object {
        private const val defaultPage: Int = -1
        private const val KEY_RECOMMENDATIONS: Int = 0
        private const val KEY_LISTENING_NOW: Int = 1
        private const val KEY_READING_NOW: Int = 2
    }
}
