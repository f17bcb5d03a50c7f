/*
 * View binding for fragment_noteworthy. inflate inflates the layout, and bind finds the
 * RecyclerView and the SwipeRefreshLayout by id, throwing if either is missing. Both fields are
 * therefore non-null once the binding exists, and getRoot returns the FrameLayout root.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

/**
 * Binding for fragment_noteworthy: the feed RecyclerView inside a SwipeRefreshLayout under a FrameLayout root.
 */
public final class FragmentNoteworthyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView noteworthyRecycleView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentNoteworthyBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView noteworthyRecycleView,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.noteworthyRecycleView = noteworthyRecycleView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteworthyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteworthyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, and addView runs below only when asked, so
    // the parent supplies only layout params. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_noteworthy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteworthyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The RecyclerView is checked first, so if both views are missing the error names
      // noteworthy_recycle_view.
      id = R.id.noteworthy_recycle_view;
      RecyclerView noteworthyRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (noteworthyRecycleView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentNoteworthyBinding((FrameLayout) rootView, noteworthyRecycleView, swipeLayout);
    }
    // The message carries the full resource name of the first missing id, for example one ending
    // in id/swipe_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
