package app.network

import okhttp3.Request

/**
 * Computes a stable, execution-independent hash key for an OkHttp [Request].
 *
 * Used by both the call adapter (which writes to the shared map) and the
 * interceptor (which reads from it), ensuring both sides always agree on the
 * key for the same logical request.
 */
object RequestKeys {
    fun requestKey(request: Request): Int = computeHash(request)

    private fun computeHash(request: Request): Int {
        var result = request.url.hashCode()
        result += request.method.hashCode() * 31
        return result
    }
}
