/*
 * Builds NoteworthyViewModel on Dispatchers.Unconfined with a fake api. The fake answers
 * getRecentCollections with no collections, and every other call with one book on pages 0 and 1
 * and none from page 2 on. Because the fake answers at once, work started by the view model
 * completes on the calling thread, and the asserts right after each call see its results. The test
 * checks the three calls made at construction, and that loadNextRecommendationsPage appends page
 * by page into recommendationsFlow's replay cache as a pair of books and an end flag. It also
 * checks that no call is made once the end is seen, and that resetToFirstPage reloads page 0
 * alone. The Config annotation runs under a plain Application instead of the app's own class.
 */
package com.zenvivex.mirelia.ui.noteworthy

import android.app.Application
import api.model.CollectionsResponse
import api.model.TitledBooksResponse
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testutil.fakeApi

/**
 * The home feed asks for the next recommendations page while pages come back with books, keeps
 * what it loaded, and stops at the first empty page; a refresh starts again at page 0.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoteworthyViewModelTest {
    @Test
    fun recommendationsPageUntilAnEmptyPageAndRefreshRestarts() {
        val calls = mutableListOf<String>()
        // Each call is recorded as its name followed by its argument list.
        val api = fakeApi { name, values ->
            calls += name + values
            when (name) {
                "getRecentCollections" -> Result.success(Gson().fromJson("""{"success":true,"collections":[]}""", CollectionsResponse::class.java))
                else -> {
                    // Two pages of one book each, then an empty page.
                    val page = values[1] as Int
                    // Page 0 gives book id 10 and page 1 gives id 11. Page 2 and later give an
                    // empty list.
                    val books = if (page < 2) """[{"id":${page + 10}}]""" else "[]"
                    Result.success(Gson().fromJson("""{"success":true,"books":$books}""", TitledBooksResponse::class.java))
                }
            }
        }
        // Construction alone starts the first loads, as the next check shows.
        val viewModel = NoteworthyViewModel(ContentType.AUDIOBOOKS, api, Dispatchers.Unconfined)
        // Expects recommendations page 0 with size 20, editors' choice page 0, and 4 recent
        // collections.
        assertEquals(
            listOf("getRecommendedBooks[audiobooks, 0, 20]", "getEditorsChoice[audiobooks, 0]", "getRecentCollections[audiobooks, 4]"),
            calls
        )

        calls.clear()
        viewModel.loadNextRecommendationsPage()
        assertEquals(listOf("getRecommendedBooks[audiobooks, 1, 20]"), calls)
        // The cache holds one value, a pair of all loaded books and the end flag. Pages 0 and 1
        // together give ids 10 and 11.
        assertEquals(listOf(10, 11), viewModel.recommendationsFlow.replayCache.single().first.map { it.id })
        assertFalse(viewModel.recommendationsFlow.replayCache.single().second)

        // Page 2 comes back empty, which sets the end flag.
        viewModel.loadNextRecommendationsPage()
        assertTrue(viewModel.recommendationsFlow.replayCache.single().second)
        calls.clear()
        // Once the end is reached, no request is made.
        viewModel.loadNextRecommendationsPage()
        assertEquals(emptyList<String>(), calls)

        viewModel.resetToFirstPage()
        // Uses first(), because the reset may issue further calls after the recommendations one.
        assertEquals("getRecommendedBooks[audiobooks, 0, 20]", calls.first())
        // Only page 0's book remains, so the reset replaces the list rather than appending to it.
        assertEquals(listOf(10), viewModel.recommendationsFlow.replayCache.single().first.map { it.id })
    }
}
