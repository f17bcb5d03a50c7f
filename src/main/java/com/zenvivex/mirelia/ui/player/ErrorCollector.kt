/*
 * Shows one short toast for each throwable emitted on the view model's errorFlow.
 */
package com.zenvivex.mirelia.ui.player

import android.widget.Toast
import com.zenvivex.mirelia.R
import kotlinx.coroutines.flow.FlowCollector

class ErrorCollector(private val fragment: PlayerFragment) : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        onError(value)
    }

    private suspend fun onError(e: Throwable) {
        // The throwable's content is not used, so every error shows the same
        // failed-to-load-book-data message.
        Toast.makeText(
            fragment.context,
            R.string.failed_to_load_book_data,
            Toast.LENGTH_SHORT
        ).show()
    }
}

suspend fun collectErrors(fragment: PlayerFragment) {
    fragment.viewModel.errorFlow.collect(ErrorCollector(fragment))
}
