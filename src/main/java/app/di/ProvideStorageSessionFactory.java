/*
 * Builds a ParamsDataStore from the Context and a CoroutineScope via
 * DataStoreModule.provideStorageSession. Like the local and network session factories, it needs no
 * PrefUtils.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideStorageSessionFactory {
  public static ParamsDataStore provideStorageSession(DataStoreModule module, Context context,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    return Preconditions.checkNotNullFromProvides(module.provideStorageSession(context, coroutineScope));
  }
}
