/*
 * Wraps the infinite loader layout, whose root is a FrameLayout and which exposes no child views,
 * so the binding holds only that root.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvivex.mirelia.R;

public final class LayoutInfiniteLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutInfiniteLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfiniteLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfiniteLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so bind always receives the
    // inflated root itself and never the parent.
    View root = inflater.inflate(R.layout.layout_infinite_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfiniteLoaderBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation here. A root that is not
    // a FrameLayout fails instead at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutInfiniteLoaderBinding((FrameLayout) rootView);
  }
}
