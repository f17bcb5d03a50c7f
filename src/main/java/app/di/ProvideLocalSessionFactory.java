package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideLocalSessionFactory implements Factory<ParamsDataStore> {
  /**
   * A ParamsDataStore variant built from context and the coroutine scope alone, without PrefUtils.
   */
  public static ParamsDataStore provideLocalSession(DataStoreModule module, Context context,
      kotlinx.coroutines.n0_2 coroutineScope) {
    return Preconditions.d(module.provideLocalSession(context, coroutineScope));
  }
}
