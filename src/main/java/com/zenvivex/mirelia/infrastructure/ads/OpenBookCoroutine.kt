/*
 * Asks the main activity, if one exists, to open the book's content.
 */
package com.zenvivex.mirelia.infrastructure.ads

import com.zenvivex.mirelia.MireliaApplication
import api.model.Book

internal fun AdsManager.openBookCoroutine(book: Book) {
    MireliaApplication.getMainActivity()?.openBookContent(book, true, false)
}
