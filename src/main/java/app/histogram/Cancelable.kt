/*
 * Callback interface for stopping an operation, callable from any thread.
 */
package app.histogram

import androidx.annotation.AnyThread

fun interface Cancelable {
    @AnyThread
    fun cancel()
}
