/*
 * Backs the player screen for one book: it turns in-process broadcasts about that book's download
 * and about the player service into flows the screen collects, and loads book data, chapters and
 * an ad token when asked. The mutable state shared across methods is `book` (replaced by
 * `loadBookData`), `chapters` and `currentPosition`, which the receivers and loaders read and
 * write. Both receivers are registered in `init` and unregistered in `onCleared`. Chapter labels
 * can only be emitted after `loadChapters` has stored chapters, so position updates that arrive
 * earlier produce a `Position` but no `ChapterName`.
 */
package com.zenvivex.mirelia.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.Bookmark
import api.model.ChaptersResponse
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.BookmarksManager
import app.di.PlayerViewModelFactory
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlayerViewModel
@AssistedInject
constructor(
    @Assisted private var book: Book,
    @ApplicationContext private val appContext: Context,
    private val bookmarksManager: BookmarksManager,
    private val user: User,
    private val apiInterface: ApiInterface,
    private val booksManager: BooksManager,
    private val prefUtils: PrefUtils,
    @Named(value = "default") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    // Flows with replay = 1 hand their latest value to a collector that subscribes later, such as
    // a recreated screen; the flows without replay drop any value emitted while nobody collects.
    private val _bookFlow = MutableSharedFlow<Book>(replay = 1)
    val bookFlow: SharedFlow<Book> = _bookFlow.asSharedFlow()
    private val _errorFlow = MutableSharedFlow<Throwable>()
    val errorFlow: SharedFlow<Throwable> = _errorFlow.asSharedFlow()
    private val _positionFlow = MutableSharedFlow<Position>()
    val positionFlow: SharedFlow<Position> = _positionFlow.asSharedFlow()
    private val _downloadFlow = MutableSharedFlow<DownloadState>()
    val downloadFlow: SharedFlow<DownloadState> = _downloadFlow.asSharedFlow()
    private val _chapterNameFlow = MutableSharedFlow<ChapterName>(replay = 1)
    val chapterNameFlow: SharedFlow<ChapterName> = _chapterNameFlow.asSharedFlow()
    private val _chaptersFlow = MutableSharedFlow<ChaptersResponse>(replay = 1)
    val chaptersFlow: SharedFlow<ChaptersResponse> = _chaptersFlow.asSharedFlow()
    private val _adTokenFlow = MutableSharedFlow<AdTokenResult>(replay = 1)
    val adTokenFlow: SharedFlow<AdTokenResult> = _adTokenFlow.asSharedFlow()

    // Seeded from the service's current state so the first value is right before any broadcast
    // arrives; a StateFlow also skips re-emitting an unchanged value.
    private val _playerStateFlow =
        MutableStateFlow(PlayerService.isPlaying())
    val playerStateFlow: StateFlow<Boolean> = _playerStateFlow.asStateFlow()

    var chapters: ChaptersResponse? = null
        private set

    // Held in seconds: it is set from the "seconds" extra and multiplied by 1000 for chapter
    // lookup.
    var currentPosition: Int = 0

    private val downloadBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is compared against names built from the current `book.id`, while the
            // filter was built in `init` from the id at that time.
            if (intent.action == DownloadManager.getDownloadProgressAction(book.id)) {
                viewModelScope.launch(dispatcher) {
                    // A missing progress extra is reported as 0.
                    val progress = intent.getIntExtra("dlmgr.progress", 0)
                    _downloadFlow.emit(Downloading(progress))
                }
            } else if (intent.action == DownloadManager.getDownloadFinishedAction(book.id)) {
                viewModelScope.launch(dispatcher) {
                    // Only a true "dlmgr.dlst" flag counts as finished; false or a missing extra
                    // is reported as a failure.
                    if (intent.getBooleanExtra(
                            "dlmgr.dlst",
                            false,
                        )
                    ) {
                        _downloadFlow.emit(DownloadFinished())
                    } else {
                        _downloadFlow.emit(DownloadFailed())
                    }
                }
            }
        }
    }
    private val playerServiceEventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "playerPositionChanged" -> {
                    // Assigned outside the coroutine so the emitted `Position` and the chapter
                    // label below both use this value; the long is truncated to Int.
                    currentPosition = intent.getLongExtra("seconds", 0).toInt()
                    viewModelScope.launch(dispatcher) {
                        _positionFlow.emit(Position(currentPosition, book.getDuration()))
                    }
                    updateCurrentChapterLabel(currentPosition, false)
                }

                "playerStateChanged" -> viewModelScope.launch(dispatcher) {
                    val isPlaying = intent.getBooleanExtra("isPlaying", false)
                    _playerStateFlow.emit(isPlaying)
                }
            }
        }
    }

    init {
        // Restores the saved progress so the first `Position` and chapter label start from it
        // before any position broadcast.
        currentPosition = booksManager.getPlayProgress(book.id)

        val broadcastManager = LocalBroadcastManager.getInstance(appContext)

        val filter = IntentFilter()
        filter.addAction(DownloadManager.getDownloadProgressAction(book.id))
        filter.addAction(DownloadManager.getDownloadFinishedAction(book.id))
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        broadcastManager.registerReceiver(downloadBroadcastReceiver, filter)

        val playerServiceEventsFilter = IntentFilter()
        playerServiceEventsFilter.addAction("playerStateChanged")
        playerServiceEventsFilter.addAction("playerPositionChanged")
        broadcastManager.registerReceiver(playerServiceEventsReceiver, playerServiceEventsFilter)

        // Runs without waiting for a result, and is cancelled if the ViewModel is cleared first.
        viewModelScope.launch(dispatcher) {
            bookmarksManager.syncBookmarks(book.id)
        }
    }

    // Returns null for a missing, empty, unreadable or malformed file, so the caller handles all
    // of these the same way.
    private fun getChaptersFromFile(): ChaptersResponse? {
        val fileName = book.getChaptersFile(appContext, booksManager, prefUtils)
        if (!fileName.exists() || fileName.length() == 0L) {
            return null
        }
        return try {
            // `use` closes the reader even when reading throws.
            val json = fileName.bufferedReader().use(BufferedReader::readText)
            val gson = Gson()
            gson.fromJson(json, ChaptersResponse::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun addBookmark(name: String, progress: Double) {
        viewModelScope.launch(dispatcher) {
            val bookmark = Bookmark()
            bookmark.name = name
            bookmark.progress = progress

            bookmarksManager.addBookmark(book.id, bookmark)
        }
    }
    // An unsuccessful response returns without emitting anything; a null book is also ignored.
    fun loadBookData() {
        viewModelScope.launch(dispatcher) {
            apiInterface
                .getBook(book.id)
                .onSuccess { response ->
                    if (!response.success) {
                        return@launch
                    }
                    response.book?.let {
                        book = it
                        _bookFlow.emit(book)
                        // Re-emitted so the screen sees the duration of the book just loaded.
                        _positionFlow.emit(Position(currentPosition, book.getDuration()))
                    }
                }
                .onFailure { error ->
                    _errorFlow.emit(error)
                }
        }
    }

    fun loadChapters() {
        viewModelScope.launch(dispatcher) {
            // Status 2: the chapters are read from the local file instead of the API
            if (book.getBookStatus(appContext, booksManager, prefUtils) == 2) {
                // A null result leaves `chapters` unchanged and does not fall back to the API,
                // because of the return below.
                val chapters = getChaptersFromFile()
                if (chapters != null) {
                    this@PlayerViewModel.chapters = chapters
                    _chaptersFlow.emit(chapters)
                    updateCurrentChapterLabel(currentPosition, false)
                }
                return@launch
            }

            val result = apiInterface.getBookChapters(book.id)
            result.onSuccess {
                chapters = it
                _chaptersFlow.emit(it)
                updateCurrentChapterLabel(currentPosition, false)
            }

            // Failures are only logged: nothing reaches `errorFlow`, and earlier chapters stay in
            // place.
            result.onFailure { e ->
                AppLogger.error(this@PlayerViewModel, "Error retrieving chapters: $e")
            }
        }
    }

    fun requestAdToken(startPlayback: Boolean, shouldLoadBookData: Boolean) {
        viewModelScope.launch(dispatcher) {
            // A null result counts as failure; the two flags are passed through unchanged so the
            // collector decides what to do next.
            val success = user.requestAdToken("player_screen") ?: false
            _adTokenFlow.emit(AdTokenResult(success, startPlayback, shouldLoadBookData))
        }
    }

    // `position` is in seconds, for example 75 becomes 75000 ms for the lookup; when no chapter
    // matches (-1) or chapters are not yet loaded, nothing is emitted and the last label stays.
    fun updateCurrentChapterLabel(position: Int, ignoreSeeking: Boolean) {
        val chapters = this.chapters ?: return
        val chapterIndex = chapters.findChapterIndex(position * 1000L)
        if (chapterIndex != -1) {
            val chapter = chapters.getChapter(chapterIndex) ?: return
            viewModelScope.launch(dispatcher) {
                _chapterNameFlow.emit(ChapterName(chapterIndex, chapter.name, ignoreSeeking))
            }
        }
    }

    // Hands the book to the assisted factory; the unchecked cast means a PlayerViewModel is
    // returned whatever `modelClass` asks for.
    internal class Factory(
        private val assistedFactory: PlayerViewModelFactory,
        private val book: Book,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return assistedFactory.create(book) as T
        }
    }

    // Both receivers must be removed here, or the LocalBroadcastManager instance keeps a reference
    // to this cleared ViewModel and keeps delivering to it.
    override fun onCleared() {
        val broadcastManager = LocalBroadcastManager.getInstance(appContext)
        broadcastManager.unregisterReceiver(downloadBroadcastReceiver)
        broadcastManager.unregisterReceiver(playerServiceEventsReceiver)
        super.onCleared()
    }

    // `position` is in seconds; `duration` is whatever `book.getDuration()` returns.
    data class Position(
        val position: Int,
        val duration: Int,
    )

    // `DownloadFinished` and `DownloadFailed` are plain classes, so two instances compare equal
    // only if they are the same object.
    abstract class DownloadState

    internal data class Downloading(val progress: Int) : DownloadState()

    internal class DownloadFinished : DownloadState()

    class DownloadFailed : DownloadState()

    // `ignoreSeeking` is forwarded from the caller, and every call inside this class passes false.
    data class ChapterName(
        val chapterIndex: Int,
        val chapterName: String?,
        val ignoreSeeking: Boolean,
    )

    // Echoes the flags given to `requestAdToken` next to the result, so a collector knows what
    // that request was for.
    data class AdTokenResult(
        val success: Boolean,
        val startPlayback: Boolean,
        val shouldLoadBookData: Boolean,
    )
}
