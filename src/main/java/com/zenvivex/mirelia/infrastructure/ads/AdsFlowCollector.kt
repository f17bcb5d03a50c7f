/*
 * Each true value sets ads tracking to the stored merchant id; false, or a null id, does nothing.
 */
package com.zenvivex.mirelia.infrastructure.ads

import kotlinx.coroutines.flow.FlowCollector

private class AdsFlowCollector(
    private val adsManager: AdsManager,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            adsManager.setTrackingUser(adsManager.prefUtils.merchantId ?: return)
        }
    }
}
