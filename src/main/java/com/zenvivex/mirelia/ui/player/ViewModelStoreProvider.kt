/*
 * Function object that resolves the lazy owner on first call and returns that owner's
 * ViewModelStore.
 */
package com.zenvivex.mirelia.ui.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
