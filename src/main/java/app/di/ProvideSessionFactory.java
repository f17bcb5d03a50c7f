/*
 * Produces a ParamsDataStore by passing PrefUtils, the Context and a CoroutineScope to
 * DataStoreModule.provideSession. It throws a NullPointerException instead of returning null if
 * the module yields nothing.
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
public final class ProvideSessionFactory {
  public static ParamsDataStore provideSession(DataStoreModule module, PrefUtils prefUtils, Context context,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    return Preconditions.checkNotNullFromProvides(module.provideSession(prefUtils, context, coroutineScope));
  }
}
