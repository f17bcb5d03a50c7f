/*
 * Broadcast receiver base that injects the subclass's fields through the singleton entry point on
 * the first onReceive, at most once per receiver instance.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import reminders.ReminderPushAlarmReceiverEntryPoint;

/**
 * Hilt base of ReminderPushAlarmReceiver: injects the subclass the first time a broadcast arrives.
 */
public abstract class ReminderReceiverBase extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectLock = new Object();

  protected void injectIfNeeded(Context context) {
    if (!injected) {
      synchronized (injectLock) {
        // Checked again under the lock; the volatile flag is set only after injection succeeds, so
        // a failed injection is retried on the next broadcast.
        if (!injected) {
          ((ReminderPushAlarmReceiverEntryPoint) BroadcastReceiverComponentManager.generatedComponent(context))
          .injectReminderPushAlarmReceiver(UnsafeCasts.<ReminderPushAlarmReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  /**
   * Subclasses must call super before using injected fields.
   */
  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    injectIfNeeded(context);
  }
}
