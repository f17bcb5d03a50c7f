/*
 * Forwards each ad token result from the view model's adTokenFlow to the fragment, unpacking its
 * three flags.
 */
package com.zenvivex.mirelia.ui.player

import kotlinx.coroutines.flow.FlowCollector

class AdTokenCollector(private val fragment: PlayerFragment) : FlowCollector<PlayerViewModel.AdTokenResult> {
    override suspend fun emit(value: PlayerViewModel.AdTokenResult) {
        onAdTokenReceived(value)
    }

    private suspend fun onAdTokenReceived(result: PlayerViewModel.AdTokenResult) {
        // The flags are passed unchanged and in this order: success, start playback, load book
        // data.
        fragment.adTokenReceived(result.success, result.startPlayback, result.shouldLoadBookData)
    }
}

suspend fun collectAdToken(fragment: PlayerFragment) {
    fragment.viewModel.adTokenFlow.collect(
        AdTokenCollector(fragment)
    )
}
