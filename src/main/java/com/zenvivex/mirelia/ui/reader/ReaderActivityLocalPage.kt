/*
 * Reads the stored page for the current book under a key built from its id.
 */
package com.zenvivex.mirelia.ui.reader

suspend fun ReaderActivity.readLocalPage(): Int = readerProgressStorage.getInt("page_${book.id}")
