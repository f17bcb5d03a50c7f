/*
 * Wraps the add_favorite_button layout, whose ConstraintLayout root holds one ImageButton. inflate
 * creates the tree and passes it to bind, which finds that button or throws with its resource
 * name.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class AddFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addFavoriteButton;

  private AddFavoriteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addFavoriteButton) {
    this.rootView = rootView;
    this.addFavoriteButton = addFavoriteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.add_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFavoriteButtonBinding bind(@NonNull View rootView) {
    // With a single required child, a plain null check takes the place of a labeled block.
    int id = R.id.add_favorite_button;
    ImageButton addFavoriteButton = ViewBindings.findChildViewById(rootView, id);
    if (addFavoriteButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
    return new AddFavoriteButtonBinding((ConstraintLayout) rootView, addFavoriteButton);
  }
}
