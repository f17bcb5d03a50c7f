/*
 * IOException whose null message is replaced by an empty string.
 */
package com.zenvivex.mirelia.infrastructure.player.stream

import java.io.IOException

class EmptyStreamSourceException(message: String?) : IOException(message ?: "")
