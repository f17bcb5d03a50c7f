/*
 * Runs SearchViewModel against a fakeApi that records each call as its name plus its argument
 * list. Book searches return id 1 for audiobooks and id 2 for e-books; every other search returns
 * one entry with id 3. With Dispatchers.Unconfined the searches run on the calling thread, so
 * calls and the flows' replay caches are complete when getBooks returns. The second argument
 * chooses between the prefix searches (true) and the full searches (false).
 */
package com.zenvivex.mirelia.ui.search

import android.app.Application
import api.model.AuthorsResponse
import api.model.BooksResponse2
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testutil.fakeApi

/**
 * Typing runs the prefix searches, submitting runs the full ones; each tab gets its own result and
 * an empty query clears every tab without asking the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {
    @Test
    fun prefixWhileTypingFullOnSubmit() {
        val calls = mutableListOf<String>()
        val api = fakeApi { name, values ->
            calls += name + values
            if (name.startsWith("searchBooks")) {
                // values[1] is the content type passed as the second argument, which picks the id.
                Result.success(Gson().fromJson("""{"success":true,"books":[{"id":${if (values[1] == "ebooks") 2 else 1}}]}""", BooksResponse2::class.java))
            } else {
                // Authors and readers searches both get this answer, which is why the readers flow
                // holds id 3.
                Result.success(Gson().fromJson("""{"success":true,"authors":[{"id":3}]}""", AuthorsResponse::class.java))
            }
        }
        val viewModel = SearchViewModel(api, Dispatchers.Unconfined)

        viewModel.getBooks("tol", true)
        assertEquals(
            listOf("searchBooksPrefix[tol, audiobooks]", "searchBooksPrefix[tol, ebooks]", "searchAuthorsPrefix[tol]", "searchReadersPrefix[tol]"),
            calls
        )
        // replayCache.single() is the last list emitted, and its single() is that list's one book.
        assertEquals(1, viewModel.getAudiobooksFlow().replayCache.single().single().id)
        assertEquals(2, viewModel.getBooksFlow().replayCache.single().single().id)

        calls.clear()
        viewModel.getBooks("tolkien", false)
        assertEquals(
            listOf("searchBooks[tolkien, audiobooks]", "searchBooks[tolkien, ebooks]", "searchAuthors[tolkien]", "searchReaders[tolkien]"),
            calls
        )
        assertEquals(3, viewModel.getReadersFlow().replayCache.single().single().id)

        calls.clear()
        viewModel.getBooks("", false)
        // An empty query makes no API calls at all.
        assertEquals(emptyList<String>(), calls)
        // The authors tab gets an empty list instead of keeping the earlier result.
        assertEquals(emptyList<Any>(), viewModel.getAuthorsFlow().replayCache.single())
    }
}
