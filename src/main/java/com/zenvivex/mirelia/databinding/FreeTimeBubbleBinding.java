/*
 * Binds the free_time_bubble layout: a ConstraintLayout root with an icon and two text labels.
 * Callers use it directly through inflate or bind, and FragmentPlayerBinding.bind also calls bind
 * on the included bubble it finds, so a missing child here makes the player binding fail too. bind
 * checks by cast that the root is a ConstraintLayout before it looks up any child, then resolves
 * the three children in order.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class FreeTimeBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and as the result of getRoot; the container is the root, not a
   * separate child view.
   */
  @NonNull
  public final ConstraintLayout freeTimeBubbleContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  private FreeTimeBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout freeTimeBubbleContainer, @NonNull ImageView icon,
      @NonNull TextView primaryLabel, @NonNull TextView secondaryLabel) {
    this.rootView = rootView;
    this.freeTimeBubbleContainer = freeTimeBubbleContainer;
    this.icon = icon;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeTimeBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTimeBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.free_time_bubble, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeTimeBubbleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // This cast runs first, so a root of another type throws ClassCastException even when the
      // icon or labels are missing, and the later cast in the return cannot fail.
      ConstraintLayout freeTimeBubbleContainer = (ConstraintLayout) rootView;

      // Children are checked in the order icon, primary_label, secondary_label; the first absent
      // one is the id named in the exception.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primary_label;
      TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      return new FreeTimeBubbleBinding((ConstraintLayout) rootView, freeTimeBubbleContainer, icon,
          primaryLabel, secondaryLabel);
    }
    // The id named is this layout's inner id, so when the call comes through FragmentPlayerBinding
    // the message points at the bubble's child, not at free_time_bubble.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
