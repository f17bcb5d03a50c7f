/*
 * Binds the fragment_recycler layout, whose FrameLayout root also serves as the recyclerContainer
 * field and must contain a RecyclerView with id recycle_view. Either inflate overload inflates the
 * layout, attaches it if asked, and calls bind, which checks that one child and then builds the
 * instance or throws with the missing id's name.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class FragmentRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * The same object that getRoot returns, exposed as a separate public field under its own name.
   */
  @NonNull
  public final FrameLayout recyclerContainer;

  private FragmentRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull FrameLayout recyclerContainer) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.recyclerContainer = recyclerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // No lookup is needed, since the container is the root itself; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout recyclerContainer = (FrameLayout) rootView;

      return new FragmentRecyclerBinding((FrameLayout) rootView, recycleView, recyclerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
