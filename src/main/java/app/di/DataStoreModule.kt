/*
 * Supplies Hilt's singleton graph with one shared IO coroutine scope and six ParamsDataStore
 * instances. Each store is bound under a @Named qualifier equal to the name string it passes in,
 * so an injection point selects its store by that string. Because every provider is @Singleton,
 * each name yields one instance for the whole application.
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
import javax.inject.Named
import javax.inject.Singleton

/**
 * The app's DataStore files, one ParamsDataStore each, named as its file: ads, the add-free-time
 * and play button counters, promo offers, books and the reader.
 */
@Module
@InstallIn(SingletonComponent::class)
class DataStoreModule {
    /**
     * One scope for the app: SupervisorJob keeps a failing child from cancelling its siblings, and
     * Dispatchers.IO runs its work off the main thread.
     */
    @Singleton
    @Provides
    fun provideCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Singleton
    @Provides
    @Named("ads")
    fun provideSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("ads", context)

    @Singleton
    @Provides
    @Named("add_free_time_button")
    fun provideRemoteSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("add_free_time_button", context)

    @Singleton
    @Provides
    @Named("play_button")
    fun provideOfflineSession(prefUtils: PrefUtils, @ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("play_button", context)

    @Singleton
    @Provides
    @Named("promo")
    fun provideLocalSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("promo", context)

    @Singleton
    @Provides
    @Named("books")
    fun provideNetworkSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("books", context)

    @Singleton
    @Provides
    @Named("reader")
    fun provideStorageSession(@ApplicationContext context: Context, scope: CoroutineScope): ParamsDataStore =
        ParamsDataStore("reader", context)
}
