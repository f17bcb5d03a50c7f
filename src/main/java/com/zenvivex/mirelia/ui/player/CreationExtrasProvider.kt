/*
 * Supplies the CreationExtras for a view model lookup: an explicit producer wins, then the owner's
 * default extras if the owner offers them, and otherwise CreationExtras.Empty.
 */
package com.zenvivex.mirelia.ui.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Copied to a local so the null check smart-casts it and it can be called directly.
        val extrasProducer = extrasProducer
        return when {
            extrasProducer != null -> extrasProducer()

            ownerLazy.value is HasDefaultViewModelProviderFactory -> {
                (ownerLazy.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            }

            else -> CreationExtras.Empty
        }
    }
}
