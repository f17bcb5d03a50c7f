/*
 * Plain IOException subclass, no message or cause, recognised by class.
 */
package com.zenvivex.mirelia.infrastructure.reader

import java.io.IOException

class BrokenEpubException : IOException()
