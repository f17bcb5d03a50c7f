/*
 * Binds the item_dialog_subscription layout, whose RelativeLayout root contains four TextViews for
 * a discount, info, name and price. Unlike the other fields, subsButtonHolder is not looked up: it
 * is the root view itself, so the binding holds the same RelativeLayout in both rootView and
 * subsButtonHolder. bind checks the four labels in order and throws with the first missing id, and
 * the inflate paths always end in bind.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ItemDialogSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView priceLabel;

  /**
   * Refers to the same object as rootView and getRoot(), so listeners or state set through one
   * apply to the other.
   */
  @NonNull
  public final RelativeLayout subsButtonHolder;

  private ItemDialogSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView discountLabel, @NonNull TextView infoLabel, @NonNull TextView nameLabel,
      @NonNull TextView priceLabel, @NonNull RelativeLayout subsButtonHolder) {
    this.rootView = rootView;
    this.discountLabel = discountLabel;
    this.infoLabel = infoLabel;
    this.nameLabel = nameLabel;
    this.priceLabel = priceLabel;
    this.subsButtonHolder = subsButtonHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static ItemDialogSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers passing true must also
    // pass a parent.
    View root = layoutInflater.inflate(R.layout.item_dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      // The root is cast rather than searched for because findChildViewById only looks among the
      // root's children and would never match the root's own id; no null check is needed since
      // rootView is annotated non-null.
      RelativeLayout subsButtonHolder = (RelativeLayout) rootView;

      return new ItemDialogSubscriptionBinding((RelativeLayout) rootView, discountLabel, infoLabel,
          nameLabel, priceLabel, subsButtonHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
