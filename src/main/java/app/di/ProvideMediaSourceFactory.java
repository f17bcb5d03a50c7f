/*
 * Creates a PurchasedBooksDataSource by passing the User, NetworkHelper, ApiInterface and Context
 * to UserModule.provideUserManager.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;

import mybooks.PurchasedBooksDataSource;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import network.NetworkHelper;
import api.model.User;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideMediaSourceFactory {
  public static PurchasedBooksDataSource provideMediaSource(UserModule module, User user, NetworkHelper networkHelper,
      ApiInterface api, Context context) {
    // A null from the module surfaces here as a NullPointerException, so callers never receive a
    // null data source.
    return Preconditions.checkNotNullFromProvides(module.provideUserManager(user, networkHelper, api, context));
  }
}
