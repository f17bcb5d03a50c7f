/*
 * Keeps direct references to the root ConstraintLayout and nine child views of the item_plate_book
 * layout, so callers reach them without repeated ID lookups. Both inflate overloads inflate that
 * layout and pass its root to bind. bind finds each child by ID in a fixed order and only then
 * calls the private constructor. If any child is absent, bind throws a NullPointerException naming
 * the first missing ID, so a returned binding always has every field set.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.FavoriteButton;

public final class ItemPlateBookBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its static type is ConstraintLayout because bind
   * casts the inflated root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorNameLabel;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final CardView coverContainer;

  @NonNull
  public final FavoriteButton favorite;

  @NonNull
  public final ImageView finishedBorder;

  @NonNull
  public final ImageView finishedMarker;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progress;

  private ItemPlateBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorNameLabel, @NonNull ImageView bookImage,
      @NonNull TextView bookTitle, @NonNull CardView coverContainer,
      @NonNull FavoriteButton favorite, @NonNull ImageView finishedBorder,
      @NonNull ImageView finishedMarker, @NonNull Guideline guideline,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.authorNameLabel = authorNameLabel;
    this.bookImage = bookImage;
    this.bookTitle = bookTitle;
    this.coverContainer = coverContainer;
    this.favorite = favorite;
    this.finishedBorder = finishedBorder;
    this.finishedMarker = finishedMarker;
    this.guideline = guideline;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlateBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the layout root's own layout_ attributes have
    // no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlateBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout root
    // rather than parent; the parent still supplies LayoutParams, and addView below attaches the
    // root.
    View root = inflater.inflate(R.layout.item_plate_book, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlateBookBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Each step stores its ID in id before searching, so after a break id holds the ID that
    // failed; with book_title and favorite both absent, the search stops at book_title and that
    // name is reported.
    missingId: {
      id = R.id.author_name_label;
      TextView authorNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorNameLabel == null) {
        break missingId;
      }

      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.coverContainer;
      CardView coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.favorite;
      FavoriteButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.finished_border;
      ImageView finishedBorder = ViewBindings.findChildViewById(rootView, id);
      if (finishedBorder == null) {
        break missingId;
      }

      id = R.id.finished_marker;
      ImageView finishedMarker = ViewBindings.findChildViewById(rootView, id);
      if (finishedMarker == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new ItemPlateBookBinding((ConstraintLayout) rootView, authorNameLabel, bookImage,
          bookTitle, coverContainer, favorite, finishedBorder, finishedMarker, guideline, progress);
    }
    // getResourceName turns the numeric ID back into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
