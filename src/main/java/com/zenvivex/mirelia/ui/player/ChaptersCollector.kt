/*
 * Passes every chapters response from the view model's chaptersFlow straight to the fragment's
 * showChapters.
 */
package com.zenvivex.mirelia.ui.player

import api.model.ChaptersResponse
import kotlinx.coroutines.flow.FlowCollector

class ChaptersCollector(private val fragment: PlayerFragment) : FlowCollector<ChaptersResponse> {
    override suspend fun emit(value: ChaptersResponse) {
        onChaptersLoaded(value)
    }

    private suspend fun onChaptersLoaded(chapters: ChaptersResponse) {
        fragment.showChapters(chapters)
    }
}

suspend fun collectChapters(fragment: PlayerFragment) {
    // The collect call suspends until the flow completes or the calling coroutine is cancelled.
    fragment.viewModel.chaptersFlow.collect(
        ChaptersCollector(fragment)
    )
}
