/*
 * Loads and publishes one book's details, a paged list of recommendations and a list of books of
 * the other content type. Each result goes out through a shared flow that replays its latest
 * value, so a late collector still receives it. Construction starts all three requests on the
 * injected dispatcher within viewModelScope. A successful details load replaces the held book, so
 * later recommendation pages and saveRemote use the refreshed copy.
 */
package com.zenvivex.mirelia.ui.book

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.BookViewModelFactory
import api.model.Book
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import mybooks.RemoteBooksDataSource
import mybooks.ViewedBooksDataSource

class BookViewModel @AssistedInject constructor(
  @Assisted book: Book,
  private val apiInterface: ApiInterface,
  private val viewedBooksDataSource: ViewedBooksDataSource,
  private val remoteBooksDataSource: RemoteBooksDataSource,
  @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
  /**
   * Set once the accumulated recommendations reach the server's total; after that
   * loadRecommendations returns immediately.
   */
  var isLastPage: Boolean = false
    private set
  private var book = book
  private var recommendationsJob: Job? = null
  /**
   * Holds the last page index the server reported; starting at -1 makes the first request ask for
   * page 0, and after page 2 the next call asks for 3.
   */
  private var page = -1
  /**
   * While no paging info has arrived this stays 0, so any response makes size >= 0 true and ends
   * paging.
   */
  private var totalObjects: Int = 0
  private val recommendations: MutableList<Book> = mutableListOf()

  private val _bookInfoFlow = MutableSharedFlow<Book?>(replay = 1)
  val bookInfoFlow = _bookInfoFlow.asSharedFlow()

  private val _similarBooksFlow = MutableSharedFlow<List<Book>>(replay = 1)
  val similarBooksFlow = _similarBooksFlow.asSharedFlow()

  private val _recommendationsFlow = MutableSharedFlow<List<Book>>(replay = 1)
  val recommendationsFlow = _recommendationsFlow.asSharedFlow()

  init {
    getBookDetails()
    loadRecommendations()
    loadSimilar()
  }

  fun loadRecommendations() {
    if (isLastPage) return
    // skip if a page is already being loaded
    if (recommendationsJob?.isActive == true) return
    // A failed response ends the job without emitting or changing state, so a later call asks for
    // the same page again.
    recommendationsJob =
      viewModelScope.launch(dispatcher) {
        // get response from the server
        val response =
          apiInterface.getBookRecommendations(
            book.id,
            book.productType.toString(),
            page + 1,
          ).getOrNull() ?: return@launch
        response.paging?.let {
          page = it.page
          totalObjects = it.total
        }
        // clear if it's the first page
        if (page == 0) recommendations.clear()

        // add books to recommendations list
        response.books?.let { recommendations.addAll(it) }

        // check if this is the last page
        if (recommendations.size >= totalObjects) isLastPage = true
        _recommendationsFlow.emit(recommendations)
      }
  }

  private fun loadSimilar() {
    viewModelScope.launch(dispatcher) {
      // get opposite content type of this one
      val contentType =
        if (book.productType == ContentType.EBOOKS) {
          ContentType.AUDIOBOOKS
        } else {
          ContentType.EBOOKS
        }
      val response =
        apiInterface.getBookRecommendations(book.id, contentType.toString(), 0)
          .getOrNull() ?: return@launch

      // A missing or empty list emits nothing, so similarBooksFlow keeps its previous value or has
      // none.
      response.books?.takeIf { it.isNotEmpty() }?.let {
        _similarBooksFlow.emit(it)
      }
    }
  }

  fun getBookDetails() {
    // retrieve book from the server
    viewModelScope.launch(dispatcher) {
      val response = apiInterface.getBook(book.id).getOrNull()
      val updatedBook = response?.book
      if (updatedBook != null) {
        // replace current book with updated one
        book = updatedBook
        viewedBooksDataSource.addToHistory(updatedBook)
        _bookInfoFlow.emit(updatedBook)
      } else {
        // Null tells collectors the load finished without data.
        _bookInfoFlow.emit(null)
      }
    }
  }

  fun saveRemote() {
    viewModelScope.launch(dispatcher) {
      // Saves whichever book is current at launch time, which is the server copy if details have
      // already loaded.
      remoteBooksDataSource.addBook(book)
    }
  }

  class Factory(
    private val assistedFactory: BookViewModelFactory,
    private val book: Book,
  ) : ViewModelProvider.Factory {
    /**
     * Returns a BookViewModel whatever modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(book) as T
  }
}
