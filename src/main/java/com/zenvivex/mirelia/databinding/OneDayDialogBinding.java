/*
 * Gives typed access to a dialog layout whose ConstraintLayout root holds a background ImageView,
 * a close ImageButton, several TextViews (some named as buttons) and a ConstraintLayout exposed as
 * purchaseButton. inflate creates the tree and always ends in bind, and bind can also wrap an
 * existing tree. bind checks the nine children in a fixed order and returns only a fully filled
 * instance. Otherwise it throws with the name of the first id it could not find.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class OneDayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView buyLabel;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView introLabel;

  /**
   * notNowButton, privacyButton and termsButton are TextViews, not Buttons, so only TextView
   * methods are available through these fields.
   */
  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final TextView privacyButton;

  /**
   * purchaseButton is typed ConstraintLayout, so callers get layout methods rather than Button
   * ones, and purchase_button must name a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout purchaseButton;

  @NonNull
  public final TextView termsButton;

  /**
   * Private, so the only path to an instance is bind, after every lookup has succeeded.
   */
  private OneDayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundView, @NonNull TextView buyLabel,
      @NonNull ImageButton closeButton, @NonNull TextView infoLabel, @NonNull TextView introLabel,
      @NonNull TextView notNowButton, @NonNull TextView privacyButton,
      @NonNull ConstraintLayout purchaseButton, @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.buyLabel = buyLabel;
    this.closeButton = closeButton;
    this.infoLabel = infoLabel;
    this.introLabel = introLabel;
    this.notNowButton = notNowButton;
    this.privacyButton = privacyButton;
    this.purchaseButton = purchaseButton;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneDayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneDayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_day_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneDayDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run in alphabetical id order. For example, if both close_button and
    // terms_button are absent, the break comes at close_button and only that id is reported.
    missingId: {
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.buy_label;
      TextView buyLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      // The generic lookup is cast on assignment, so a close_button that is not an ImageButton
      // throws ClassCastException here instead of the missing-view error.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.intro_label;
      TextView introLabel = ViewBindings.findChildViewById(rootView, id);
      if (introLabel == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      ConstraintLayout purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      return new OneDayDialogBinding((ConstraintLayout) rootView, backgroundView, buyLabel,
          closeButton, infoLabel, introLabel, notNowButton, privacyButton, purchaseButton,
          termsButton);
    }
    // getResourceName gives the id's name in package:id/entry form for the message, for example
    // ending in id/terms_button when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
