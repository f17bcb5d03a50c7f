/*
 * Retrofit asks each registered CallAdapter.Factory in turn. This one claims only return types
 * shaped like Call<Result<T>> and returns an adapter for T, built from the shared coroutine
 * context, network helper and hosts manager.
 */
package app.network

import network.NetworkHelper
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.CoroutineContext

/**
 * Adapts service methods returning `Call<Result<T>>` (suspend functions returning `Result<T>`)
 * with a [RetryCallAdapterFactory] for the body type `T`: failures are retried, the host rotated
 * when it is unreachable, and the outcome delivered as a [Result]. Other return types are left to
 * the next factory.
 */
class NetworkCallAdapterFactory private constructor(
    private val coroutineContext: CoroutineContext,
    private val networkHelper: NetworkHelper,
    private val hostsManager: HostsManager
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // A raw Call with no type argument is not a ParameterizedType, so it is declined as well.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
            return null
        }
        // getParameterUpperBound resolves wildcards, so Call<? extends Result<Book>> is read as
        // Result<Book>.
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != Result::class.java || callType !is ParameterizedType) {
            return null
        }
        // For Call<Result<List<Book>>> this gives List<Book>, the type the response body is
        // converted to.
        val bodyType = getParameterUpperBound(0, callType)
        return RetryCallAdapterFactory(bodyType, coroutineContext, networkHelper, hostsManager)
    }

    companion object {
        fun create(
            coroutineContext: CoroutineContext,
            networkHelper: NetworkHelper,
            hostsManager: HostsManager
        ): NetworkCallAdapterFactory = NetworkCallAdapterFactory(coroutineContext, networkHelper, hostsManager)
    }
}
