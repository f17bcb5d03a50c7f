/*
 * Shows the book-end promo by delegating to showPromoOnBookEnd on the activity.
 */
package com.zenvivex.mirelia.ui.reader

fun ReaderActivity.showPromoAfterBookEnd() {
    showPromoOnBookEnd()
}
