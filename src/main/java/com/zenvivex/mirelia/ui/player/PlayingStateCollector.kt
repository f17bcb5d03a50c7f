/*
 * Switches the fragment's player button between pause and play as the view model's playing state
 * changes.
 */
package com.zenvivex.mirelia.ui.player

import com.zenvivex.mirelia.R
import kotlinx.coroutines.flow.FlowCollector

class PlayingStateCollector(val fragment: PlayerFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onPlayingChanged(value)
    }

    private suspend fun onPlayingChanged(playing: Boolean) {
        // True means playback is running, so the button offers pause; false offers play.
        if (playing) {
            fragment.setPlayerButton(R.string.pause, "pause")
        } else {
            fragment.setPlayerButton(R.string.play, "play")
        }
    }
}

suspend fun collectPlayerState(fragment: PlayerFragment) {
    fragment.viewModel.playerStateFlow.collect(PlayingStateCollector(fragment))
}
