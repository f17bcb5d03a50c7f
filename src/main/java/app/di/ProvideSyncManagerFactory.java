/*
 * Builds the PromoManager by passing a ParamsDataStore, the User, the ApiInterface, a Clock and
 * TrackingUtils to InfrastructureModule.providePromoManager.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;
import time.Clock;
import api.model.User;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideSyncManagerFactory {
  public static PromoManager provideSyncManager(InfrastructureModule module, ParamsDataStore dataStore, User user, ApiInterface api,
      Clock clock, TrackingUtils trackingUtils) {
    // ProvideBillingFactory receives this PromoManager, so it has to be built before the
    // PurchaseDialogsHelper.
    return Preconditions.checkNotNullFromProvides(module.providePromoManager(dataStore, user, api, clock, trackingUtils));
  }
}
