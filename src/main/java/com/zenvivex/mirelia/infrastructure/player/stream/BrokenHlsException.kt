/*
 * IOException subclass without message or cause, recognised by type alone.
 */
package com.zenvivex.mirelia.infrastructure.player.stream

import java.io.IOException

class BrokenHlsException : IOException()
