/*
 * Binds the eight required children of the view_book_description layout, among them a TextSwitcher
 * description and a FavoriteButton, to typed fields. inflate builds the view hierarchy from
 * R.layout.view_book_description and passes it to bind; bind can also be called on a view that is
 * already inflated. bind checks the children in declaration order, throws a NullPointerException
 * naming the first missing one, and casts the root to ConstraintLayout, so a returned binding
 * never holds a null field.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.FavoriteButton;

public final class ViewBookDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextSwitcher description;

  @NonNull
  public final TextView duration;

  /**
   * FavoriteButton is the app's own widget; the lookup result is assigned to this type, so the
   * element with ID favorite must be of that class.
   */
  @NonNull
  public final FavoriteButton favorite;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView readers;

  private ViewBookDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView author, @NonNull ImageView bookImage, @NonNull TextView bookTitle,
      @NonNull TextSwitcher description, @NonNull TextView duration,
      @NonNull FavoriteButton favorite, @NonNull TextView publisher, @NonNull TextView readers) {
    this.rootView = rootView;
    this.author = author;
    this.bookImage = bookImage;
    this.bookTitle = bookTitle;
    this.description = description;
    this.duration = duration;
    this.favorite = favorite;
    this.publisher = publisher;
    this.readers = readers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so inflation runs the same way
    // whether or not attachToParent is set; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_book_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookDescriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The block ends in the return, so control leaves it without returning only through a break.
    // If, say, the first four lookups succeed and duration is missing, id is R.id.duration when
    // the break fires, and the exception names duration.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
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

      id = R.id.description;
      TextSwitcher description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.favorite;
      FavoriteButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.readers;
      TextView readers = ViewBindings.findChildViewById(rootView, id);
      if (readers == null) {
        break missingId;
      }

      return new ViewBookDescriptionBinding((ConstraintLayout) rootView, author, bookImage,
          bookTitle, description, duration, favorite, publisher, readers);
    }
    // Reached only after a break; getResourceName converts the failing ID to its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
