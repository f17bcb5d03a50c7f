/*
 * Blocks a request whose recorded flag is true while no access token is stored, throwing
 * NotAuthorizedException with the URL; otherwise passes the request on unchanged.
 */
package app.network

import com.zenvivex.mirelia.infrastructure.api.NotAuthorizedException
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(
    private val requirements: MutableMap<Int, Boolean>,
    private val prefUtils: PrefUtils
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requiredAuthorization = requirements[RequestKeys.requestKey(request)]
        val hasToken = prefUtils.hasAccessToken
        // An unrecorded key gives null, which is treated as not requiring authorization.
        if (requiredAuthorization == true && !hasToken) {
            throw NotAuthorizedException(request.url.toString())
        } else {
            return chain.proceed(request)
        }
    }
}
