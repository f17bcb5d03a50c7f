/*
 * Hilt module in the singleton component. It creates one shared IO coroutine scope and six
 * ParamsDataStore instances, each opened by store name on the application context. Each provider
 * runs once per component, so every injection of a binding shares one instance.
 */
package app.di

import android.content.Context
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Singleton

/**
 * The app's DataStore files, one ParamsDataStore each: ads, the add-free-time and play button
 * counters, promo offers, books and the reader.
 */
@Module
@InstallIn(SingletonComponent::class)
class DataStoreModule {
    @Singleton
    @Provides
    fun provideCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Singleton
    @Provides
    fun provideSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("ads", context)

    @Singleton
    @Provides
    fun provideRemoteSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("add_free_time_button", context)

    @Singleton
    @Provides
    fun provideOfflineSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("play_button", context)

    @Singleton
    @Provides
    fun provideLocalSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("promo", context)

    @Singleton
    @Provides
    fun provideNetworkSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("books", context)

    @Singleton
    @Provides
    fun provideStorageSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("reader", context)
}
