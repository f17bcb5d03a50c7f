/*
 * Binds the item_text_list layout, a LinearLayout root with two TextViews, label_count and
 * label_title. inflate inflates it, adds it to parent when asked, and calls bind. bind looks up
 * label_count first and then label_title, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ItemTextListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelCount;

  @NonNull
  public final TextView labelTitle;

  private ItemTextListBinding(@NonNull LinearLayout rootView, @NonNull TextView labelCount,
      @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.labelCount = labelCount;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; parent, if given, only sets its
    // LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_text_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Because id is assigned before each lookup, a missing label_count is reported even if
    // label_title is missing too.
    missingId: {
      id = R.id.label_count;
      TextView labelCount = ViewBindings.findChildViewById(rootView, id);
      if (labelCount == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ItemTextListBinding((LinearLayout) rootView, labelCount, labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
