/*
 * Base activity that connects Hilt field injection to FeedbackActivity's lifecycle. Both
 * constructors register a context-available listener. When the context is ready, that listener
 * calls inject(), which gets the activity component from a lazily created
 * ActivityComponentManager, casts it to FeedbackActivityInjector and fills the subclass's fields.
 * inject(), generatedComponent() and componentManager() all share that one manager, which is
 * created at most once.
 */
package com.zenvivex.mirelia.ui.feedback;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FeedbackActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so that the first null check, made without the lock, sees a fully built manager
     * once another thread has published it.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards against injecting twice if the listener fires again or inject() is called directly;
     * the shown code only ever sets it to true.
     */
    private boolean injected = false;

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((FeedbackActivityInjector) generatedComponent()).injectFeedbackActivity((FeedbackActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    Hilt_FeedbackActivity() {
        super();
        _initHiltInternal();
    }

    Hilt_FeedbackActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }
}
