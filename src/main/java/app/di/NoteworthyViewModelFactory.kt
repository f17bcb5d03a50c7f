/*
 * Assisted-injection factory: Dagger generates it to build a NoteworthyViewModel from injected
 * dependencies plus the given ContentType.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface NoteworthyViewModelFactory {
    fun create(@Assisted type: ContentType): NoteworthyViewModel
}
