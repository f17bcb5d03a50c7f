/*
 * Binds the item_horizontal_collection layout, a ConstraintLayout holding an ImageStack named
 * collectionImage and a TextView for the collection name. inflate loads the layout and delegates
 * to bind. bind checks collection_image before collection_name and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.ImageStack;

public final class ItemHorizontalCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageStack, so the lookup in bind returns that type directly; a view with this id but
   * of another class would fail with ClassCastException at the assignment.
   */
  @NonNull
  public final ImageStack collectionImage;

  @NonNull
  public final TextView collectionName;

  private ItemHorizontalCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageStack collectionImage, @NonNull TextView collectionName) {
    this.rootView = rootView;
    this.collectionImage = collectionImage;
    this.collectionName = collectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalCollectionBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemHorizontalCollectionBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.item_horizontal_collection, parent, false);
    if (attachToParent) {
      // Adds the root together with the LayoutParams it received from parent during inflation, so
      // it takes the size and position rules its XML asks for within this parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.collection_image;
      ImageStack collectionImage = ViewBindings.findChildViewById(rootView, id);
      if (collectionImage == null) {
        break missingId;
      }

      id = R.id.collection_name;
      TextView collectionName = ViewBindings.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      // Passing the cast root keeps getRoot() typed as ConstraintLayout for callers.
      return new ItemHorizontalCollectionBinding((ConstraintLayout) rootView, collectionImage,
          collectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
