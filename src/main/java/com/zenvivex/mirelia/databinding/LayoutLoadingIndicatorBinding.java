/*
 * Gives typed access to the loading indicator layout: a RelativeLayout root holding an
 * ImageViewProgress, a state ImageView and a state TextView. inflate creates the tree and passes
 * it to bind, which finds the three children by id in a fixed order. A returned instance has every
 * field set; if any child is absent, bind throws instead and names the first missing id.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.ImageViewProgress;

public final class LayoutLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewProgress queueImage;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateLabel;

  private LayoutLoadingIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewProgress queueImage, @NonNull ImageView stateImage,
      @NonNull TextView stateLabel) {
    this.rootView = rootView;
    this.queueImage = queueImage;
    this.stateImage = stateImage;
    this.stateLabel = stateLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_indicator, parent, false);
    // addView runs only after inflation with attachToRoot false, so the binding always wraps the
    // inflated root itself. A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.queue_image;
      // The lookup is generic, so a queue_image view of another class fails with
      // ClassCastException on this assignment, not with the missing-view error.
      ImageViewProgress queueImage = ViewBindings.findChildViewById(rootView, id);
      if (queueImage == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.state_label;
      TextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      return new LayoutLoadingIndicatorBinding((RelativeLayout) rootView, queueImage, stateImage,
          stateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
