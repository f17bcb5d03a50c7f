/*
 * Hilt module that puts one AdsManager and one AdProviderSelector in the application-wide
 * singleton component. The selector made by provideAdsProvidersManager is the instance Hilt passes
 * into provideAdsController, so every consumer of AdsManager works with that same selector.
 */
package app.di

import android.content.Context
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import api.model.User
import mybooks.CurrentBookHelper
import time.Clock

@Module
@InstallIn(SingletonComponent::class)
class AdsModule {
    /**
     * Builds the single AdsManager. It takes the ParamsDataStore bound under the name "ads", which
     * is kept apart from the "books" store. Arguments are passed by position, so their order must
     * match the AdsManager constructor.
     */
    @Provides
    @Singleton
    fun provideAdsController(
        adsProvidersManager: AdProviderSelector,
        @Named("ads") params: ParamsDataStore,
        prefUtils: PrefUtils,
        trackingUtils: TrackingUtils,
        purchaseDialogsHelper: PurchaseDialogsHelper,
        user: User,
        currentBookHelper: CurrentBookHelper,
        apiInterface: ApiInterface,
        firebaseHelper: FirebaseHelper,
        @ApplicationContext appContext: Context,
        clock: Clock,
    ): AdsManager {
        return AdsManager(
            adsProvidersManager,
            params,
            prefUtils,
            trackingUtils,
            purchaseDialogsHelper,
            user,
            currentBookHelper,
            apiInterface,
            firebaseHelper,
            appContext,
            clock,
        )
    }

    /**
     * Takes no arguments and is singleton-scoped, so it is created once and then reused.
     */
    @Provides
    @Singleton
    fun provideAdsProvidersManager(): AdProviderSelector = AdProviderSelector()
}
