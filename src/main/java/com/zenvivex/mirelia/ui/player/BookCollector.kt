package com.zenvivex.mirelia.ui.player

import api.model.Book
import kotlinx.coroutines.flow.FlowCollector

class BookCollector(private val fragment: PlayerFragment) : FlowCollector<Book> {
    override suspend fun emit(value: Book) {
        onBookLoaded(value)
    }

    private suspend fun onBookLoaded(book: Book) {
        // The in-app helper loads the book's price before the fragment field is set.
        fragment.inAppHelper.getPriceForBook(book)
        fragment.mBook = book
    }
}

suspend fun collectBook(fragment: PlayerFragment) {
    fragment.viewModel.bookFlow.collect(
        BookCollector(fragment)
    )
}
