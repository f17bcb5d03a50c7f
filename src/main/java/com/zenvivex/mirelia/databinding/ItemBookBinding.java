/*
 * Holds typed references to the views of the item_book layout under a ConstraintLayout root: a
 * title and author label, a cover image inside a CardView, a FavoriteButton, a ProgressBar and two
 * ImageViews, finishedBorder and finishedMarker. Callers either use one of the inflate methods,
 * which end in bind, or pass an already inflated view straight to bind. bind looks up every view
 * by id before the constructor runs, so an instance only exists with all references filled. A
 * missing view stops the lookup with an exception that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.FavoriteButton;

public final class ItemBookBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot(), which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final CardView bookImageContainer;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final FavoriteButton favorite;

  @NonNull
  public final ImageView finishedBorder;

  @NonNull
  public final ImageView finishedMarker;

  @NonNull
  public final ProgressBar progress;

  private ItemBookBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull ImageView bookImage, @NonNull CardView bookImageContainer,
      @NonNull TextView bookTitle, @NonNull FavoriteButton favorite,
      @NonNull ImageView finishedBorder, @NonNull ImageView finishedMarker,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.author = author;
    this.bookImage = bookImage;
    this.bookImageContainer = bookImageContainer;
    this.bookTitle = bookTitle;
    this.favorite = favorite;
    this.finishedBorder = finishedBorder;
    this.finishedMarker = finishedMarker;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // With no parent, LayoutInflater does not turn the root's XML layout attributes into
    // LayoutParams, so use the three-argument form when the view will sit in a ViewGroup.
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemBookBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching LayoutParams, and false keeps the inflater
    // from attaching it; attaching happens by hand below, so attachToParent true requires a
    // non-null parent.
    View root = layoutInflater.inflate(R.layout.item_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order, so when several views are missing the exception names the
    // earliest one; e.g. if both favorite and progress are absent, the block exits at favorite and
    // id is left at R.id.favorite.
    missingId: {
      id = R.id.author;
      // findChildViewById searches the root's children rather than the root itself, and returns
      // null instead of throwing when nothing matches.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_image_container;
      CardView bookImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookImageContainer == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes this
      // throw ClassCastException.
      return new ItemBookBinding((ConstraintLayout) rootView, author, bookImage,
          bookImageContainer, bookTitle, favorite, finishedBorder, finishedMarker, progress);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
