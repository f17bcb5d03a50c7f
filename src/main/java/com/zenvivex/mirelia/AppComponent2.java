/*
 * Singleton-scoped Dagger component at the root of the app's Hilt graph. It collects the
 * application's injection entry point, the two push-alarm receivers' entry points and a singleton
 * entry point.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiverEntryPoint;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import entrypoints.SingletonEntryPoint;

import javax.inject.Singleton;

@Component
@Singleton
public abstract class AppComponent2 implements MireliaApplicationEntryPoint, FreeTimePushAlarmReceiverEntryPoint, reminders.ReminderPushAlarmReceiverEntryPoint, SingletonEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
