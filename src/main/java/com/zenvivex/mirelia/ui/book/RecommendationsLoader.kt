/*
 * Collects the fragment's recommendations flow and hands each emitted book list to
 * showRecommendations.
 */
package com.zenvivex.mirelia.ui.book

import kotlinx.coroutines.flow.FlowCollector
import api.model.Book

class RecommendationsLoader(private val fragment: BookFragment) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun load() {
        fragment.viewModel.recommendationsFlow.collect(RecommendationsCollector(fragment))
    }

    class RecommendationsCollector(
        private val fragment: BookFragment,
    ) : FlowCollector<List<Book>> {
        override suspend fun emit(books: List<Book>) {
            fragment.showRecommendations(books)
        }
    }
}
