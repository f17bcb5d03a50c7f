/*
 * Hilt module that builds a PurchasedBooksDataSource from the current User, NetworkHelper,
 * ApiInterface and application context.
 */
package app.di

import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import api.model.User
import mybooks.PurchasedBooksDataSource
import network.NetworkHelper

@Module
@InstallIn(SingletonComponent::class)
class UserModule {
    /**
     * There is no scope annotation, so Hilt runs this on every injection and each consumer gets
     * its own PurchasedBooksDataSource.
     */
    @Provides
    fun provideUserManager(
        user: User,
        networkHelper: NetworkHelper,
        apiInterface: ApiInterface,
        @ApplicationContext context: Context,
    ): PurchasedBooksDataSource {
        return PurchasedBooksDataSource(user, networkHelper, apiInterface, context)
    }
}
