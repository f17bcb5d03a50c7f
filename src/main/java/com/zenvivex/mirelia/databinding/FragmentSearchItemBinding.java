/*
 * Binds the fragment_search_item layout, whose one required child is a StatefulRecycleLayout with
 * id search_recycle_view under a FrameLayout root. The inflate overloads inflate the layout,
 * attach it on request and hand the root to bind, which returns an instance or throws with the
 * missing id's name.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.StatefulRecycleLayout;

public final class FragmentSearchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StatefulRecycleLayout searchRecycleView;

  private FragmentSearchItemBinding(@NonNull FrameLayout rootView,
      @NonNull StatefulRecycleLayout searchRecycleView) {
    this.rootView = rootView;
    this.searchRecycleView = searchRecycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.search_recycle_view;
      // A null result means nothing under the root has this id, and control leaves the block for
      // the throw below.
      StatefulRecycleLayout searchRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycleView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only here, after the child was found, so a root of the wrong
      // type throws ClassCastException rather than the missing-view message.
      return new FragmentSearchItemBinding((FrameLayout) rootView, searchRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
