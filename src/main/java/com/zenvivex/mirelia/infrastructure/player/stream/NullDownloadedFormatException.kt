/*
 * IOException subclass with no message, identified purely by its type.
 */
package com.zenvivex.mirelia.infrastructure.player.stream

import java.io.IOException

class NullDownloadedFormatException : IOException()
