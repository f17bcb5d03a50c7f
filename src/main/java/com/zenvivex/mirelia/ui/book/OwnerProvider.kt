/*
 * Calls factoryProducer on each invocation and returns whatever owner it yields.
 */
package com.zenvivex.mirelia.ui.book

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val factoryProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = factoryProducer()
}
