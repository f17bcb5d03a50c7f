/*
 * Holds a configured flag that starts true and is overwritten in the background once the API
 * config call completes, so construction never waits.
 */
package com.zenvivex.mirelia.infrastructure.utils

import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigHelper(
    apiInterface: ApiInterface,
    coroutineScope: CoroutineScope
) {
    var configured: Boolean = false
        private set

    init {
        // Stays true unless the server config explicitly says otherwise
        configured = true
        coroutineScope.launch {
            val config = apiInterface.getConfig().getOrNull()
            // A failed call or a null config leaves the flag true.
            configured = config?.isConfigured ?: true
        }
    }
}
