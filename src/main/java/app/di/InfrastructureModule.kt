/*
 * Registers the app-wide singletons the rest of the graph builds on: the IO dispatcher, a shared
 * Clock, preference and tracking utilities, the User, promo and review helpers, the Router and a
 * disk cache for streamed media. Dagger creates each one on first request and reuses it
 * afterwards, so every consumer of Clock or PrefUtils shares one instance. Three helpers take the
 * same ParamsDataStore type. They are told apart only by their @Named qualifiers, which must match
 * the names on the store bindings.
 */
package app.di

import android.content.Context
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import analytics.FirebaseAnalyticsHelper
import network.NetworkHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import mybooks.CurrentBookHelper
import time.Clock
import java.io.File
import javax.inject.Named
import javax.inject.Singleton

/**
 * App-scoped infra singletons.
 */
@Module
@InstallIn(SingletonComponent::class)
class InfrastructureModule {
    // DISPATCHERS
    @Singleton
    @Provides
    @Named("io_dispatcher")
    fun provideDispatcher(): CoroutineDispatcher {
        // Bound only under the io_dispatcher name. An injection point must carry the same @Named
        // qualifier to receive it, and an unqualified CoroutineDispatcher has no binding here.
        return Dispatchers.IO
    }

    @Singleton
    @Provides
    fun provideClock(): Clock {
        // One Clock serves the whole app, so the counter, promo, tracking and user code all read
        // time from the same object.
        return Clock.Factory.create()
    }

    /* Utils */
    @Singleton
    @Provides
    fun provideConfigUtils(
        @Named("add_free_time_button") params: ParamsDataStore,
        clock: Clock,
    ): AddFreeTimeButtonCounterHelper {
        // The add_free_time_button qualifier selects the ParamsDataStore bound under that name.
        // The play_button and promo helpers below select theirs the same way.
        return AddFreeTimeButtonCounterHelper(params, clock)
    }

    @Singleton
    @Provides
    fun provideApiHelper(apiInterface: ApiInterface): ConfigHelper {
        // The scope is created here on Dispatchers.IO with the plain Job that CoroutineScope adds,
        // unlike the SupervisorJob given to PrefUtils. Nothing in this module cancels it.
        return ConfigHelper(apiInterface, CoroutineScope(Dispatchers.IO))
    }

    @Singleton
    @Provides
    fun provideAnalyticsManager(
        prefUtils: PrefUtils,
        trackingUtils: TrackingUtils,
        firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
        clock: Clock,
    ): FirebaseHelper {
        return FirebaseHelper(prefUtils, trackingUtils, firebaseAnalyticsHelper, clock)
    }

    @Singleton
    @Provides
    fun provideSessionManager(
        user: User,
        @ApplicationContext appContext: Context,
        trackingUtils: TrackingUtils,
    ): InAppHelper {
        return InAppHelper(user, appContext, trackingUtils)
    }

    @Singleton
    @Provides
    fun provideSyncUtils(
        @Named("play_button") params: ParamsDataStore,
        clock: Clock,
    ): PlayButtonCounterHelper {
        return PlayButtonCounterHelper(params, clock)
    }

    @Singleton
    @Provides
    fun providePrefUtils(@ApplicationContext context: Context): PrefUtils {
        // SupervisorJob stops one failed child coroutine from cancelling the others, and
        // Dispatchers.IO keeps this work off the main thread.
        val coroutineContext = SupervisorJob() + Dispatchers.IO
        return PrefUtils(context, coroutineContext)
    }

    @Singleton
    @Provides
    fun providePromoManager(
        @Named("promo") params: ParamsDataStore,
        user: User,
        apiInterface: ApiInterface,
        clock: Clock,
        trackingUtils: TrackingUtils,
    ): PromoManager {
        return PromoManager(params, user, apiInterface, clock, trackingUtils)
    }

    @Singleton
    @Provides
    fun provideReviewHelper(
        @ApplicationContext context: Context,
        promoManager: PromoManager,
        clock: Clock,
        prefUtils: PrefUtils,
        trackingUtils: TrackingUtils,
        reviewManager: ReviewManager,
    ): PurchaseDialogsHelper {
        return PurchaseDialogsHelper(
            context,
            promoManager,
            clock,
            prefUtils,
            trackingUtils,
            reviewManager,
        )
    }

    @Singleton
    @Provides
    fun provideReviewManager(@ApplicationContext context: Context): ReviewManager {
        // Play Core's ReviewManager drives the in-app review flow. It is created once from the
        // application Context and shared with PurchaseDialogsHelper.
        return ReviewManagerFactory.create(context)
    }

    @Singleton
    @Provides
    fun provideRouter(
        clock: Clock,
        networkHelper: NetworkHelper,
        configHelper: ConfigHelper,
        trackingUtils: TrackingUtils,
        prefUtils: PrefUtils,
        user: User,
        adsManager: AdsManager,
        booksManager: BooksManager,
        currentBookHelper: CurrentBookHelper,
    ): Router {
        return Router(
            clock,
            networkHelper,
            configHelper,
            prefUtils,
            user,
            adsManager,
            booksManager,
            currentBookHelper,
        )
    }

    @Singleton
    @Provides
    fun provideStreamCache(
        @ApplicationContext context: Context,
    ): Cache {
        // Caps the cache at 100 × 1024 × 1024 = 104,857,600 bytes (100 MiB). Once stored content
        // exceeds that, the least recently used cached spans are evicted first.
        val evictor = LeastRecentlyUsedCacheEvictor(100L * 1024L * 1024L)
        // ExoPlayer's SimpleCache locks its folder, so only one instance may use
        // cacheDir/stream_cache at a time, and the @Singleton scope keeps it to one.
        // StandaloneDatabaseProvider keeps the cache index in a SQLite database.
        return SimpleCache(
            File(context.cacheDir.path + File.separator + "stream_cache"),
            evictor,
            StandaloneDatabaseProvider(context),
        )
    }

    @Singleton
    @Provides
    fun provideTrackingUtils(
        clock: Clock,
        networkHelper: NetworkHelper,
        prefUtils: PrefUtils,
        apiInterface: ApiInterface,
        @ApplicationContext context: Context,
    ): TrackingUtils {
        // TrackingUtils depends on Clock and PrefUtils but not on User, which lets User below take
        // TrackingUtils without forming a dependency cycle.
        return TrackingUtils(clock, networkHelper, prefUtils, apiInterface, context)
    }

    @Singleton
    @Provides
    fun provideUserManager(
        @ApplicationContext appContext: Context,
        clock: Clock,
        apiInterface: ApiInterface,
        trackingUtils: TrackingUtils,
        prefUtils: PrefUtils,
        firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    ): User {
        // User is assembled from tracking, preferences, analytics and the API. It is then reused
        // by InAppHelper, PromoManager, Router and the book data sources.
        return User(appContext, clock, apiInterface, trackingUtils, prefUtils, firebaseAnalyticsHelper)
    }
}
