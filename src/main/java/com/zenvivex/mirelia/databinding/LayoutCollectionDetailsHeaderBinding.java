/*
 * Gives typed access to a header layout's two text views, a collection title and a description,
 * under a LinearLayout root. Both inflate methods inflate the layout and hand the result to bind.
 * bind can also be called on a view inflated elsewhere. bind builds an instance only once every
 * required child is found, so each public field is non-null afterward.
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

public final class LayoutCollectionDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView collectionDescription;

  @NonNull
  public final TextView collectionTitle;

  private LayoutCollectionDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collectionDescription, @NonNull TextView collectionTitle) {
    this.rootView = rootView;
    this.collectionDescription = collectionDescription;
    this.collectionTitle = collectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters while the inflated
    // view, not parent, stays the root passed to bind. If attachToParent is true with a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.layout_collection_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectionDetailsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.collection_description;
      TextView collectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (collectionDescription == null) {
        break missingId;
      }

      id = R.id.collection_title;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      // Lookup order decides the error: if both views are missing, only collection_description is
      // reported. The cast throws ClassCastException when the root is not a LinearLayout.
      return new LayoutCollectionDetailsHeaderBinding((LinearLayout) rootView,
          collectionDescription, collectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
