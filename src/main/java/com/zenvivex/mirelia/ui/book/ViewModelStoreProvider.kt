/*
 * Returns the owner's ViewModelStore and resolves the Lazy owner on the first call, not at
 * construction.
 */
package com.zenvivex.mirelia.ui.book

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
