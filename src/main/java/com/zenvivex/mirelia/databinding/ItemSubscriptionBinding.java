/*
 * Binds the item_subscription layout: a LinearLayout root with five TextView or ImageView children
 * and an inner LinearLayout with ID subscription_button. inflate inflates the layout, attaches it
 * to parent only on request, and passes the root to bind. bind resolves the six child IDs in
 * alphabetical order, from discount_label through trial_info_label. It builds the binding only
 * when all six are found and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final ImageView giftView;

  @NonNull
  public final TextView priceLabel;

  /**
   * A separate LinearLayout found by ID among the root's descendants, not the root itself, so it
   * is a different view from getRoot().
   */
  @NonNull
  public final LinearLayout subscriptionButton;

  @NonNull
  public final TextView trialInfoLabel;

  private ItemSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView discountLabel, @NonNull TextView durationLabel,
      @NonNull ImageView giftView, @NonNull TextView priceLabel,
      @NonNull LinearLayout subscriptionButton, @NonNull TextView trialInfoLabel) {
    this.rootView = rootView;
    this.discountLabel = discountLabel;
    this.durationLabel = durationLabel;
    this.giftView = giftView;
    this.priceLabel = priceLabel;
    this.subscriptionButton = subscriptionButton;
    this.trialInfoLabel = trialInfoLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when parent is given; the
    // parent only supplies LayoutParams until addView below attaches the root.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a break leaves it on the failing ID; if both price_label
    // and trial_info_label are missing, price_label is reported.
    missingId: {
      id = R.id.discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.gift_view;
      ImageView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.subscription_button;
      LinearLayout subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.trial_info_label;
      TextView trialInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (trialInfoLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here with
      // ClassCastException.
      return new ItemSubscriptionBinding((LinearLayout) rootView, discountLabel, durationLabel,
          giftView, priceLabel, subscriptionButton, trialInfoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
