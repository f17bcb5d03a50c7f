/*
 * Starts MBridge SDK initialization and passes its outcome to waiting listeners. While b is false,
 * each call to a(...) queues its listener and starts init. The SDK callback e then sets b, copies
 * and clears the queue under lock c, and notifies the listeners outside the lock. After a success,
 * later callers are answered at once. After a failure b stays false, so the next call tries init
 * again.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

object mie {

    interface mia {
        fun a()
        fun a(errorText: String)
    }

    private val c = Any()
    private val d = mutableListOf<mia>()

    @Volatile
    private var b = false

    private val e = object : SDKInitStatusListener {

        override fun onInitSuccess() {
            val listeners = synchronized(c) {
                b = true
                d.toList().also { d.clear() }
            }
            listeners.forEach { it.a() }
        }

        override fun onInitFail(errorText: String) {
            val listeners = synchronized(c) {
                b = false
                d.toList().also { d.clear() }
            }
            listeners.forEach { it.a(errorText) }
        }
    }

    fun a(
        appContext: Context,
        appId: String,
        appKey: String,
        hasUserConsent: Boolean?,
        listener: mia,
    ) {
        val needsInitialize = synchronized(c) {
            val needsInit = !b
            // The contains check keeps a listener that calls again before init finishes from being
            // queued, and so notified, twice.
            if (needsInit && !d.contains(listener)) {
                d.add(listener)
            }
            needsInit
        }

        if (needsInitialize) {
            val mintegralSdk = MBridgeSDKFactory.getMBridgeSDK()
            val configurationMap = mintegralSdk.getMBConfigurationMap(appId, appKey)

            // true maps to 1; false and null both map to 0.
            val consentStatus = if (hasUserConsent == true) {
                1
            } else {
                0
            }
            mintegralSdk.setConsentStatus(appContext, consentStatus)

            mintegralSdk.init(configurationMap, appContext, e)
        } else {
            listener.a()
        }
    }

    /**
     * Removes a queued listener so it is not called when init finishes.
     */
    fun a(listener: mia) {
        synchronized(c) {
            d.remove(listener)
        }
    }
}
