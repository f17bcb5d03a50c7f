/*
 * Wraps the dialog_bookmark layout, whose LinearLayout root must contain one EditText with the id
 * bookmark_name_field. inflate creates the tree and passes it to bind, which returns the binding
 * or throws with that id's name.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bookmarkNameField;

  /**
   * Private, so bind's null check always runs before an instance exists.
   */
  private DialogBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bookmarkNameField) {
    this.rootView = rootView;
    this.bookmarkNameField = bookmarkNameField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent for the
    // addView call that follows.
    View root = inflater.inflate(R.layout.dialog_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookmarkBinding bind(@NonNull View rootView) {
    // One required child, so a single check replaces the labeled block, and a missing field throws
    // at once.
    int id = R.id.bookmark_name_field;
    EditText bookmarkNameField = ViewBindings.findChildViewById(rootView, id);
    if (bookmarkNameField == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the inflated root is not a LinearLayout.
    return new DialogBookmarkBinding((LinearLayout) rootView, bookmarkNameField);
  }
}
