package com.zenvivex.mirelia.ui.noteworthy

import android.app.Application
import api.model.CollectionsResponse
import api.model.TitledBooksResponse
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A suspend call returning Result hands back the Result's inner value, so the fake answers with it. */
private fun raw(result: Result<*>): Any? =
    Result::class.java.getDeclaredField("value").apply { isAccessible = true }.get(result)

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
        val api = Proxy.newProxyInstance(ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)) { _, method, args ->
            val values = args.orEmpty().dropLast(1)
            calls += method.name.substringBefore('-') + values
            when (method.name.substringBefore('-')) {
                "getRecentCollections" -> raw(Result.success(Gson().fromJson("""{"success":true,"collections":[]}""", CollectionsResponse::class.java)))
                else -> {
                    // Two pages of one book each, then an empty page.
                    val page = values[1] as Int
                    val books = if (page < 2) """[{"id":${page + 10}}]""" else "[]"
                    raw(Result.success(Gson().fromJson("""{"success":true,"books":$books}""", TitledBooksResponse::class.java)))
                }
            }
        } as ApiInterface
        val viewModel = NoteworthyViewModel(ContentType.AUDIOBOOKS, api, Dispatchers.Unconfined)
        assertEquals(
            listOf("getRecommendedBooks[audiobooks, 0, 20]", "getEditorsChoice[audiobooks, 0]", "getRecentCollections[audiobooks, 4]"),
            calls
        )

        calls.clear()
        viewModel.loadNextRecommendationsPage()
        assertEquals(listOf("getRecommendedBooks[audiobooks, 1, 20]"), calls)
        assertEquals(listOf(10, 11), viewModel.recommendationsFlow.replayCache.single().first.map { it.id })
        assertFalse(viewModel.recommendationsFlow.replayCache.single().second)

        viewModel.loadNextRecommendationsPage()
        assertTrue(viewModel.recommendationsFlow.replayCache.single().second)
        calls.clear()
        viewModel.loadNextRecommendationsPage()
        assertEquals(emptyList<String>(), calls)

        viewModel.resetToFirstPage()
        assertEquals("getRecommendedBooks[audiobooks, 0, 20]", calls.first())
        assertEquals(listOf(10), viewModel.recommendationsFlow.replayCache.single().first.map { it.id })
    }
}
