/*
 * Binds the layout_books_type_header layout: a ConstraintLayout root with a TextView books_label
 * and an ImageButton sort_button. inflate inflates the layout, attaches it to parent only on
 * request, and hands the root to bind. bind finds books_label and then sort_button, and throws a
 * NullPointerException naming the first missing ID, so a returned binding holds both views.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LayoutBooksTypeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView booksLabel;

  @NonNull
  public final ImageButton sortButton;

  private LayoutBooksTypeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView booksLabel, @NonNull ImageButton sortButton) {
    this.rootView = rootView;
    this.booksLabel = booksLabel;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBooksTypeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBooksTypeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned rather than parent; a true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_books_type_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBooksTypeHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is updated before each lookup, so when both children are absent books_label is the one
    // reported.
    missingId: {
      id = R.id.books_label;
      TextView booksLabel = ViewBindings.findChildViewById(rootView, id);
      if (booksLabel == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutBooksTypeHeaderBinding((ConstraintLayout) rootView, booksLabel, sortButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
