/*
 * Gives typed handles to a ConstraintLayout layout of favorite ebooks: eight numbered slots, each
 * pairing an ImageView with a CardView, and one ImageButton for play. Either inflate overload
 * inflates the layout and then calls bind, or bind is called directly on a view inflated
 * elsewhere. bind finds all seventeen children by id before it constructs anything and throws on
 * the first absent one, so a returned binding has every field set. The fields are final and set
 * once in the private constructor.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LayoutFavoriteEbooksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The image for slot 1; fav1container is its paired card, and slots 2 to 8 repeat this pairing
   * under matching names.
   */
  @NonNull
  public final ImageView fav1;

  @NonNull
  public final CardView fav1container;

  @NonNull
  public final ImageView fav2;

  @NonNull
  public final CardView fav2container;

  @NonNull
  public final ImageView fav3;

  @NonNull
  public final CardView fav3container;

  @NonNull
  public final ImageView fav4;

  @NonNull
  public final CardView fav4container;

  @NonNull
  public final ImageView fav5;

  @NonNull
  public final CardView fav5container;

  @NonNull
  public final ImageView fav6;

  @NonNull
  public final CardView fav6container;

  @NonNull
  public final ImageView fav7;

  @NonNull
  public final CardView fav7container;

  @NonNull
  public final ImageView fav8;

  @NonNull
  public final CardView fav8container;

  /**
   * One play button for the layout, not one per slot.
   */
  @NonNull
  public final ImageButton playButton;

  /**
   * Only bind calls this, after every lookup has succeeded, passing the views in lookup order.
   */
  private LayoutFavoriteEbooksBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fav1,
      @NonNull CardView fav1container, @NonNull ImageView fav2, @NonNull CardView fav2container,
      @NonNull ImageView fav3, @NonNull CardView fav3container, @NonNull ImageView fav4,
      @NonNull CardView fav4container, @NonNull ImageView fav5, @NonNull CardView fav5container,
      @NonNull ImageView fav6, @NonNull CardView fav6container, @NonNull ImageView fav7,
      @NonNull CardView fav7container, @NonNull ImageView fav8, @NonNull CardView fav8container,
      @NonNull ImageButton playButton) {
    this.rootView = rootView;
    this.fav1 = fav1;
    this.fav1container = fav1container;
    this.fav2 = fav2;
    this.fav2container = fav2container;
    this.fav3 = fav3;
    this.fav3container = fav3container;
    this.fav4 = fav4;
    this.fav4container = fav4container;
    this.fav5 = fav5;
    this.fav5container = fav5container;
    this.fav6 = fav6;
    this.fav6container = fav6container;
    this.fav7 = fav7;
    this.fav7container = fav7container;
    this.fav8 = fav8;
    this.fav8container = fav8container;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayoutFavoriteEbooksBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater does not apply the layout parameters declared
    // on the layout's root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFavoriteEbooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout root rather
    // than parent, which is what bind needs. addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_favorite_ebooks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavoriteEbooksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each view is fetched and null-checked before the next, image before card, slot 1 through
      // 8. If fav6 is absent, fav1 through fav5container are found and id is left at R.id.fav6
      // when the block is left.
      id = R.id.fav1;
      ImageView fav1 = ViewBindings.findChildViewById(rootView, id);
      if (fav1 == null) {
        break missingId;
      }

      id = R.id.fav1container;
      CardView fav1container = ViewBindings.findChildViewById(rootView, id);
      if (fav1container == null) {
        break missingId;
      }

      id = R.id.fav2;
      ImageView fav2 = ViewBindings.findChildViewById(rootView, id);
      if (fav2 == null) {
        break missingId;
      }

      id = R.id.fav2container;
      CardView fav2container = ViewBindings.findChildViewById(rootView, id);
      if (fav2container == null) {
        break missingId;
      }

      id = R.id.fav3;
      ImageView fav3 = ViewBindings.findChildViewById(rootView, id);
      if (fav3 == null) {
        break missingId;
      }

      id = R.id.fav3container;
      CardView fav3container = ViewBindings.findChildViewById(rootView, id);
      if (fav3container == null) {
        break missingId;
      }

      id = R.id.fav4;
      ImageView fav4 = ViewBindings.findChildViewById(rootView, id);
      if (fav4 == null) {
        break missingId;
      }

      id = R.id.fav4container;
      CardView fav4container = ViewBindings.findChildViewById(rootView, id);
      if (fav4container == null) {
        break missingId;
      }

      id = R.id.fav5;
      ImageView fav5 = ViewBindings.findChildViewById(rootView, id);
      if (fav5 == null) {
        break missingId;
      }

      id = R.id.fav5container;
      CardView fav5container = ViewBindings.findChildViewById(rootView, id);
      if (fav5container == null) {
        break missingId;
      }

      id = R.id.fav6;
      ImageView fav6 = ViewBindings.findChildViewById(rootView, id);
      if (fav6 == null) {
        break missingId;
      }

      id = R.id.fav6container;
      CardView fav6container = ViewBindings.findChildViewById(rootView, id);
      if (fav6container == null) {
        break missingId;
      }

      id = R.id.fav7;
      ImageView fav7 = ViewBindings.findChildViewById(rootView, id);
      if (fav7 == null) {
        break missingId;
      }

      id = R.id.fav7container;
      CardView fav7container = ViewBindings.findChildViewById(rootView, id);
      if (fav7container == null) {
        break missingId;
      }

      id = R.id.fav8;
      ImageView fav8 = ViewBindings.findChildViewById(rootView, id);
      if (fav8 == null) {
        break missingId;
      }

      id = R.id.fav8container;
      CardView fav8container = ViewBindings.findChildViewById(rootView, id);
      if (fav8container == null) {
        break missingId;
      }

      // The last lookup; a missing play button is reported only if all sixteen slot views exist.
      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new LayoutFavoriteEbooksBinding((ConstraintLayout) rootView, fav1, fav1container,
          fav2, fav2container, fav3, fav3container, fav4, fav4container, fav5, fav5container, fav6,
          fav6container, fav7, fav7container, fav8, fav8container, playButton);
    }
    // The resource name of the first missing id replaces the raw integer in the message, and the
    // exception thrown is a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
