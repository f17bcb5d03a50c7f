/*
 * Message-less IOException subclass; callers tell it apart only by class.
 */
package com.zenvivex.mirelia.infrastructure.player.stream

import java.io.IOException

class BrokenM4BException : IOException()
