/*
 * Flattens a batch of billing purchases into parallel lists of product ids, raw purchase JSON and
 * signatures, then submits them through the user object. It turns the numeric result into a
 * Boolean and shows a toast for error codes only when showErrors is set.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.widget.Toast
import com.android.billingclient.api.Purchase
import com.zenvivex.mirelia.R

internal suspend fun InAppHelper.syncPurchasesCoroutine(
    purchases: List<Purchase>,
    showErrors: Boolean
): Boolean {
    // Submit purchases
    val products = ArrayList<String>()
    val originalJsons = ArrayList<String>()
    val signatures = ArrayList<String>()

    for (purchase in purchases) {
        // A purchase can carry several products, so this list can grow longer than the other two,
        // which get one entry per purchase.
        products.addAll(purchase.products)
        originalJsons.add(purchase.originalJson)
        signatures.add(purchase.signature)
    }

    // Codes 1 and 2 show their own message; any other non-zero result shows the generic one
    return when (user.submitPurchases(products, originalJsons, signatures)) {
        // Zero returns false with no message; only codes other than 0, 1 and 2 return true.
        0 -> false
        1 -> {
            if (showErrors) {
                Toast.makeText(appContext, R.string.failed_to_purchase_unknown_error, Toast.LENGTH_LONG).show()
            }
            false
        }
        2 -> {
            if (showErrors) {
                Toast.makeText(appContext, R.string.failed_to_create_user, Toast.LENGTH_LONG).show()
            }
            false
        }

        else -> {
            if (showErrors) {
                Toast.makeText(appContext, R.string.failed_to_purchase_unknown_error, Toast.LENGTH_LONG).show()
            }
            true
        }
    }
}
