/*
 * Runnable that clears the activity's showingBubble flag and then closes the free-time bubble.
 */
package com.zenvivex.mirelia.ui.reader

/**
 * Hides the free-time bubble.
 */
class ReaderActivityBubbleHider(private val activity: ReaderActivity) : Runnable {
    override fun run() {
        activity.showingBubble = false
        activity.closeFreeTimeBubble()
    }
}
