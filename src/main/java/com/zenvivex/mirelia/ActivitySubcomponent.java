/*
 * Activity-scoped Hilt subcomponent. It gathers the injection entry points of the main, feedback,
 * contents and reader activities, plus Hilt's own hooks for default ViewModel factories and for
 * building the fragment and view components beneath it.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.ui.MainActivityEntryPoint;
import com.zenvivex.mirelia.ui.feedback.FeedbackActivityInjector;
import com.zenvivex.mirelia.ui.player.ContentsActivityEntryPoint;
import com.zenvivex.mirelia.ui.reader.ReaderActivityEntryPoint;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ActivityScoped
public abstract class ActivitySubcomponent implements MainActivityEntryPoint, FeedbackActivityInjector, ContentsActivityEntryPoint, ReaderActivityEntryPoint, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
