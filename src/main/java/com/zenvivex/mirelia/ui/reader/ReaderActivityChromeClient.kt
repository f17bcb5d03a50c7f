/*
 * WebChromeClient that returns true for every console message, marking each one handled.
 */
package com.zenvivex.mirelia.ui.reader

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ReaderActivityChromeClient : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean = true
}
