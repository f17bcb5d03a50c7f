/*
 * Binds a layout with a ConstraintLayout root that holds a RecyclerView of recent collections and
 * a title label. The inflate overloads inflate the layout and pass its root to bind, which can
 * also wrap a view inflated elsewhere. Both children must be present, or bind throws instead of
 * returning, so the public fields are never null on a returned instance.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LayoutCollectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recentCollections;

  @NonNull
  public final TextView titleLabel;

  private LayoutCollectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recentCollections, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.recentCollections = recentCollections;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. The separate addView keeps bind working on
    // the inflated root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recent_collections;
      RecyclerView recentCollections = ViewBindings.findChildViewById(rootView, id);
      if (recentCollections == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new LayoutCollectionsBinding((ConstraintLayout) rootView, recentCollections,
          titleLabel);
    }
    // Runs only after a break, with id holding the first absent view. A layout that lacks only
    // title_label yields a message naming title_label, since recent_collections was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
