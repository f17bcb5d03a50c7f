package com.zenvivex.mirelia.infrastructure.utils

/** Runs in requestBillingClientConnection(). */
internal class ConnectionStateCoroutine {
    /** Checks whether the billing result code is OK (0). */
    fun invokeWithValue(resultCode: Int) = resultCode == 0
}
