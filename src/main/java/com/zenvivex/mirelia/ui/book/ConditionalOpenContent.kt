/*
 * Callback that opens the fragment's content only if built with shouldOpen true.
 */
package com.zenvivex.mirelia.ui.book

class ConditionalOpenContent(val shouldOpen: Boolean, val bookFragment: BookFragment) :
    () -> Unit {
    override fun invoke() {
        if (shouldOpen) {
            bookFragment.openContent()
        }
    }
}
