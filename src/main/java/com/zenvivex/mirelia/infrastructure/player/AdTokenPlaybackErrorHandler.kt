/*
 * Holds a playback error, which may be null, and when invoked passes it unchanged to the player
 * module's request-failure handling.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.google.android.exoplayer2.PlaybackException

class AdTokenPlaybackErrorHandler(
    private val playerModule: PlayerModule,
    private val error: PlaybackException?
) {
    operator fun invoke() {
        playerModule.handleRequestFailure(false, error)
    }
}
