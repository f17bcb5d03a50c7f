/*
 * Hilt module that provides singleton BookmarksManager and BooksManager instances, both built on
 * the shared ApiInterface and NetworkHelper.
 */
package app.di

import android.content.Context
import app.bookmarks.BookmarksManager
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import network.NetworkHelper

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule2 {
    /**
     * Builds one BookmarksManager for the whole app and gives it the application context.
     */
    @Provides
    @Singleton
    fun provideRemoteDataSource(
        apiInterface: ApiInterface,
        networkHelper: NetworkHelper,
        @ApplicationContext context: Context,
    ): BookmarksManager {
        return BookmarksManager(apiInterface, networkHelper, context)
    }

    /**
     * Takes the ParamsDataStore bound under the name "books", so its stored parameters stay
     * separate from the "ads" store handed to AdsManager.
     */
    @Provides
    @Singleton
    fun provideDataRepository(
        @Named("books") params: ParamsDataStore,
        apiInterface: ApiInterface,
        networkHelper: NetworkHelper,
        prefUtils: PrefUtils,
    ): BooksManager {
        return BooksManager(params, apiInterface, networkHelper, prefUtils)
    }
}
