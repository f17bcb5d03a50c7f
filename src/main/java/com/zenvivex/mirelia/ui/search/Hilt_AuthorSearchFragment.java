/*
 * Injects an AuthorSearchFragment once per instance through its own entry point, using the
 * component held by the inherited base.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of AuthorSearchFragment below the injected AbsItemSearchFragment: injects the subclass, whose injector
 * also sets the base fields.
 */
public abstract class Hilt_AuthorSearchFragment extends AbsItemSearchFragment {
    private boolean injected = false;

    Hilt_AuthorSearchFragment() {
        super();
    }

    /**
     * Replaces the base inject without calling it, so only this entry point runs.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AuthorSearchFragmentEntryPoint) generatedComponent()).injectAuthorSearchFragment(UnsafeCasts.<AuthorSearchFragment>unsafeCast(this));
        }
    }
}
