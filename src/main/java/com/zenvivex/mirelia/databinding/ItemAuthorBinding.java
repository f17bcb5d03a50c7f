/*
 * Binds the item_author layout: a LinearLayout root holding a CircleImageView avatar, name and
 * book-count labels, and a nested RecyclerView. The inflate overloads inflate the layout, attach
 * it to a parent only on request and pass the root to bind. bind resolves the four children in a
 * fixed order and builds the instance, or throws with the resource name of the first id it cannot
 * find.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView authorAvatarImage;

  @NonNull
  public final TextView authorNameLabel;

  /**
   * A RecyclerView nested inside the item; this binding only holds the reference and sets no
   * adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView booksPlate;

  @NonNull
  public final TextView numberOfBooksLabel;

  /**
   * Private; bind is the only caller, and it calls it only after every child was found.
   */
  private ItemAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView authorAvatarImage, @NonNull TextView authorNameLabel,
      @NonNull RecyclerView booksPlate, @NonNull TextView numberOfBooksLabel) {
    this.rootView = rootView;
    this.authorAvatarImage = authorAvatarImage;
    this.authorNameLabel = authorNameLabel;
    this.booksPlate = booksPlate;
    this.numberOfBooksLabel = numberOfBooksLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides the layout params here; attaching is done by addView below, so bind
    // gets the item's own root.
    View root = inflater.inflate(R.layout.item_author, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.author_avatar_image;
      // The result is assigned to a CircleImageView variable, so a plain ImageView with this id
      // fails with ClassCastException instead of a missing-id report.
      CircleImageView authorAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatarImage == null) {
        break missingId;
      }

      id = R.id.author_name_label;
      TextView authorNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorNameLabel == null) {
        break missingId;
      }

      id = R.id.books_plate;
      RecyclerView booksPlate = ViewBindings.findChildViewById(rootView, id);
      if (booksPlate == null) {
        break missingId;
      }

      id = R.id.number_of_books_label;
      TextView numberOfBooksLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfBooksLabel == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens here, after all four lookups; a root of another
      // type throws ClassCastException.
      return new ItemAuthorBinding((LinearLayout) rootView, authorAvatarImage, authorNameLabel,
          booksPlate, numberOfBooksLabel);
    }
    // Reached only by break, with id holding the first of author_avatar_image, author_name_label,
    // books_plate and number_of_books_label that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
