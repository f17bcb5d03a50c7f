/*
 * Builds the AdsManager by passing eleven dependencies straight through to
 * AdsModule.provideAdsController. These include the ad provider selector, data store, user, API,
 * analytics helper and clock. The arguments reach the module in the order they arrive, so a
 * reordering in either signature must be mirrored in the other.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import mybooks.CurrentBookHelper;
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
public final class ProvideAdsControllerFactory {
  public static AdsManager provideAdsController(AdsModule module, AdProviderSelector adsPriority, ParamsDataStore dataStore, PrefUtils prefUtils, TrackingUtils trackingUtils, PurchaseDialogsHelper reviewHelper, User user, CurrentBookHelper downloadHelper, ApiInterface api, FirebaseHelper analyticsManager, Context context, Clock clock) {
    // A null from the module call becomes a NullPointerException here, so no null AdsManager ever
    // reaches the classes that inject it.
    return Preconditions.checkNotNullFromProvides(module.provideAdsController(adsPriority, dataStore, prefUtils, trackingUtils, reviewHelper, user, downloadHelper, api, analyticsManager, context, clock));
  }
}
