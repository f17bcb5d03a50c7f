/*
 * Connects SubscriptionPurchaseDialog to Hilt. Both attach callbacks wrap the host context and
 * then run inject, which fetches the component through a manager that is built once. getContext
 * and onGetLayoutInflater return wrapped contexts, so the dialog and its inflated views resolve
 * against the same component.
 */
package com.zenvivex.mirelia.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base dialog that creates the fragment component manager on first use and injects
 * SubscriptionPurchaseDialog once the fragment is attached.
 */
public abstract class Hilt_SubscriptionPurchaseDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach, or on the first getContext once a host exists, and then kept.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so the double-checked creation below publishes a fully built manager to other
     * threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * A private lock object, so outside code synchronizing on the dialog cannot hold up manager
     * creation.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Set before the entry point runs, so a repeated inject call skips it.
     */
    private boolean injected = false;

    Hilt_SubscriptionPurchaseDialog() {
        super();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // The super call comes first so that super.getContext() already returns the host context
        // when the wrapper is created.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        // When both callbacks run, the second one leaves the existing wrapper and the finished
        // injection untouched.
        super.onAttach(activity);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The first wrapper is kept and returned by every later call.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // A dialog without a host has nothing to wrap, so null is returned.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for the dialog get a context that can reach its component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Only called from componentManager while the lock is held, so it runs at most once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Double-checked locking: the unsynchronized read is the fast path, and the second check under
     * the lock keeps two threads from each creating a manager.
     */
    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Guarded by the flag so the two onAttach callbacks inject only once.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SubscriptionPurchaseDialogEntryPoint) generatedComponent()).injectSubscriptionPurchaseDialog((SubscriptionPurchaseDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels without an explicit factory are served by Hilt's factory, with the default
        // one kept for ViewModels that Hilt does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
