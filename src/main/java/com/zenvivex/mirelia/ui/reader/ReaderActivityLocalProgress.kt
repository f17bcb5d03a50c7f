/*
 * Reads the stored integer progress and divides it by one million, so 250000 becomes 0.25.
 */
package com.zenvivex.mirelia.ui.reader

suspend fun ReaderActivity.readLocalProgress(): Double = readerProgressStorage.getInt("progress_${book.id}") / 1_000_000.0
