/*
 * Declares the injection method that the singleton component exposes for the reminder alarm
 * receiver.
 */
package reminders;

import com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point installed in the singleton component, because a broadcast receiver has no
 * component of its own.
 */
@OriginatingElement(
    topLevelClass = ReminderPushAlarmReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface ReminderPushAlarmReceiverEntryPoint {
  /**
   * Called by ReminderReceiverBase, which casts itself to the receiver, to fill that receiver's
   * fields.
   */
  void injectReminderPushAlarmReceiver(ReminderPushAlarmReceiver receiver);
}
