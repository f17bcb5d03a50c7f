/*
 * Declares a Hilt entry point installed in the fragment component, through which
 * RemoteBooksFragment has its fields injected via injectRemoteBooksFragment.
 */
package com.zenvivex.mirelia.ui.mybooks;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = RemoteBooksFragment.class)
public interface RemoteBooksFragmentInjector {
    void injectRemoteBooksFragment(RemoteBooksFragment remoteBooksFragment);
}
