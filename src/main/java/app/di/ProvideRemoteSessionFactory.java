/*
 * Builds a ParamsDataStore through DataStoreModule.provideRemoteSession from PrefUtils, the
 * Context and a CoroutineScope. Its inputs match the offline and plain session factories; only the
 * module method differs.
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
public final class ProvideRemoteSessionFactory {
  public static ParamsDataStore provideRemoteSession(DataStoreModule module, PrefUtils prefUtils, Context context,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteSession(prefUtils, context, coroutineScope));
  }
}
