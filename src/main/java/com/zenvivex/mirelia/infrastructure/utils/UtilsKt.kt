/*
 * Standalone helpers for views, lists, bitmaps, dates and strings, plus PendingIntent flags chosen
 * by API level. The two date helpers use ISO-8601 text: parsing goes through java.time and
 * formatting through SimpleDateFormat.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Malformed text throws DateTimeParseException from the formatter rather than returning a default.
 */
fun String.parseIsoInstant(): Date {
    val instant = DateTimeFormatter.ISO_INSTANT.parse(this)
    return Date.from(Instant.from(instant))
}

/**
 * Only these four exact labels are mapped to string resources; any other input, including
 * different spacing, returns null.
 */
fun localizeSubscriptionPeriod(input: String, context: Context): String? {
    return when (input) {
        "1 месяц" -> context.getString(R.string.subs_1_month)
        "3 месяца" -> context.getString(R.string.subs_3_months)
        "1 год" -> context.getString(R.string.subs_1_year)
        "7 дней" -> context.getString(R.string.subs_7_days)
        else -> null
    }
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hideKeyboard() {
    try {
        // Failures are swallowed, so callers get no exception even when the service is
        // unavailable.
        val inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (inputMethodManager != null && inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
        }
    } catch (e: Exception) {
    }
}


fun Date.formatIso8601(): String {
    // Uses the device's default zone; Z writes the offset without a colon, e.g. +0300.
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(this)
}

suspend fun <A, B> Iterable<A>.parallelMap(function: suspend (A) -> B): List<B> = coroutineScope {
    // Starts one child coroutine per element and awaits them all; results keep input order, and
    // one failure cancels the rest and is rethrown.
    map { async { function(it) } }.awaitAll()
}

fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.dispatchRangeChange(positionStart: Int, newCount: Int, oldCount: Int) {
    // Example: start 2, old 3, new 5 gives delta -2, so items 2–4 change and 2 are inserted at 5;
    // old 5, new 3 changes 3 items and removes 2 at 5.
    val delta = oldCount - newCount

    if (delta < 0) {
        notifyItemRangeChanged(positionStart, oldCount)
        notifyItemRangeInserted(positionStart + oldCount, abs(delta))
    } else if (delta > 0) {
        notifyItemRangeChanged(positionStart, newCount)
        notifyItemRangeRemoved(positionStart + newCount, delta)
    } else {
        notifyItemRangeChanged(positionStart, newCount)
    }
}

fun <T> MutableList<T>.deduplicateSynchronized(lock: Any) {
    // distinct keeps each first occurrence in order; the lock excludes only code that synchronizes
    // on the same object.
    synchronized(lock) {
        val uniqueList = this.distinct()
        this.clear()
        this.addAll(uniqueList)
    }
}

fun <T> MutableList<T>.replaceItem(oldItem: T, newItem: T): Boolean {
    // Only the first equal element is replaced, at its own index; if none is found the list is
    // left untouched and false is returned.
    val position = this.indexOf(oldItem)
    if (position != -1) {
        this.removeAt(position)
        this.add(position, newItem)
        return true
    }
    return false
}

fun Bitmap.scaleBitmap(newWidth: Int, newHeight: Int): Bitmap? {
    val width: Int = this.width
    val height: Int = this.height

    // Returning null here avoids dividing by a zero dimension below.
    if(width == 0 || height == 0) {
        return null
    }

    // Factors stretch the whole bitmap to the requested size, e.g. 200x100 to 100x100 gives 0.5
    // and 1.0.
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height

    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)

    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, false)
}


fun String.isValidEmail(): Boolean {
    // matches() requires the whole string to fit: a 1–64 character local part, a domain label
    // starting with a letter or digit, then one or more dot-separated labels.
    val EMAIL_PATTERN = ("[a-zA-Z0-9+._%\\-]{1,64}"
        + "@"
        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{1,255}"
        + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")

    return Pattern.compile(EMAIL_PATTERN).matcher(this).matches()
}

// Immutable pending intents are requested from API 23 on
val pendingIntentFlags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT
else PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
