/*
 * Supplies a CurrentBookHelper from BookDataSourceModule.provideDownloadHelper without inputs.
 * ProvideAdsControllerFactory takes it as its downloadHelper argument.
 */
package app.di;

import mybooks.CurrentBookHelper;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideNavigatorFactory {
  public static CurrentBookHelper provideNavigator(BookDataSourceModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDownloadHelper());
  }
}
