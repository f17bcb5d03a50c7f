/*
 * Holds the four non-null identifiers that mif.d() resolves from the request extras.
 */
package com.yandex.mobile.ads.mediation.base

data class MintegralIdentifiers(
    val appId: String,
    val appKey: String,
    val placementId: String,
    val adUnitId: String,
)
