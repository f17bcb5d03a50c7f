/*
 * Reports adapter metadata. Its one function fills a MediatedAdapterInfo with the version and
 * network-name constants held in the private object below.
 */
package com.yandex.mobile.ads.mediation.base

object isi {

    fun a(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(IronSourceAdapterInfo.ADAPTER_VERSION)
        .setNetworkName(IronSourceAdapterInfo.NETWORK_NAME)
        .setNetworkSdkVersion(IronSourceAdapterInfo.SDK_VERSION)
        .build()

    private object IronSourceAdapterInfo {
        const val SDK_VERSION = "7.2.4.1"
        const val ADAPTER_VERSION = "7.2.4.1"
        const val NETWORK_NAME = "ironsource"
    }
}
