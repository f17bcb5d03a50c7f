/*
 * Reads ad settings out of a request's local and server extras. Consent and sizes come typed from
 * localExtras or are parsed from serverExtras strings. A bid id is taken from JSON bidding data.
 * d() resolves the four identifiers and falls back to a single slash-separated composite value.
 */
package com.yandex.mobile.ads.mediation.base

import org.json.JSONObject

class mif(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String?>,
) {

    /**
     * Returns null when the key is missing or holds anything other than a Boolean.
     */
    fun g(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    /**
     * Missing or empty bidding data gives null. Otherwise it returns bid_id, so {"bid_id":"x1"}
     * gives "x1". An empty value, the literal "null", a missing key or unparsable JSON all give
     * null.
     */
    fun a(): String? = serverExtras[BIDDING_DATA]
        .orEmpty()
        .takeIf { it.isNotEmpty() }
        ?.let { biddingData ->
            try {
                JSONObject(biddingData)
                    .getString("bid_id")
                    .takeUnless { it.isEmpty() || it == "null" }
            } catch (exception: Exception) {
                null
            }
        }

    fun d(): MintegralIdentifiers? {
        var appId = serverExtras[APP_ID]
        var appKey = serverExtras[APP_KEY]
        var placementId = serverExtras[PLACEMENT_ID]
        var adUnitId = serverExtras[UNIT_ID]

        val allPresentInServerExtras = !appId.isNullOrBlank()
                && !appKey.isNullOrBlank()
                && !placementId.isNullOrBlank()
                && !adUnitId.isNullOrBlank()

        if (!allPresentInServerExtras) {
            // Runs only when one of the four values is null or blank. It replaces all four at once
            // from the first four segments, so "1/k/p/u/x" gives "1", "k", "p" and "u". Fewer than
            // four segments leaves the values unchanged.
            serverExtras[COMPOSITE_ID]?.split("/").let { idsArray ->
                if (idsArray != null && idsArray.size >= 4) {
                    appId = a(idsArray[0])
                    appKey = a(idsArray[1])
                    placementId = a(idsArray[2])
                    adUnitId = a(idsArray[3])
                }
            }
        }

        val currentValues = listOf(appId, appKey, placementId, adUnitId)
        // A blank segment, as in "1//p/u", becomes null through a(str), which makes the whole
        // result null.
        return if (currentValues.any {it == null}) {
            null
        } else {
            MintegralIdentifiers(
                appId = appId!!,
                appKey = appKey!!,
                placementId = placementId!!,
                adUnitId = adUnitId!!,
            )
        }
    }

    /**
     * Width and height in localExtras count only when stored as Int; anything else gives null.
     */
    fun c(): Int? = localExtras[WIDTH] as? Int

    fun b(): Int? = localExtras[HEIGHT] as? Int

    /**
     * Server values are strings, so a non-numeric string gives null.
     */
    fun f(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun e(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    private fun a(str: String?) = if (str.isNullOrBlank()) null else str

    private companion object {
        private const val WIDTH = "width"
        private const val HEIGHT = "height"
        private const val USER_CONSENT = "user_consent"
        private const val BIDDING_DATA = "bidding_data"
        private const val PLACEMENT_ID = "placement_id"
        private const val APP_ID = "app_id"
        private const val APP_KEY = "app_key"
        private const val UNIT_ID = "unit_id"
        private const val COMPOSITE_ID = "composite_id"
    }
}
