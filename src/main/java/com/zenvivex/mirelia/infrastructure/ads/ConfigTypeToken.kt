/*
 * Captures the generic type AdsManager.AdRecord for Gson deserialization.
 */
package com.zenvivex.mirelia.infrastructure.ads

import com.google.gson.reflect.TypeToken

class ConfigTypeToken : TypeToken<AdsManager.AdRecord>()
