/*
 * Injects a BookSearchFragment once per instance through its own entry point, using the component
 * held by the inherited base.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of BookSearchFragment below the injected AbsItemSearchFragment: injects the subclass, whose injector
 * also sets the base fields.
 */
public abstract class Hilt_BookSearchFragment extends AbsItemSearchFragment {
    private boolean injected = false;

    Hilt_BookSearchFragment() {
        super();
    }

    /**
     * The base inject is replaced, not chained, so only this entry point runs.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BookSearchFragmentEntryPoint) generatedComponent()).injectBookSearchFragment(UnsafeCasts.<BookSearchFragment>unsafeCast(this));
        }
    }
}
