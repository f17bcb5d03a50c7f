/*
 * Builds the app's networking graph for Hilt, with every provider a singleton: plain and "api"
 * HTTP clients, Gson, DNS, Retrofit and a proxied ApiInterface. A call on the "api" client passes
 * four application interceptors in the order added: authorization, host rewriting, headers with
 * per-call timeouts, then a response handler. The handler stores ad tokens and the geo country,
 * turns 400 replies into exceptions, and on I/O errors or other failed responses checks a status
 * feed for an incident to show in a dialog. The incident check keeps its throttle time and dialog
 * flag on the module instance.
 */
package app.di

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import api.model.BaseResponse
import api.model.CodeResponse
import app.network.AuthorizationCallAdapterFactory
import app.network.AuthorizationInterceptor
import app.network.HostsManager
import app.network.HybridDnsResolver
import app.network.NetworkCallAdapterFactory
import app.network.TlsSocketFactory
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.api.BadRequestException
import com.zenvivex.mirelia.infrastructure.api.EmptyBodyException
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import network.NetworkHelper
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Dispatcher
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.TlsVersion
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import time.Clock

@InstallIn(SingletonComponent::class)
@Module
class NetworkModule {
    /**
     * Set after every fetch attempt that passes the throttle, whether it succeeded or not, so a
     * failing status feed is fetched again at most once per checkIntervalMs.
     */
    private var lastCheckTime: Long = 0
    /**
     * Set before the dialog is posted and cleared only by its two buttons, so no second incident
     * dialog is queued while one is pending or showing.
     */
    private var isDialogShown: Boolean = false

    /**
     * 5 * 60 * 1000 = 300,000 ms, the minimum gap between two incident fetches.
     */
    private val checkIntervalMs: Long = 5 * 60 * 1000
    private val defaultConnectTimeoutMs: Int = 5000
    private val defaultTimeoutMs: Int = 60 * 1000

    /**
     * Header names a caller can put on a request to override its timeouts in milliseconds;
     * buildHeadersAndTimeouts reads them and strips them before the request goes out.
     */
    private val connectTimeoutKey = "CONNECT_TIMEOUT"
    private val readTimeoutKey = "READ_TIMEOUT"
    private val writeTimeoutKey = "WRITE_TIMEOUT"

    /**
     * Flags keyed by Int; this one instance is handed both to AuthorizationCallAdapterFactory
     * below and to AuthorizationInterceptor in the "api" client, so both see the same entries.
     */
    private val hostStatus: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * Registered as the first call adapter factory in provideRetrofitBuilder, so Retrofit offers
     * it each service method before NetworkCallAdapterFactory.
     */
    private val cacheInterceptor = AuthorizationCallAdapterFactory(hostStatus)

    /**
     * Runs second in the "api" client, after the authorization check, and decides which host a
     * request actually reaches.
     */
    class HostsInterceptor(private val hostsManager: HostsManager) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()

            // Only requests to hosts known to hostsManager are rewritten to the current host; all
            // others pass through unchanged (unless the mirelia.api.base setting points them here).
            if (!hostsManager.containsHost(request.url.host)) {
                return chain.proceed(request.newBuilder().url(ApiHosts.local(request.url.toString())).build())
            }

            val currentHost = hostsManager.currentHost()
            // Only the host changes; scheme, port, path and query stay, so /v1/books on a known
            // host is sent to the same path on currentHost().
            val newUrl = request.url.newBuilder()
                .host(currentHost)
                .build()
            request = request.newBuilder().url(newUrl).build()

            val response: Response = chain.proceed(request)
            return response
        }
    }

    /**
     * Each with* call returns a new chain, so the values apply to this one call and leave the
     * client's defaults untouched.
     */
    private fun withTimeouts(chain: Interceptor.Chain, timeouts: Triple<Int, Int, Int>): Interceptor.Chain {
        val (connectTimeout, readTimeout, writeTimeout) = timeouts

        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
    }


    /**
     * Adds the fixed and stored identity headers to builder, picks a Cache-Control policy, and
     * returns the connect, read and write timeouts in milliseconds for the caller to apply with
     * withTimeouts.
     */
    private fun buildHeadersAndTimeouts(
        builder: okhttp3.Request.Builder,
        request: Request,
        prefUtils: PrefUtils,
        networkHelper: NetworkHelper
    ): Triple<Int, Int, Int> {
        builder.header("X-CLIENT-IDENTIFIER", "sampleapp_listen_android")

        // Optional headers are set only when their source is non-null; header() replaces any value
        // already under that name.
        val trackerId: String? = Utils.cachedSource
        trackerId?.let {
            builder.header("X-APPSFLYER-UID", it)
        }

        builder.header("User-Agent", Utils.userAgent)
        builder.header("X-FEATURES", "F_SHARD,FREE_BOOKS,V2_CATALOG,JWT_AUTH,SUB_ONEDAY,SHOW_UNPUBLISHED")


        prefUtils.accessToken?.let {
            builder.header("X-AUTH-TOKEN", it)
        }

        prefUtils.prefV2?.let {
            builder.header("X-AD-TOKEN", it)
        }

        Utils.cachedLabel?.let {
            builder.header("X-DEVICE-ID", it)
        }


        val requestUrlNoHost = request.url.encodedPath // Получаем пути без хоста
        val isGetRequest = request.method == "GET"


        // Non-GET calls and paths containing /sync/, /subscription/, /sales/ or /ad/ always bypass
        // the cache; other GETs may use the 10 MB cache configured in provideApiHttpClient.
        if (!isGetRequest || requestUrlNoHost.contains("/sync/") ||
            requestUrlNoHost.contains("/subscription/") ||
            requestUrlNoHost.contains("/sales/") ||
            requestUrlNoHost.contains("/ad/")) {
            builder.header("Cache-Control", "no-cache") // Запрет на кеширование
        } else {
            if (networkHelper.isOnline(false)) {
                val maxAge = 60 // Cache for 1 minute
                builder.header("Cache-Control", "public, max-age=$maxAge")
            } else {
                // 60 * 60 * 24 * 14 = 1,209,600 seconds; with only-if-cached, an offline GET is
                // answered from a cached copy up to that age and never goes to the network.
                val maxStale: Int = 60 * 60 * 24 * 14 // Stale for 2 weeks when offline
                builder.header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
            }
        }

        var connectTimeout = defaultConnectTimeoutMs
        var readTimeout = defaultTimeoutMs
        var writeTimeout = defaultTimeoutMs

        // Empty values keep the default; a value such as READ_TIMEOUT: 120000 gives a 120 s read
        // timeout, while a non-numeric value throws NumberFormatException from toInt().
        request.header(connectTimeoutKey)?.takeIf { it.isNotEmpty() }?.let {
            connectTimeout = it.toInt()
        }
        request.header(readTimeoutKey)?.takeIf { it.isNotEmpty() }?.let {
            readTimeout = it.toInt()
        }
        request.header(writeTimeoutKey)?.takeIf { it.isNotEmpty() }?.let {
            writeTimeout = it.toInt()
        }

        // Removed from builder rather than request, so the built request no longer carries them
        // but they were still read from the original above.
        builder.removeHeader(connectTimeoutKey)
        builder.removeHeader(readTimeoutKey)
        builder.removeHeader(writeTimeoutKey)

        return Triple(connectTimeout, readTimeout, writeTimeout)
    }


    /**
     * Fetches the status feed at most once per checkIntervalMs and, when a visible incident is not
     * in status 4, posts a dialog with its name, scheduled time and Markdown message to the
     * current activity.
     */
    private fun loadIncidents(clock: Clock) {
        val currentTime = clock.currentTimeMillis()

        // With lastCheckTime 1,000,000 and now 1,200,000, the gap 200,000 is under 300,000 ms, so
        // nothing is fetched.
        if ((currentTime - lastCheckTime) < checkIntervalMs) {
            return
        }

        val response: String? = try {
            val url = URL(ApiHosts.local("https://status.service.example/api/v1/incidents"))

            val urlConnection: HttpURLConnection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            urlConnection.inputStream.bufferedReader().use { buffer ->
                buffer.lineSequence().joinToString("")
            }
        } catch (e: IOException) {
            null
        }

        // Recorded before the body is checked, so an empty reply or a failed connection still
        // starts a new interval.
        lastCheckTime = clock.currentTimeMillis()

        if (response.isNullOrEmpty()) {
            return
        }

        // Missing keys, wrong types and an unparsable scheduled_at raise JSONException or
        // ParseException, which end the check silently with no dialog.
        try {
            val jsonObject = JSONObject(response)
            val dataArray: JSONArray = jsonObject.getJSONArray("data")

            var incident: JSONObject? = null

            // Only the first entry with visible == 1 is used; later visible entries are ignored.
            for (i in 0..<dataArray.length()) {
                val currentIncident = dataArray.getJSONObject(i)

                if (currentIncident.getInt("visible") == 1) {
                    incident = currentIncident
                    break
                }
            }

            if (incident == null || incident.getInt("status") == 4) {
                return
            }

            val title = incident.getString("name")
            val message = incident.getString("message")
            val scheduledAtRaw = incident.getString("scheduled_at")

            val messageTitle = StringBuilder(title)

            if (scheduledAtRaw.isNotEmpty()) {
                // scheduled_at is read as Moscow time and then printed in the device's default
                // locale and time zone.
                val sdfNew = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                sdfNew.timeZone = TimeZone.getTimeZone("Europe/Moscow")
                val scheduledAt: Date? = sdfNew.parse(scheduledAtRaw)

                if (scheduledAt != null) {
                    val scheduledTimeOutput = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    val scheduledAtFormatted = scheduledTimeOutput.format(scheduledAt)
                    messageTitle.append(": ").append(scheduledAtFormatted)
                }
            }

            // The message is Markdown: commonmark renders it to HTML, and HtmlCompat turns that
            // into styled text for the dialog.
            val md = Parser.builder().build()
            val mdNode = md.parse(message)
            val html = HtmlRenderer.builder().build().render(mdNode)
            val messageHtml = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

            val activity = MireliaApplication.getCurrentActivity()

            if (activity == null || isDialogShown) {
                return
            }

            isDialogShown = true
            // loadIncidents runs on an OkHttp thread, so the dialog is built on the main looper.
            Handler(Looper.getMainLooper()).post {
                showIncidentsDialog(activity, messageTitle, messageHtml)
            }
        } catch (e: JSONException) {
        } catch (e: ParseException) {
        }
    }

    /**
     * The positive button opens the status page in a browser; both buttons reset isDialogShown so
     * a later incident can be shown.
     */
    private fun showIncidentsDialog(
        activity: AppCompatActivity,
        title: StringBuilder,
        message: Spanned
    ) {
        AlertDialog.Builder(activity).apply {
            setTitle(title.toString())
            setMessage(message)
            setPositiveButton(R.string.details) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://status.service.example"))
                activity.startActivity(intent)
                isDialogShown = false
            }
            setNeutralButton(R.string.ok) { _, _ ->
                isDialogShown = false
            }
        }.show()
    }


    /**
     * Only below API 22 is the client given TlsSocketFactory over the default SSL socket factory
     * and an explicit list of connection specs; on newer systems the builder is returned
     * unchanged.
     */
    private fun enableModernTls(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (Build.VERSION.SDK_INT < 22) {
            try {
                val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)

                var trustManager: X509TrustManager? = null
                // The first X509TrustManager from the platform's default trust store is used with
                // the wrapped socket factory.
                for (tm in trustManagerFactory.trustManagers) {
                    if (tm is X509TrustManager) {
                        trustManager = tm
                        break
                    }
                }

                val sslSocketFactory = TlsSocketFactory(
                    SSLContext.getDefault().socketFactory
                )

                builder.sslSocketFactory(sslSocketFactory, trustManager!!)
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(
                        TlsVersion.TLS_1_0.javaName,
                        TlsVersion.TLS_1_1.javaName,
                        TlsVersion.TLS_1_2.javaName
                    )
                    .build()

                // OkHttp tries the specs in list order, so the TLS 1.0 to 1.2 spec comes first,
                // then COMPATIBLE_TLS, then CLEARTEXT.
                val specs = ArrayList<ConnectionSpec>()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)

                builder.connectionSpecs(specs)
            } catch (exc: Exception) {
                // Any failure is only logged; the builder is returned with whatever was applied
                // before the exception.
                AppLogger.error((NetworkModule::class.java), "Error while setting TLS: $exc")
            }
        }

        return builder
    }


    /**
     * A default client with no interceptors, used by HybridDnsResolver.
     */
    @Provides
    @Singleton
    @Named("base")
    fun provideBaseHttpClient(): OkHttpClient {
        return OkHttpClient()
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .create()
    }

    /**
     * Takes the "base" client, which carries none of the interceptors of the "api" client.
     */
    @Provides
    @Singleton
    fun provideDns(
        @Named("base") client: OkHttpClient,
    ): Dns = HybridDnsResolver(
        client = client,
        useSystemDns = true,
    )

    @Provides
    @Singleton
    fun provideGsonConverterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiInterface {
        val api = retrofit.create(ApiInterface::class.java)
        // A suspend call answered before it has suspended returns its Result boxed, where the
        // caller reads it unboxed (ClassCastException): such a Result is handed on unboxed.
        val unbox = Result::class.java.getMethod("unbox-impl")
        return java.lang.reflect.Proxy.newProxyInstance(
            ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)
        ) { _, method, args ->
            val value = try {
                // args is null for methods without parameters, hence orEmpty().
                method.invoke(api, *args.orEmpty())
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Rethrows the exception the real method threw, so callers see it instead of the
                // reflection wrapper.
                throw e.targetException
            }
            if (value is Result<*>) unbox.invoke(value) else value
        } as ApiInterface
    }

    /**
     * Assembles the client behind Retrofit: four application interceptors, a 10 MB disk cache, a
     * dispatcher with raised limits, the TLS setup for old systems and the injected Dns.
     */
    @Provides
    @Named("api")
    @Singleton
    fun provideApiHttpClient(
        @ApplicationContext context: Context,
        prefUtils: PrefUtils,
        gson: Gson,
        dns: Dns,
        networkHelper: NetworkHelper,
        hostsManager: HostsManager,
        adsProvidersManager: AdProviderSelector,
        clock: Clock
    ): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            // The authorization check comes before HostsInterceptor rewrites the host, as the
            // flag is stored under the URL the call was made with.
            addInterceptor(
                AuthorizationInterceptor(
                    hostStatus,
                    prefUtils
                )
            )
            addInterceptor(HostsInterceptor(hostsManager))
            // Runs after AuthorizationInterceptor and HostsInterceptor, since application
            // interceptors execute in the order added.
            addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                val timeouts = buildHeadersAndTimeouts(builder, request, prefUtils, networkHelper)
                val finalRequest = builder.build()
                withTimeouts(chain, timeouts).proceed(finalRequest)
            }

            // Added last, so among application interceptors it is innermost and sees each response
            // first, after headers and timeouts are set.
            addInterceptor(Interceptor {
                val request = it.request()

                val response =
                    try {
                        it.proceed(request)
                    } catch (ioException: IOException) {
                        // A network failure triggers the incident check before the original
                        // IOException is rethrown to the caller.
                        loadIncidents(clock)
                        throw ioException
                    }

                // Success path: reads the geo country header and, for JSON bodies, the ad token
                // fields, then hands a readable body onward.
                if (response.isSuccessful) {
                    response.body?.let { responseBody ->
                        // Extract geo-country and update AdProviderSelector
                        response.header("X-Geo-Country", null)?.let { country ->
                            if (country.isNotEmpty()) {
                                // The country is stored lowercased, so a header value of DE
                                // becomes de; an empty header changes nothing.
                                adsProvidersManager.countryCode = country.lowercase()
                            }
                        }
                        if (responseBody.contentType()?.subtype == "json") {
                            // string() consumes the body, which can be read only once, so it is
                            // rebuilt below for the Retrofit converter.
                            val body = responseBody.string()
                            val baseResponse = gson.fromJson(body, BaseResponse::class.java)

                            baseResponse?.adToken?.let { value ->
                                prefUtils.prefV2 = value
                            }

                            // Checked after the adToken step, so a reply carrying both an adToken
                            // and this message ends with prefV2 cleared.
                            if (baseResponse?.message == "ad_account_inconsistency") {
                                prefUtils.prefV2 = null
                            }

                            responseBody.close()
                            // The new body keeps the original content type, so the Gson converter
                            // still parses the same JSON.
                            return@Interceptor response.newBuilder()
                                .body(body.toResponseBody(responseBody.contentType()))
                                .build()
                        }
                    }

                    return@Interceptor response
                }

                // A 400 never returns a response: a JSON CodeResponse becomes BadRequestException
                // with its code and the URL, and any other case ends in EmptyBodyException.
                if (response.code == 400) {
                    val responseBody = response.body

                    val bodyString = responseBody?.string()

                    responseBody?.close()

                    if (!bodyString.isNullOrEmpty()) {
                        val contentType = responseBody?.contentType()

                        if (contentType?.subtype == "json") {
                            val badResponse = try {
                                gson.fromJson(bodyString, CodeResponse::class.java)
                            } catch (e: Throwable) {
                                null
                            }

                            if (badResponse != null) {
                                throw BadRequestException(
                                    badResponse.code,
                                    request.url.toString()
                                )
                            }
                        }
                    }

                    // Also reached when the body is non-empty but is not JSON or cannot be parsed
                    // as CodeResponse.
                    throw EmptyBodyException(request.url.toString())
                }

                // Any other unsuccessful status, such as 404 or 500, triggers the incident check
                // and is then returned unchanged.
                synchronized(this@NetworkModule) {
                    loadIncidents(clock)
                }

                return@Interceptor response
            })
        }


        // 10 * 1024 * 1024 = 10,485,760 bytes in the responses folder of the app cache directory;
        // it backs the Cache-Control policy from buildHeadersAndTimeouts.
        val cacheSize = 10 * 1024 * 1024 // 10 MB
        builder.cache(Cache(File(context.cacheDir, "responses"), cacheSize.toLong()))

        val dispatcher = Dispatcher()
        // OkHttp allows five concurrent requests per host by default; here both the total and the
        // per-host limit are 10.
        dispatcher.maxRequests = 10
        dispatcher.maxRequestsPerHost = 10

        builder.dispatcher(dispatcher)



        return enableModernTls(builder)
            .dns(dns)
            .build()
    }

    @Provides
    @Singleton
    fun provideHostsManager(): HostsManager {
        return HostsManager()
    }

    /**
     * A second default client with no interceptors, kept apart from "base" under its own name.
     */
    @Provides
    @Named("default")
    @Singleton
    fun provideDefaultHttpClient(): OkHttpClient {
        return OkHttpClient()
    }

    @Provides
    @Singleton
    fun provideNetworkHelper(
        @ApplicationContext context: Context
    ): NetworkHelper {
        return NetworkHelper(context)
    }

    @Provides
    @Singleton
    fun provideRetrofitBuilder(
        converterFactory: Converter.Factory,
        @Named("api") client: OkHttpClient,
        networkHelper: NetworkHelper,
        hostsManager: HostsManager,
    ): Retrofit.Builder {
        // Retrofit asks call adapter factories in the order added and uses the first that handles
        // a method; the second factory gets a SupervisorJob on the IO dispatcher, so one failing
        // child does not cancel the others.
        return Retrofit.Builder()
            .addCallAdapterFactory(cacheInterceptor)
            .addCallAdapterFactory(
                    NetworkCallAdapterFactory.create(
                    SupervisorJob() + Dispatchers.IO,
                    networkHelper = networkHelper,
                    hostsManager = hostsManager
                )
            )
            .addConverterFactory(converterFactory)
            .client(client)
    }

    @Provides
    @Singleton
    fun provideRetrofit(builder: Retrofit.Builder): Retrofit {
        // The base URL uses the first API host (or the mirelia.api.base setting); HostsInterceptor
        // may swap the host per request.
        return builder.baseUrl(ApiHosts.baseUrl()).build()
    }

}
