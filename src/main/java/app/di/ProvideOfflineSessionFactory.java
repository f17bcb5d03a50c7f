/*
 * Builds a ParamsDataStore through DataStoreModule.provideOfflineSession, which needs PrefUtils in
 * addition to the Context and a CoroutineScope.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideOfflineSessionFactory {
  public static ParamsDataStore provideOfflineSession(DataStoreModule module, PrefUtils prefUtils, Context context,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    // The arguments go to the module in this factory's own order: PrefUtils first, then the
    // Context, then the scope.
    return Preconditions.checkNotNullFromProvides(module.provideOfflineSession(prefUtils, context, coroutineScope));
  }
}
