/*
 * Shared base for purchase dialogs: Hilt fills the user, billing helper, preferences and tracking
 * fields, while the caller assigns listener, statsSource and book. Reading a lateinit field before
 * injection throws UninitializedPropertyAccessException.
 */
package com.zenvivex.mirelia.ui.dialogs

import androidx.fragment.app.FragmentManager
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Base of the purchase dialogs. The caller sets the listener, stats source and book before showing
 * the dialog; the subclasses use them in their button handlers.
 */
@AndroidEntryPoint
abstract class PurchaseDialog : Hilt_PurchaseDialog() {

    @Inject
    lateinit var user: User

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var trackingUtils: TrackingUtils

    /** Tag the dialog is shown under. */
    abstract val fragmentTag: String

    /**
     * Null until the caller sets it, so subclasses must handle a missing listener.
     */
    var listener: Listener? = null

    var statsSource: String? = null

    var book: Book? = null

    /** Set by the subclasses when a billing flow they started was cancelled. */
    var purchaseWasCancelled: Boolean = false

    interface Listener {
        fun onPurchaseFinished()
        fun onDismissRequested()
    }

    /** Shows this dialog again, e.g. after the purchase it started was cancelled. */
    fun repeat(fragmentManager: FragmentManager) {
        // Every show uses fragmentTag, so a shown dialog can be found again by that tag.
        show(fragmentManager, fragmentTag)
    }
}
