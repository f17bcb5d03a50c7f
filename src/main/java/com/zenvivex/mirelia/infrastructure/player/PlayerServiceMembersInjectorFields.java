/*
 * Copies seven dependencies into a PlayerService: a BooksManager, a CurrentBookHelper, a
 * NetworkHelper, two factories, PrefUtils and the User. The constructor keeps one provider per
 * field. injectMembers reads each provider once per call, in a fixed order, and passes the value
 * to a static setter that assigns the field, and any setter can also be used alone.
 */
package com.zenvivex.mirelia.infrastructure.player;

import app.bookmarks.BooksManager;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.di.PlayerControllerFactory;
import app.di.PlayerFactory2;

import javax.inject.Provider;

import api.model.User;

import mybooks.CurrentBookHelper;

import network.NetworkHelper;

@QualifierMetadata
@DaggerGenerated
public final class PlayerServiceMembersInjectorFields implements MembersInjector<PlayerService> {
  private final Provider<BooksManager> mBooksManagerProvider;

  private final Provider<CurrentBookHelper> mCurrentBookHelperProvider;

  private final Provider<NetworkHelper> mNetworkHelperProvider;

  /**
   * Supplies the PlayerFactory2 that is assigned to the playerModuleFactory field.
   */
  private final Provider<PlayerFactory2> mPlayerModuleFactoryProvider;

  private final Provider<PrefUtils> mPrefUtilsProvider;

  /**
   * Supplies the PlayerControllerFactory that is assigned to the progressListenerFactory field.
   */
  private final Provider<PlayerControllerFactory> mProgressListenerFactoryProvider;

  private final Provider<User> mUserProvider;

  /**
   * The seven provider types all differ, so passing them out of order is a compile error rather
   * than a silent miswiring.
   */
  public PlayerServiceMembersInjectorFields(Provider<BooksManager> mBooksManagerProvider,
      Provider<CurrentBookHelper> mCurrentBookHelperProvider,
      Provider<NetworkHelper> mNetworkHelperProvider,
      Provider<PlayerFactory2> mPlayerModuleFactoryProvider,
      Provider<PrefUtils> mPrefUtilsProvider,
      Provider<PlayerControllerFactory> mProgressListenerFactoryProvider,
      Provider<User> mUserProvider) {
    this.mBooksManagerProvider = mBooksManagerProvider;
    this.mCurrentBookHelperProvider = mCurrentBookHelperProvider;
    this.mNetworkHelperProvider = mNetworkHelperProvider;
    this.mPlayerModuleFactoryProvider = mPlayerModuleFactoryProvider;
    this.mPrefUtilsProvider = mPrefUtilsProvider;
    this.mProgressListenerFactoryProvider = mProgressListenerFactoryProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * Assignment runs from booksManager to user in this order. A provider that throws midway leaves
   * the earlier fields set and the rest as they were.
   */
  @Override
  public void injectMembers(PlayerService instance) {
    injectBooksManager(instance, mBooksManagerProvider.get());
    injectCurrentBookHelper(instance, mCurrentBookHelperProvider.get());
    injectNetworkHelper(instance, mNetworkHelperProvider.get());
    // The PlayerFactory2 and PlayerControllerFactory values are obtained here at injection time,
    // not when this injector is built.
    injectPlayerModuleFactory(instance, mPlayerModuleFactoryProvider.get());
    injectPrefUtils(instance, mPrefUtilsProvider.get());
    injectProgressListenerFactory(instance, mProgressListenerFactoryProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * Each setter writes a PlayerService field directly, so those fields must not be made private.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.booksManager")
  public static void injectBooksManager(PlayerService instance,
      BooksManager booksManager) {
    instance.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.currentBookHelper")
  public static void injectCurrentBookHelper(PlayerService instance,
      CurrentBookHelper currentBookHelper) {
    instance.currentBookHelper = currentBookHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.networkHelper")
  public static void injectNetworkHelper(PlayerService instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  /**
   * The annotation records the field name as a string, so renaming playerModuleFactory means
   * updating that string by hand.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.playerModuleFactory")
  public static void injectPlayerModuleFactory(PlayerService instance,
      PlayerFactory2 playerModuleFactory) {
    instance.playerModuleFactory = playerModuleFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.prefUtils")
  public static void injectPrefUtils(PlayerService instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.progressListenerFactory")
  public static void injectProgressListenerFactory(PlayerService instance,
      PlayerControllerFactory progressListenerFactory) {
    instance.progressListenerFactory = progressListenerFactory;
  }

  /**
   * This is the last field filled, so a failure in any earlier provider leaves user unassigned by
   * this call.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerService.user")
  public static void injectUser(PlayerService instance, User user) {
    instance.user = user;
  }
}
