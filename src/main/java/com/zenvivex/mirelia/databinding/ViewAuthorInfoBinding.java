/*
 * Binds the view_author_info layout's avatar image, description switcher and name label to typed
 * fields. The inflate overloads inflate the layout and hand the result to bind. bind looks up the
 * three children in order and throws a NullPointerException naming the first one missing;
 * otherwise it casts the root to ConstraintLayout and builds the binding.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewAuthorInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so the layout element with this ID
   * must be that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView authorAvatarImage;

  @NonNull
  public final TextSwitcher description;

  @NonNull
  public final TextView nameLabel;

  private ViewAuthorInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView authorAvatarImage, @NonNull TextSwitcher description,
      @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.authorAvatarImage = authorAvatarImage;
    this.description = description;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only when asked; with attachToParent true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_author_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthorInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this block skips the return, and id then holds the lookup that failed: for
    // example R.id.name_label when the avatar and description were found but the name label was
    // not.
    missingId: {
      id = R.id.author_avatar_image;
      CircleImageView authorAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatarImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextSwitcher description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      return new ViewAuthorInfoBinding((ConstraintLayout) rootView, authorAvatarImage, description,
          nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
