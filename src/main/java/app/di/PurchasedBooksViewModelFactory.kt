/*
 * Assisted factory that Dagger implements to build a PurchasedBooksViewModel for a ContentType
 * supplied at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.profile.PurchasedBooksViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface PurchasedBooksViewModelFactory {
    fun create(@Assisted contentType: ContentType): PurchasedBooksViewModel
}
