package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideRemoteSessionFactory implements Factory<ParamsDataStore> {
  /**
   * A ParamsDataStore variant that takes the same three inputs as provideSession but goes through
   * provideRemoteSession.
   */
  public static ParamsDataStore provideRemoteSession(DataStoreModule module, PrefUtils prefUtils, Context context,
      kotlinx.coroutines.n0_2 coroutineScope) {
    return Preconditions.d(module.provideRemoteSession(prefUtils, context, coroutineScope));
  }
}
