/*
 * Records whether the adapted call needs authorization in the map shared with the interceptor,
 * then lets the wrapped adapter do the adapting.
 */
package app.network

import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class AuthorizationCallAdapter(
    private val delegate: CallAdapter<Any, Call<*>>,
    private val requirements: MutableMap<Int, Boolean>,
    private val requiresAuth: Boolean
) : CallAdapter<Any, Call<*>> {

    override fun responseType(): Type = delegate.responseType()

    override fun adapt(call: Call<Any>): Call<*> {
        // Calls with the same URL and method share one key, so a later adapted call overwrites the
        // earlier flag.
        requirements[RequestKeys.requestKey(call.request())] = requiresAuth
        return delegate.adapt(call)
    }
}
