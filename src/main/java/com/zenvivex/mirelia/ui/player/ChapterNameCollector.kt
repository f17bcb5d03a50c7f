/*
 * Applies chapter-name updates from the view model to the fragment's current chapter index and
 * label, but skips them while the user is seeking.
 */
package com.zenvivex.mirelia.ui.player

import kotlinx.coroutines.flow.FlowCollector

class ChapterNameCollector(private val fragment: PlayerFragment) : FlowCollector<PlayerViewModel.ChapterName> {
    override suspend fun emit(value: PlayerViewModel.ChapterName) {
        onChapterChanged(value)
    }

    private suspend fun onChapterChanged(chapter: PlayerViewModel.ChapterName) {
        // An update marked ignoreSeeking is applied even mid-seek; any other update is dropped
        // while isSeeking is true.
        if (chapter.ignoreSeeking || !fragment.isSeeking) {
            fragment.currentChapterIndex = chapter.chapterIndex
            fragment.binding?.currentChapterLabel?.text = chapter.chapterName
        }
    }
}

suspend fun collectChapterName(fragment: PlayerFragment) {
    fragment.viewModel.chapterNameFlow.collect(
        ChapterNameCollector(fragment)
    )
}
