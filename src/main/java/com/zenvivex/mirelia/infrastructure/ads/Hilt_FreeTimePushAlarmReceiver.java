/*
 * Gives FreeTimePushAlarmReceiver a base class that injects its fields from the singleton
 * component on the first onReceive call. The volatile flag and the lock make concurrent broadcasts
 * share one injection.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FreeTimePushAlarmReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectLock = new Object();

  private final boolean unusedFlag;

  public Hilt_FreeTimePushAlarmReceiver() {
    unusedFlag = false;
  }

  protected void injectIfNeeded(Context context) {
    // Double-checked locking so the receiver is injected only once.
    if (!injected) {
      synchronized (injectLock) {
        if (!injected) {
          ((FreeTimePushAlarmReceiverEntryPoint) BroadcastReceiverComponentManager.generatedComponent(context))
          .injectFreeTimePushAlarmReceiver(UnsafeCasts.unsafeCast(this));
          // The flag is set only after the entry-point call returns, so an injection that throws
          // is tried again on the next broadcast.
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // Subclasses must call super.onReceive before they use any injected field.
    injectIfNeeded(context);
  }
}
