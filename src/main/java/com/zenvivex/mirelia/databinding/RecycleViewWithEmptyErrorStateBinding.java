/*
 * Binds the recycle_view_with_empty_error_state layout. Its RelativeLayout root holds a
 * RecyclerView together with separate empty, error and progress layouts and their images and
 * labels. inflate creates the tree and hands its root to bind, which checks eight ids in a fixed
 * order. bind returns an instance only when all eight are present; the first absent one ends it
 * with a NullPointerException naming that id. Each instance keeps pointing at the tree it was
 * built from for its whole life.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class RecycleViewWithEmptyErrorStateBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to that type; a layout with another root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Field names follow the layout ids in camel case, for example empty_state_recycle_view becomes
   * emptyStateRecycleView, so renaming an id in the layout changes the field name.
   */
  @NonNull
  public final RecyclerView emptyStateRecycleView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * Typed RelativeLayout. If the view under progress_layout is of another type, the assignment
   * from findChildViewById in bind throws ClassCastException at runtime.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  private RecycleViewWithEmptyErrorStateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyImage, @NonNull TextView emptyLabel,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView emptyStateRecycleView,
      @NonNull ImageView errorImage, @NonNull TextView errorLabel,
      @NonNull LinearLayout errorLayout, @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyLabel = emptyLabel;
    this.emptyLayout = emptyLayout;
    this.emptyStateRecycleView = emptyStateRecycleView;
    this.errorImage = errorImage;
    this.errorLabel = errorLabel;
    this.errorLayout = errorLayout;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewWithEmptyErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewWithEmptyErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only shapes the root's layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.recycle_view_with_empty_error_state, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView is called on
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewWithEmptyErrorStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A break from any check jumps past the return to the throw, with id naming the view that was
    // not found.
    missingId: {
      // The check order decides which id is reported. If empty_image and error_label are both
      // missing, only empty_image appears in the message.
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_label;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_state_recycle_view;
      RecyclerView emptyStateRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateRecycleView == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_label;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root cast happens here, after those
      // checks.
      return new RecycleViewWithEmptyErrorStateBinding((RelativeLayout) rootView, emptyImage,
          emptyLabel, emptyLayout, emptyStateRecycleView, errorImage, errorLabel, errorLayout,
          progressLayout);
    }
    // Turns the failing id into its package:type/entry name so the exception shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
