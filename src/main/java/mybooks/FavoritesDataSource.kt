/*
 * Keeps the user's favorite books for each content type in sync with a remote "favorites" playlist
 * and with local files. A set of favorite ids answers isFavorite, and the per-type book lists come
 * from the parent class through getBooksByType. add and remove change local state first, then call
 * the API, and undo the local change when the call fails or reports no success. load pages through
 * the favorites and emits paging info on pages, while update rebuilds only the id set. saveCache
 * writes the ids to ids.json after the parent cache, and emitBooks reads them back before the
 * parent emits.
 */
package mybooks

import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import api.model.Book
import api.model.BooksResponse2
import api.model.User
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.deduplicateSynchronized
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FavoritesDataSource(
  user: User,
  private val networkHelper: NetworkHelper,
  private val apiInterface: ApiInterface,
  context: Context,
) : MyBooksDataSource(context, user) {

  /**
   * Filled from server playlists, loaded pages, cached lists and ids.json; update and reload clear
   * it.
   */
  private val favoriteIds = mutableSetOf<Int>()
  override val cacheKey: String = "favorites"
  private val idsFileName = "ids.json"

  private val _pages = MutableSharedFlow<FavoritesPage>()
  val pages = _pages.asSharedFlow()

  /**
   * Cache loading and login watching run as separate coroutines in scope; each logout triggers
   * reload, which also clears the ids.
   */
  init {
    scope.launch { loadCache() }

    scope.launch {
      user.loggedInStateFlow.collect { isLoggedIn ->
        if (!isLoggedIn) {
          reload()
        }
      }
    }
  }

  /**
   * Inserting at index 0 puts a newly added favorite first in its list.
   */
  private suspend fun addLocal(book: Book) {
    val favoriteBooks = getBooksByType(book.productType)
    favoriteBooks.add(0, book)
    favoriteIds.add(book.id)
    broadcastChanges(book.productType, favoriteBooks)
  }

  private suspend fun removeLocal(book: Book) {
    val favoriteBooks = getBooksByType(book.productType)
    favoriteBooks.remove(book)
    favoriteIds.remove(book.id)
    broadcastChanges(book.productType, favoriteBooks)
  }

  /**
   * Calls setQuery with the current query before emitting, then persists both the book cache and
   * the id file.
   */
  private suspend fun broadcastChanges(productType: ContentType, favoriteBooks: List<Book>) {
    setQuery(query)
    updates.emit(productType to favoriteBooks)
    saveCache()
  }

  /**
   * Offline calls do nothing, and logged-out users only remove locally. If the server reports no
   * success or the call fails, the book is re-added at index 0, so it may change position.
   */
  suspend fun remove(book: Book) {
    val isConnected = networkHelper.isConnected(false)
    if (!isConnected) {
      return
    }

    removeLocal(book)

    if (!user.isLoggedIn) {
      return
    }

    val res = apiInterface.removeFromPlaylist(book.id, "favorites")
    if (res.isSuccess) {
      if (!res.getOrThrow().success) {
        addLocal(book)
      } else {
        broadcastChanges(book.productType, getBooksByType(book.productType))
      }
    }

    if (res.isFailure) {
      addLocal(book)
    }
  }

  /**
   * Clearing first makes isFavorite false for every book until the responses arrive. A failed
   * request for one type leaves that type's ids missing, and its book list is emitted unchanged.
   */
  suspend fun update(category: ContentType) {
    if (!user.isLoggedIn) {
      return
    }

    val isConnected = networkHelper.isConnected(false)
    if (!isConnected) {
      return
    }

    favoriteIds.clear()

    val productTypes = listOf(ContentType.EBOOKS, ContentType.AUDIOBOOKS)

    productTypes.forEach { productType ->
      val books = getBooksByType(productType)
      // Each product type is requested separately; the set ignores duplicate ids.
      val res = apiInterface.getPlaylist("favorites", productType.toString())
      if (res.isSuccess) {
        val response = res.getOrThrow()
        if (response.success) {
          response.ids?.let { favoriteIds.addAll(it) }
        }
      }

      updates.emit(productType to books)
    }
  }

  suspend fun add(book: Book) {
    val isConnected = networkHelper.isConnected(false)
    if (!isConnected) {
      return
    }

    // Logged-out users first get an account request; only a result of 0 leads to calling add
    // again.
    if (!user.isLoggedIn) {
      val result = user.requestNewUser("add_favorite", null)
      // Retry once the user has been created successfully
      if (result == 0) {
        add(book)
      }
      return
    }

    addLocal(book)

    val res = apiInterface.addToPlaylist(book.id, "favorites", "")
    if (res.isSuccess) {
      val response = res.getOrThrow()
      if (!response.success) {
        removeLocal(book)
      }
    }

    if (res.isFailure) {
      removeLocal(book)
    }
  }

  fun isFavorite(book: Book): Boolean {
    return favoriteIds.contains(book.id)
  }

  /**
   * Returns null when logged out or offline, otherwise the response, or null on failure. For
   * example, page 0 with limit 20 replaces the list with the first 20 books, and page 1 appends
   * the next ones before duplicates are dropped.
   */
  suspend fun load(
    productType: ContentType,
    page: Int,
    limit: Int,
  ): BooksResponse2? {
    if (!user.isLoggedIn) {
      return null
    }

    val isConnected = networkHelper.isConnected(false)
    if (!isConnected) {
      return null
    }

    val favoriteBooks = getBooksByType(productType)

    val res = apiInterface.getPlaylistPaged("favorites", productType.toString(), limit, page)
    if (res.isSuccess) {
      val response = res.getOrThrow()

      if (response.success) {
        response.books?.let {
          if (page == 0) {
            favoriteBooks.clear()
          }
          favoriteBooks.addAll(it)
          favoriteBooks.deduplicateSynchronized(favoriteBooks)
          saveCache()
          favoriteIds.addAll(it.map { bu -> bu.id })
        }
      }

      // Paging is emitted whenever the response carries it, even when success is false.
      response.paging?.let { paging ->
        _pages.emit(
          FavoritesPage(page = paging.page, total = paging.total, productType = productType)
        )
      }

      broadcastChanges(productType, favoriteBooks)
    }

    // On failure the existing list is re-broadcast, so observers still receive a result.
    if (res.isFailure) {
      broadcastChanges(productType, favoriteBooks)
    }

    return res.getOrNull()
  }

  /**
   * Ids come from the cached ebook and audiobook lists, read under their locks, plus ids.json. A
   * missing or unreadable file yields null and is skipped.
   */
  override suspend fun emitBooks() {
    listOf(ebooks, audiobooks).forEach { books ->
      synchronized(books) { favoriteIds.addAll(books.map { it.id }) }
    }

    val ids: Set<Int>? =
      runCatching {
          val inputStream = InputStreamReader(context.openFileInput(idsFileName))
          inputStream.use {
            BufferedReader(it).use { reader ->
              try {
                Gson().fromJson<Set<Int>>(reader, object : TypeToken<Set<Int>>() {}.type)
              } catch (e: JsonIOException) {
                null
              }
            }
          }
        }
        .getOrNull()

    if (ids != null) {
      favoriteIds.addAll(ids)
    }

    super.emitBooks()
  }

  override suspend fun reload() {
    favoriteIds.clear()
    super.reload()
  }

  /**
   * A snapshot of the ids is written, and any write error is swallowed by runCatching.
   */
  override suspend fun saveCache() {
    super.saveCache()

    val ids = favoriteIds.toSet()

    runCatching {
      val text = Gson().toJson(ids)
      context.openFileOutput(idsFileName, Context.MODE_PRIVATE).use {
        it.write(text.toByteArray())
      }
    }
  }

  /**
   * Holds the page number and total reported by the server, tagged with the content type
   * requested.
   */
  data class FavoritesPage(val page: Int, val total: Int, val productType: ContentType)
}
