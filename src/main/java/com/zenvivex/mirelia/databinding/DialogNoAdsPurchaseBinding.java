/*
 * Binds the dialog_no_ads_purchase layout, whose root is a ScrollView, to five typed child fields.
 * Calls flow from inflate to bind, and bind builds the instance only after every child lookup
 * succeeds. A missing child raises NullPointerException naming its resource id.
 * purchaseButtonsContainer is exposed as a LinearLayout, so callers can add views to it.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogNoAdsPurchaseBinding implements ViewBinding {
  /**
   * Typed as ScrollView because this layout's top view is a ScrollView, unlike the
   * ConstraintLayout roots of the other dialogs.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView introLabel;

  @NonNull
  public final ImageButton notNowButton;

  @NonNull
  public final LinearLayout purchaseButtonsContainer;

  @NonNull
  public final TextView subintro2Label;

  @NonNull
  public final TextView subintroLabel;

  private DialogNoAdsPurchaseBinding(@NonNull ScrollView rootView, @NonNull TextView introLabel,
      @NonNull ImageButton notNowButton, @NonNull LinearLayout purchaseButtonsContainer,
      @NonNull TextView subintro2Label, @NonNull TextView subintroLabel) {
    this.rootView = rootView;
    this.introLabel = introLabel;
    this.notNowButton = notNowButton;
    this.purchaseButtonsContainer = purchaseButtonsContainer;
    this.subintro2Label = subintro2Label;
    this.subintroLabel = subintroLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoAdsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoAdsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root stays the ScrollView itself. It is added to the
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_no_ads_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoAdsPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // Lookups run in field order. If intro_label is found but not_now_button is not, the search
      // stops there and not_now_button is reported.
      id = R.id.intro_label;
      TextView introLabel = ViewBindings.findChildViewById(rootView, id);
      if (introLabel == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      ImageButton notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.purchase_buttons_container;
      LinearLayout purchaseButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonsContainer == null) {
        break missingId;
      }

      id = R.id.subintro2_label;
      TextView subintro2Label = ViewBindings.findChildViewById(rootView, id);
      if (subintro2Label == null) {
        break missingId;
      }

      id = R.id.subintro_label;
      TextView subintroLabel = ViewBindings.findChildViewById(rootView, id);
      if (subintroLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ScrollView.
      return new DialogNoAdsPurchaseBinding((ScrollView) rootView, introLabel, notNowButton,
          purchaseButtonsContainer, subintro2Label, subintroLabel);
    }
    // Reached only by a break, with id still holding the view that was not found, for example
    // com.zenvivex.mirelia:id/subintro_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
