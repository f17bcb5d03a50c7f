/*
 * Suspending wrapper that passes the PlaybackSource straight to startPlayback.
 */
package com.zenvivex.mirelia.infrastructure.player

import media.PlaybackSource

internal suspend fun PlayerModule.playStartCoroutine(source: PlaybackSource) {
    startPlayback(source)
}
