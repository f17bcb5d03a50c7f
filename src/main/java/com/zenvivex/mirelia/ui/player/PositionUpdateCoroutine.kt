/*
 * Feeds the view model's position flow into the fragment's progress labels; collectPositions
 * suspends for as long as that flow keeps emitting.
 */
package com.zenvivex.mirelia.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class PositionUpdateCoroutine(private val fragment: PlayerFragment) {

    suspend fun collectPositions() {
        fragment.viewModel.positionFlow.collect(PositionCollector(fragment))
    }

    private class PositionCollector(private val fragment: PlayerFragment) :
        FlowCollector<PlayerViewModel.Position> {
        override suspend fun emit(position: PlayerViewModel.Position) {
            // Positions that arrive during a seek are dropped so they don't overwrite the labels.
            if (fragment.isSeeking) {
                return
            }
            fragment.updateProgressLabels(position.duration, position.position, true)
        }
    }
}
