/*
 * Binds the dialog_subs_purchase layout's eight child views to typed final fields under a
 * ConstraintLayout root. Either inflate overload produces the tree and calls bind, which walks the
 * children in a fixed order and constructs the binding only when all are present. A missing child
 * raises NullPointerException naming that child's resource id. privacyButton, termsButton and
 * termsLabel are TextViews, and purchaseButtonsContainer is a LinearLayout that callers can fill.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogSubsPurchaseBinding implements ViewBinding {
  /**
   * Private, with getRoot as the only access, typed to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView featuresLabel;

  @NonNull
  public final TextView introLabel;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final LinearLayout purchaseButtonsContainer;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView termsLabel;

  /**
   * Private, so instances arise only from bind after all eight lookups have returned non-null
   * views.
   */
  private DialogSubsPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ImageButton closeButton,
      @NonNull TextView featuresLabel, @NonNull TextView introLabel,
      @NonNull TextView privacyButton, @NonNull LinearLayout purchaseButtonsContainer,
      @NonNull TextView termsButton, @NonNull TextView termsLabel) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeButton = closeButton;
    this.featuresLabel = featuresLabel;
    this.introLabel = introLabel;
    this.privacyButton = privacyButton;
    this.purchaseButtonsContainer = purchaseButtonsContainer;
    this.termsButton = termsButton;
    this.termsLabel = termsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned root is the layout's own
    // ConstraintLayout. Attaching is done below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subs_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubsPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // The order here decides which id is reported. If both features_label and terms_label were
      // absent, the break at features_label would name it and terms_label would not be checked.
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.features_label;
      TextView featuresLabel = ViewBindings.findChildViewById(rootView, id);
      if (featuresLabel == null) {
        break missingId;
      }

      id = R.id.intro_label;
      TextView introLabel = ViewBindings.findChildViewById(rootView, id);
      if (introLabel == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.purchase_buttons_container;
      LinearLayout purchaseButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonsContainer == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.terms_label;
      TextView termsLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new DialogSubsPurchaseBinding((ConstraintLayout) rootView, backgroundView, closeButton,
          featuresLabel, introLabel, privacyButton, purchaseButtonsContainer, termsButton,
          termsLabel);
    }
    // id still holds the failed lookup, so the message reads like Missing required view with ID:
    // com.zenvivex.mirelia:id/terms_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
