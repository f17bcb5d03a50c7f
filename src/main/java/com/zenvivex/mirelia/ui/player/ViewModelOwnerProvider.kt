/*
 * Function object that calls the wrapped producer each time, so a new owner can come back on every
 * call.
 */
package com.zenvivex.mirelia.ui.player

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
