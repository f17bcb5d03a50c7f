/*
 * Maps download states from the view model onto the fragment's download button. Finished and
 * failed set fixed button states, and downloading pushes progress.
 */
package com.zenvivex.mirelia.ui.player

import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollector(private val fragment: PlayerFragment) :
    FlowCollector<PlayerViewModel.DownloadState> {
    override suspend fun emit(value: PlayerViewModel.DownloadState) {
        onDownloadStateChanged(value)
    }

    private suspend fun onDownloadStateChanged(state: PlayerViewModel.DownloadState) {
        // Only these three subtypes are handled, so any other DownloadState leaves the button
        // unchanged.
        when (state) {
            is PlayerViewModel.DownloadFinished -> {
                fragment.binding?.downloadButton?.setState(2)
            }
            is PlayerViewModel.DownloadFailed -> {
                fragment.binding?.downloadButton?.setState(0)
            }
            is PlayerViewModel.Downloading -> {
                // Progress is passed as-is, with no scaling or clamping here.
                fragment.binding?.downloadButton?.updateProgress(state.progress)
            }
        }
    }
}

suspend fun collectDownloadState(fragment: PlayerFragment) {
    fragment.viewModel.downloadFlow.collect(DownloadStateCollector(fragment))
}
