/*
 * One-shot pre-draw listener that unregisters itself from the root view's tree observer and then
 * loads the reader page into the web view.
 */
package com.zenvivex.mirelia.ui.reader

import android.view.ViewTreeObserver

class ReaderActivityPreDrawListener(private val activity: ReaderActivity) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val observer = activity.binding?.root?.viewTreeObserver
        // removeOnPreDrawListener throws on an observer that is no longer alive, hence this check.
        if (observer?.isAlive == true) {
            activity.binding?.root?.viewTreeObserver?.removeOnPreDrawListener(this)
        }
        // Returning true lets the pending draw go ahead.
        return true.also {
            activity.webView?.loadUrl("http://reader.zip/index.html")
        }
    }
}
