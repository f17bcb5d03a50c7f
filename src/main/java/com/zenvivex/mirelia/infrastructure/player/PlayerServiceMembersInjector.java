/*
 * Fills the single playerFactory field of a PlayerModule with a PlayerFactory taken from the
 * stored provider each time injectMembers runs.
 */
package com.zenvivex.mirelia.infrastructure.player;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.di.PlayerFactory;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PlayerServiceMembersInjector implements MembersInjector<PlayerModule> {
  private final Provider<PlayerFactory> mPlayerHelperProvider;

  public PlayerServiceMembersInjector(Provider<PlayerFactory> mPlayerHelperProvider) {
    this.mPlayerHelperProvider = mPlayerHelperProvider;
  }

  @Override
  public void injectMembers(PlayerModule instance) {
    injectPlayerHelper(instance, mPlayerHelperProvider.get());
  }

  /**
   * Writes the field directly, so playerFactory on PlayerModule must stay visible to this package.
   * The annotation string must name that same field.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.PlayerModule.playerFactory")
  public static void injectPlayerHelper(PlayerModule instance, PlayerFactory playerFactory) {
    instance.playerFactory = playerFactory;
  }
}
