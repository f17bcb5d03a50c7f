/*
 * Builds the network stack the way the app does, but pointed at a local StubServer, for the
 * billing, promo and tracking tests. The API base is taken from a system property set before any
 * NetworkModule call. A shadowed connection with the internet capability makes NetworkHelper see
 * the device as online. Tests share the clock, PrefUtils, TrackingUtils and User built here and
 * poll with waitUntil. They must call stop to shut the server and clear the property.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import analytics.FirebaseAnalyticsHelper
import api.model.User
import app.di.NetworkModule
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import kotlinx.coroutines.Dispatchers
import network.NetworkHelper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StubServer
import time.Clock

/** A settable clock for the billing tests. */
class TestClock(var now: Long) : Clock {
    /**
     * Tests move time by adding to now, and everything holding this clock sees the jump at once.
     */
    override fun currentTimeMillis(): Long = now
}

/**
 * The pieces the billing classes take, built as the app builds them, with the API pointed at the
 * stand-in server on 127.0.0.1.
 */
class BillingTestEnv {
    val context: Context = RuntimeEnvironment.getApplication()
    val server: StubServer = StubServer.start()
    val prefUtils = PrefUtils(context, Dispatchers.IO)
    /**
     * Starts at wall-clock time. Only the tests move it after that.
     */
    val clock = TestClock(System.currentTimeMillis())
    val api: ApiInterface
    val trackingUtils: TrackingUtils
    val user: User

    init {
        // Set before NetworkModule builds the client and Retrofit, so the API created below sends
        // its requests to the StubServer. stop clears it.
        System.setProperty(ApiHosts.BASE_PROPERTY, server.baseUrl)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capability is attached to the active network, so connectivity checks report internet
        // access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val module = NetworkModule()
        val networkHelper: NetworkHelper = module.provideNetworkHelper(context)
        val gson = module.provideGson()
        val hostsManager = module.provideHostsManager()
        val client = module.provideApiHttpClient(
            context, prefUtils, gson, module.provideDns(module.provideBaseHttpClient()),
            networkHelper, hostsManager, AdProviderSelector(), clock
        )
        val builder = module.provideRetrofitBuilder(module.provideGsonConverterFactory(gson), client, networkHelper, hostsManager)
        api = module.provideApiService(module.provideRetrofit(builder))
        trackingUtils = TrackingUtils(clock, networkHelper, prefUtils, api, context)
        // A fully built User, sharing this clock, API, tracking and PrefUtils, so user state and
        // server calls go through the same path as in the app.
        user = User(context, clock, api, trackingUtils, prefUtils, FirebaseAnalyticsHelper(context, api, trackingUtils))
    }

    /** Runs the main looper until [done] holds, for at most [millis]. */
    fun waitUntil(millis: Long = 30_000, done: () -> Boolean) {
        // Idles before the first check, so a condition already met by queued work returns without
        // sleeping. Between checks it sleeps 20 ms so background threads can progress. A passed
        // deadline fails the test through assertTrue.
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun stop() {
        // Stops the server before clearing the property. Tests call this from @After.
        server.stop()
        System.clearProperty(ApiHosts.BASE_PROPERTY)
    }
}
