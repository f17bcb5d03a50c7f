/*
 * Hilt module that supplies one application-wide FirebaseAnalyticsHelper, built from the
 * application context, ApiInterface and TrackingUtils.
 */
package app.di

import analytics.FirebaseAnalyticsHelper
import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DataSourceModule {
    /**
     * Because of the singleton scope, every injection point shares this one helper, which holds
     * the application context rather than one tied to a screen.
     */
    @Provides
    @Singleton
    fun provideDataSource(
        @ApplicationContext context: Context,
        apiInterface: ApiInterface,
        trackingUtils: TrackingUtils,
    ): FirebaseAnalyticsHelper {
        return FirebaseAnalyticsHelper(context, apiInterface, trackingUtils)
    }
}
