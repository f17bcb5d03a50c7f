/*
 * Runs one callback for both purchase dialog outcomes: a dismissal request and a finished
 * purchase.
 */
package com.zenvivex.mirelia.ui.book

import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog

class PurchaseCallback(private val callback: () -> Unit) : PurchaseDialog.Listener {
    override fun onDismissRequested() {
        callback()
    }

    override fun onPurchaseFinished() {
        callback()
    }
}
