/*
 * Binds the fragment_recycler_view layout, giving typed access to a SwipeRefreshLayout and a
 * StatefulRecycleLayout beneath a FrameLayout root. Either inflate overload inflates the layout,
 * attaches it if asked, and passes the root to bind. bind finds both children in order and throws
 * on the first one missing, so an instance always has both references set.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.StatefulRecycleLayout;

public final class FragmentRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StatefulRecycleLayout statefulRecycleView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull StatefulRecycleLayout statefulRecycleView, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.statefulRecycleView = statefulRecycleView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater fit the layout params to the parent while
    // still returning the layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // stateful_recycle_view is checked first, so if both ids are absent the message names it
      // rather than swipe_layout.
      id = R.id.stateful_recycle_view;
      StatefulRecycleLayout statefulRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (statefulRecycleView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only after both children are found, so a root of the
      // wrong type throws ClassCastException instead of the missing-view message.
      return new FragmentRecyclerViewBinding((FrameLayout) rootView, statefulRecycleView,
          swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
