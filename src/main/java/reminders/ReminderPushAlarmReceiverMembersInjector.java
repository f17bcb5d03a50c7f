/*
 * Sets the tracking field of a reminder receiver from a provider; injectMembers asks the provider
 * on each call and writes the result through the static setter.
 */
package reminders;

import com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Fills the injected field of a ReminderPushAlarmReceiver from its provider.
 */
@QualifierMetadata
@DaggerGenerated
public final class ReminderPushAlarmReceiverMembersInjector implements MembersInjector<ReminderPushAlarmReceiver> {
  /**
   * Held as a provider, so the tracking instance is fetched at injection time, not when the
   * injector is built.
   */
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public ReminderPushAlarmReceiverMembersInjector(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  @Override
  public void injectMembers(ReminderPushAlarmReceiver instance) {
    injectTrackingUtils(instance, trackingUtilsProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver.trackingUtils")
  public static void injectTrackingUtils(ReminderPushAlarmReceiver instance, TrackingUtils trackingUtils) {
    // Assigning the field directly from another package requires the target field to be public.
    instance.trackingUtils = trackingUtils;
  }
}
