/*
 * Fills three fields of a PurchasedBooksFragment: booksManager, router and a view-model factory.
 * The constructor stores the providers, and injectMembers fetches from each one in order, passing
 * each result to a static setter. Each setter assigns one field directly, so the target fields
 * must stay non-private in this package.
 */
package com.zenvivex.mirelia.ui.profile;

import app.bookmarks.BooksManager;
import app.di.PurchasedBooksViewModelFactory;
import com.zenvivex.mirelia.infrastructure.utils.Router;

import dagger.MembersInjector;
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
public final class PurchasedBooksFragmentMembersInjector implements MembersInjector<PurchasedBooksFragment> {
  private final Provider<BooksManager> booksManagerProvider;

  private final Provider<Router> routerProvider;

  // Typed PurchasedBooksViewModelFactory but named after the fragment field
  // purchasedBooksViewModelAssistedFactory, which the last setter writes.
  private final Provider<PurchasedBooksViewModelFactory> purchasedBooksViewModelAssistedFactoryProvider;

  public PurchasedBooksFragmentMembersInjector(Provider<BooksManager> booksManagerProvider,
      Provider<Router> routerProvider,
      Provider<PurchasedBooksViewModelFactory> purchasedBooksViewModelAssistedFactoryProvider) {
    this.booksManagerProvider = booksManagerProvider;
    this.routerProvider = routerProvider;
    this.purchasedBooksViewModelAssistedFactoryProvider = purchasedBooksViewModelAssistedFactoryProvider;
  }

  // The factory is fetched last, so a failure in the BooksManager or Router provider leaves it
  // unset.
  @Override
  public void injectMembers(PurchasedBooksFragment instance) {
    injectBooksManager(instance, booksManagerProvider.get());
    injectRouter(instance, routerProvider.get());
    injectPurchasedBooksViewModelAssistedFactory(instance, purchasedBooksViewModelAssistedFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.PurchasedBooksFragment.booksManager")
  public static void injectBooksManager(PurchasedBooksFragment instance,
      BooksManager booksManager) {
    instance.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.PurchasedBooksFragment.router")
  public static void injectRouter(PurchasedBooksFragment instance, Router router) {
    instance.router = router;
  }

  // The annotation string carries the long field name, so renaming that field means changing both
  // this string and the assignment.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.PurchasedBooksFragment.purchasedBooksViewModelAssistedFactory")
  public static void injectPurchasedBooksViewModelAssistedFactory(PurchasedBooksFragment instance,
      PurchasedBooksViewModelFactory purchasedBooksViewModelAssistedFactory) {
    instance.purchasedBooksViewModelAssistedFactory = purchasedBooksViewModelAssistedFactory;
  }
}
