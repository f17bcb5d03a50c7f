/*
 * Fills six dependency fields of a NoteworthyFragment from Dagger providers. The constructor only
 * stores the providers, and nothing is fetched until injectMembers runs. injectMembers calls get
 * on each provider in a fixed order and hands each result to a static setter that writes exactly
 * one field, with no null check. The static setters can also be called on their own. Because they
 * assign NoteworthyFragment's fields directly from another class, those fields must stay
 * non-private and in this package.
 */
package com.zenvivex.mirelia.ui.noteworthy;

import android.content.Context;

import app.bookmarks.BooksManager;
import app.di.NoteworthyViewModelFactory;
import network.NetworkHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoteworthyFragmentMembersInjector implements MembersInjector<NoteworthyFragment> {
  // Supplies the application-wide Context, matching the @ApplicationContext qualifier on
  // injectAppContext rather than the fragment's own context.
  private final Provider<Context> appContextProvider;

  private final Provider<NoteworthyViewModelFactory> viewModelFactoryProvider;

  private final Provider<BooksManager> booksManagerProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<TrackingUtils> trackingUtilsProvider;

  private final Provider<Router> routerProvider;

  // Stores the providers without calling them, so no dependency is created until injectMembers
  // runs.
  public NoteworthyFragmentMembersInjector(Provider<Context> appContextProvider,
      Provider<NoteworthyViewModelFactory> viewModelFactoryProvider,
      Provider<BooksManager> booksManagerProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<TrackingUtils> trackingUtilsProvider, Provider<Router> routerProvider) {
    this.appContextProvider = appContextProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.booksManagerProvider = booksManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.trackingUtilsProvider = trackingUtilsProvider;
    this.routerProvider = routerProvider;
  }

  // Calls get once per provider from top to bottom. If the fourth provider (networkHelper) throws,
  // appContext, viewModelFactory and booksManager are already written, while networkHelper,
  // trackingUtils and router stay unset.
  @Override
  public void injectMembers(NoteworthyFragment instance) {
    injectAppContext(instance, appContextProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBooksManager(instance, booksManagerProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectTrackingUtils(instance, trackingUtilsProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  // The annotation string names the target field. Renaming NoteworthyFragment.appContext means
  // changing both this string and the assignment below.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.appContext")
  public static void injectAppContext(NoteworthyFragment instance,
      @ApplicationContext Context appContext) {
    instance.appContext = appContext;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.viewModelFactory")
  public static void injectViewModelFactory(NoteworthyFragment instance,
      NoteworthyViewModelFactory viewModelFactory) {
    // Writes the reference the provider returned; calling this again replaces the fragment's
    // factory outright.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.booksManager")
  public static void injectBooksManager(NoteworthyFragment instance, BooksManager booksManager) {
    instance.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.networkHelper")
  public static void injectNetworkHelper(NoteworthyFragment instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.trackingUtils")
  public static void injectTrackingUtils(NoteworthyFragment instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment.router")
  public static void injectRouter(NoteworthyFragment instance, Router router) {
    instance.router = router;
  }
}
