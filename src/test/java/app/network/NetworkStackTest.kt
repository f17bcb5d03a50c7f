/*
 * Robolectric tests that build the real API client through NetworkModule against a local
 * StubServer. They cover Result-wrapped responses, no retry on a 400, retries followed by host
 * rotation on refused connections, the authorization check before sending, and cache headers with
 * offline cache reads. Each test sets the host list as a system property and switches connectivity
 * through Robolectric shadows. The server is stopped and the property cleared afterwards.
 */
package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.di.NetworkModule
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.api.BadRequestException
import com.zenvivex.mirelia.infrastructure.api.NotAuthorizedException
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StubServer
import time.Clock

/**
 * The API stack as NetworkModule builds it (interceptors, Result call adapters, retry and host
 * rotation, authorization check, cache rules) against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkStackTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own running server.
     */
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefUtils = PrefUtils(context, Dispatchers.IO)
    /**
     * Assigned by api(), so that a test can read which host the client ended up on.
     */
    private lateinit var hostsManager: HostsManager

    /**
     * Online gives the active network the INTERNET capability; offline clears the active network
     * info.
     */
    private fun setOnline(online: Boolean) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (online) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        } else {
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
    }

    /** Builds ApiInterface through NetworkModule with the API hosts set to [bases]. */
    private fun api(vararg bases: String = arrayOf(server.baseUrl)): ApiInterface {
        // The property is set before the module is built, so the hosts it provides come from
        // bases.
        System.setProperty(ApiHosts.BASE_PROPERTY, bases.joinToString(","))
        setOnline(true)
        val module = NetworkModule()
        val networkHelper = module.provideNetworkHelper(context)
        val gson = module.provideGson()
        hostsManager = module.provideHostsManager()
        // The DNS is built on the base client, and the API client and the Retrofit builder share
        // one networkHelper and hostsManager.
        val client = module.provideApiHttpClient(
            context, prefUtils, gson, module.provideDns(module.provideBaseHttpClient()),
            networkHelper, hostsManager, AdProviderSelector(), Clock.Factory.create()
        )
        val builder = module.provideRetrofitBuilder(module.provideGsonConverterFactory(gson), client, networkHelper, hostsManager)
        return module.provideApiService(module.provideRetrofit(builder))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiHosts.BASE_PROPERTY)
    }

    @Test
    fun callsGiveResultsAndA400IsBadRequestWithoutRetry() = runBlocking {
        val api = api()
        // The StubServer's author page holds one book, while its paging reports a total of 3.
        val page = api.getAuthorBooks(101, 1, 2, "any").getOrThrow()
        assertEquals(1, page.books!!.size)
        assertEquals(3, page.paging!!.total)
        assertEquals("The Lighthouse Keeper", api.searchBooksPrefix("ligh", "audiobooks").getOrThrow().books!!.single().title)

        // Counting requests before and after the call shows that the 400 is sent exactly once.
        val before = server.requests.size
        val failure = api.getBook(999).exceptionOrNull()
        assertTrue(failure.toString(), failure is BadRequestException)
        assertEquals(1, server.requests.size - before)
    }

    @Test
    fun authorizationIsCheckedBeforeSendingAndStillAfterHostRotation() = runBlocking {
        // With no token, calls that need authorization must fail before reaching the server.
        prefUtils.accessToken = null
        // The first host refuses connections: three retries, then rotation to the second host.
        val api = api(server.baseUrl.replace("127.0.0.1", "127.0.0.2"), server.baseUrl)
        assertEquals("Salt and Sand", api.getBook(2).getOrThrow().book!!.title)
        // currentHost is compared with a bare host name, not with the full base URL.
        assertEquals("127.0.0.1", hostsManager.currentHost())

        val before = server.requests.size
        // The request count stays unchanged, which shows the NotAuthorizedException was raised
        // locally.
        assertTrue(api.getSettings().exceptionOrNull() is NotAuthorizedException)
        assertEquals(before, server.requests.size)

        // createNewUser needs no token, and the token it returns then authorizes getSettings.
        prefUtils.accessToken = api.createNewUser("", "test", "").getOrThrow().token
        val settings = api.getSettings()
        assertTrue(settings.toString(), settings.isSuccess)
    }

    @Test
    fun cacheRulesOnlineAndOffline() = runBlocking {
        val api = api()
        assertTrue(api.getBook(1).isSuccess)
        // The client marks the book request cacheable for 60 seconds, and the sign-up request that
        // follows as no-cache.
        assertEquals("public, max-age=60", server.requests.last().headers["cache-control"])
        api.createNewUser("", "test", "")
        assertEquals("no-cache", server.requests.last().headers["cache-control"])

        // Offline and with the server stopped, book 1 is served from the cache filled above, while
        // book 2, not requested in this test, fails.
        setOnline(false)
        server.stop()
        assertEquals("The Lighthouse Keeper", api.getBook(1).getOrThrow().book!!.title)
        assertTrue(api.getBook(2).isFailure)
    }
}
