package app.network

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Detects @RequiresAuthorization on a service method and wraps the next call
 * adapter in an [AuthorizationCallAdapter], which stores a flag in the shared
 * [requirements] map, keyed by [RequestKeys.requestKey]. The
 * [AuthorizationInterceptor] reads the same key at execution time to decide
 * whether a missing token should throw NotAuthorizedException.
 */
class AuthorizationCallAdapterFactory(
    private val requirements: MutableMap<Int, Boolean>
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        val requiresAuth = annotations
            .filterIsInstance<RequiresAuthorization>()
            .firstOrNull()
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations)
            as CallAdapter<Any, Call<*>>
        return if (requiresAuth != null) {
            AuthorizationCallAdapter(delegate, requirements, requiresAuth = true)
        } else {
            delegate
        }
    }
}
