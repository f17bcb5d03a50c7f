/*
 * View-scoped Hilt subcomponent for views created inside a fragment, built through the fragment
 * component.
 */
package com.zenvivex.mirelia;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ViewScoped
public abstract class ViewSubcomponent implements ViewWithFragmentComponent, GeneratedComponent {
}
