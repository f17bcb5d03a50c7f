/*
 * Returns adapter metadata made from fixed adapter version, network SDK version and network name
 * strings.
 */
package com.yandex.mobile.ads.mediation.base

class mib {

    fun a(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.3.11.0")
            .setNetworkSdkVersion("MAL_16.3.11")
            .setNetworkName("mintegral")
            .build()
    }
}
