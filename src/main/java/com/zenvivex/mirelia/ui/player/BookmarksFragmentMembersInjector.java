/*
 * Sets the single viewModelFactory field of a BookmarksFragment. injectMembers asks the provider
 * for a BookmarksAssistedFactory only when it runs and passes that factory to the static setter.
 * The setter assigns the field directly, so the field must stay non-private.
 */
package com.zenvivex.mirelia.ui.player;

import app.di.BookmarksAssistedFactory;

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
public final class BookmarksFragmentMembersInjector implements MembersInjector<BookmarksFragment> {
  private final Provider<BookmarksAssistedFactory> viewModelFactoryProvider;

  public BookmarksFragmentMembersInjector(
      Provider<BookmarksAssistedFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  // The provider is queried on every call, so injecting the same fragment twice asks it twice and
  // overwrites the field.
  @Override
  public void injectMembers(BookmarksFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.BookmarksFragment.viewModelFactory")
  public static void injectViewModelFactory(BookmarksFragment instance,
      BookmarksAssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
