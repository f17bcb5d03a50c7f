/*
 * Binds the subgenre_list_fragment layout, whose FrameLayout root contains a ListView and a
 * SwipeRefreshLayout. inflate builds the tree and passes its root to bind. bind looks up both
 * children in order and throws a NullPointerException naming the first one missing; otherwise it
 * returns an instance holding both in final fields.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class SubgenreListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listView;

  /**
   * Typed SwipeRefreshLayout from the androidx library; a view of another type under swipe_layout
   * makes bind's assignment throw ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private SubgenreListFragmentBinding(@NonNull FrameLayout rootView, @NonNull ListView listView,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubgenreListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the returned root still has to be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubgenreListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done manually below rather than by the inflater; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.subgenre_list_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubgenreListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Any failed lookup breaks to the throw below, leaving id set to the view that was absent.
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Looked up after list_view, so when both are missing the message names list_view.
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Reached only when both children were found; the root is cast to FrameLayout here.
      return new SubgenreListFragmentBinding((FrameLayout) rootView, listView, swipeLayout);
    }
    // Maps the failing numeric id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
