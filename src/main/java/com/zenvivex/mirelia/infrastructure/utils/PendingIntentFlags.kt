package com.zenvivex.mirelia.infrastructure.utils

import android.app.PendingIntent

/**
 * Flags for the app's pending intents: the extras are refreshed on reuse, and the intent is
 * immutable, as Android 12 and later require one of mutable or immutable.
 */
fun getPendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
