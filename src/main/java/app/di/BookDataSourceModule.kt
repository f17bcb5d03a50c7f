/*
 * Supplies Hilt with one app-wide instance of each book data source and of the current-book
 * helper. Each is built from other singleton bindings plus the application Context. Dagger
 * resolves each parameter from the graph, so it builds DownloadedBooksDataSource before
 * RemoteBooksDataSource and hands that same instance to it.
 */
package app.di

import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import api.model.User
import app.bookmarks.BooksManager
import network.NetworkHelper
import mybooks.CurrentBookHelper
import mybooks.DownloadedBooksDataSource
import mybooks.FavoritesDataSource
import mybooks.RemoteBooksDataSource
import mybooks.ViewedBooksDataSource
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class BookDataSourceModule {
    @Singleton
    @Provides
    fun provideDownloadHelper(): CurrentBookHelper {
        return CurrentBookHelper()
    }

    @Singleton
    @Provides
    fun provideDownloadedBooksDataSource(
        booksManager: BooksManager,
        prefUtils: PrefUtils,
        @ApplicationContext context: Context,
        user: User,
    ): DownloadedBooksDataSource {
        return DownloadedBooksDataSource(booksManager, prefUtils, context, user)
    }

    @Singleton
    @Provides
    fun provideFavoritesDataSource(
        user: User,
        networkHelper: NetworkHelper,
        trackingUtils: TrackingUtils,
        apiInterface: ApiInterface,
        @ApplicationContext context: Context,
    ): FavoritesDataSource {
        return FavoritesDataSource(user, networkHelper, apiInterface, context)
    }

    @Singleton
    @Provides
    fun provideRemoteBooksDataSource(
        prefUtils: PrefUtils,
        networkHelper: NetworkHelper,
        booksManager: BooksManager,
        user: User,
        downloadedBooksDataSource: DownloadedBooksDataSource,
        apiInterface: ApiInterface,
        @ApplicationContext context: Context,
    ): RemoteBooksDataSource {
        // The downloadedBooksDataSource argument is the singleton from
        // provideDownloadedBooksDataSource, so both sources hold the same object rather than two
        // separate instances.
        return RemoteBooksDataSource(
            prefUtils,
            networkHelper,
            booksManager,
            user,
            downloadedBooksDataSource,
            apiInterface,
            context,
        )
    }

    @Singleton
    @Provides
    fun provideBookListDataSource(
        user: User,
        networkHelper: NetworkHelper,
        apiInterface: ApiInterface,
        @ApplicationContext context: Context,
    ): ViewedBooksDataSource {
        // Bound by its ViewedBooksDataSource return type and built from the user, network helper,
        // API and application Context.
        return ViewedBooksDataSource(user, networkHelper, apiInterface, context)
    }
}
