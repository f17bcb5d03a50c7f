/*
 * Marks dismissed only while the stored flag is false or absent, then saves true.
 */
package com.zenvivex.mirelia.infrastructure.ads

import kotlin.jvm.internal.Ref

private suspend fun AdsManager.dismissFlag(dismissed: Ref.BooleanRef) {
    if (!dataStore.getBoolean("hvfa", false)) {
        dismissed.element = true
        dataStore.putBoolean("hvfa", true)
    }
}
