/*
 * Binds the item_genre_books_plate layout: a LinearLayout root with a genre name, a group name, a
 * TextView named allBooks and a RecyclerView. bind finds these four children by id in a fixed
 * order and builds the instance only when all of them are present, so callers can use every field
 * without null checks. inflate is a shortcut that loads the layout and then calls bind.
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

public final class ItemGenreBooksPlateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allBooks;

  /**
   * Only the view is bound here; this class sets no layout manager or adapter, so the caller must
   * attach both before the list can show items.
   */
  @NonNull
  public final RecyclerView booksPlate;

  @NonNull
  public final TextView genreName;

  @NonNull
  public final TextView groupName;

  private ItemGenreBooksPlateBinding(@NonNull LinearLayout rootView, @NonNull TextView allBooks,
      @NonNull RecyclerView booksPlate, @NonNull TextView genreName, @NonNull TextView groupName) {
    this.rootView = rootView;
    this.allBooks = allBooks;
    this.booksPlate = booksPlate;
    this.genreName = genreName;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreBooksPlateBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemGenreBooksPlateBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.item_genre_books_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreBooksPlateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The search order is all_books, books_plate, genre_name, group_name; when more than one is
    // missing, the exception names whichever comes first in that order.
    missingId: {
      id = R.id.all_books;
      TextView allBooks = ViewBindings.findChildViewById(rootView, id);
      if (allBooks == null) {
        break missingId;
      }

      id = R.id.books_plate;
      RecyclerView booksPlate = ViewBindings.findChildViewById(rootView, id);
      if (booksPlate == null) {
        break missingId;
      }

      id = R.id.genre_name;
      TextView genreName = ViewBindings.findChildViewById(rootView, id);
      if (genreName == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      return new ItemGenreBooksPlateBinding((LinearLayout) rootView, allBooks, booksPlate,
          genreName, groupName);
    }
    // The missing id is turned into its resource name, so the message reads like "Missing required
    // view with ID: package:id/books_plate" instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
