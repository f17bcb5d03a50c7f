/*
 * Builds one of several ParamsDataStore instances, this one from the Context and a CoroutineScope
 * through DataStoreModule.provideLocalSession. Unlike the offline, remote and plain session
 * factories, it needs no PrefUtils.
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
public final class ProvideLocalSessionFactory {
  public static ParamsDataStore provideLocalSession(DataStoreModule module, Context context,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalSession(context, coroutineScope));
  }
}
