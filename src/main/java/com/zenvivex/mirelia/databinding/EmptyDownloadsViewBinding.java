/*
 * Binds the empty_downloads_view layout, a ConstraintLayout root that must contain two TextViews,
 * to typed fields; inflate builds the tree, and bind looks up both views, throwing if either one
 * is absent.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class EmptyDownloadsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyLabel;

  @NonNull
  public final TextView headerLabel;

  private EmptyDownloadsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyLabel, @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.bodyLabel = bodyLabel;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDownloadsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyDownloadsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching happens below, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.empty_downloads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyDownloadsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it holds the ID of the first absent view;
    // body_label is checked before header_label, so if both are missing only body_label is
    // reported.
    missingId: {
      id = R.id.body_label;
      TextView bodyLabel = ViewBindings.findChildViewById(rootView, id);
      if (bodyLabel == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast fails with ClassCastException if the root is
      // not a ConstraintLayout.
      return new EmptyDownloadsViewBinding((ConstraintLayout) rootView, bodyLabel, headerLabel);
    }
    // Converts the failing numeric ID into its resource name, so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
