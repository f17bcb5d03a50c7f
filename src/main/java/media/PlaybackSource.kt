package media

import com.google.android.exoplayer2.source.MediaSource

/**
 * What the player is prepared with: the media source and where to start in it.
 */
class PlaybackSource(val mediaSource: MediaSource, val startPositionMs: Long)
