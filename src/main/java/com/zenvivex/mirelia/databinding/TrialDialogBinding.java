/*
 * Binds the children of the trial_dialog layout to typed fields so callers can reach them without
 * their own lookups. Instances come only from bind, either on a view that is already inflated or
 * through the inflate overloads, which inflate R.layout.trial_dialog and then call bind. bind
 * checks all thirteen required children in a fixed order and throws on the first one absent, so a
 * returned binding holds only non-null references.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class TrialDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind fills it by casting the given
   * view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the constructor, and bind reaches the
   * constructor only after every lookup succeeds, so none of them is null in a returned binding.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView buyLabel;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView introLabel;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final TextView privacyButton;

  /**
   * purchaseButton and scrollContentContainer are typed as ConstraintLayout, so if the layout
   * elements with these IDs are some other class, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout purchaseButton;

  @NonNull
  public final ConstraintLayout scrollContentContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View stubStretch;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView termsLabel;

  private TrialDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView backgroundView, @NonNull TextView buyLabel,
      @NonNull ImageButton closeButton, @NonNull TextView introLabel,
      @NonNull TextView notNowButton, @NonNull TextView privacyButton,
      @NonNull ConstraintLayout purchaseButton, @NonNull ConstraintLayout scrollContentContainer,
      @NonNull ScrollView scrollView, @NonNull View stubStretch, @NonNull TextView termsButton,
      @NonNull TextView termsLabel) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.backgroundView = backgroundView;
    this.buyLabel = buyLabel;
    this.closeButton = closeButton;
    this.introLabel = introLabel;
    this.notNowButton = notNowButton;
    this.privacyButton = privacyButton;
    this.purchaseButton = purchaseButton;
    this.scrollContentContainer = scrollContentContainer;
    this.scrollView = scrollView;
    this.stubStretch = stubStretch;
    this.termsButton = termsButton;
    this.termsLabel = termsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root held since construction; every view field was found within it.
    return rootView;
  }

  @NonNull
  public static TrialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached anywhere and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params for the root. When
    // attachToParent is true, addView attaches afterwards, so parent must then be non-null or the
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.trial_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and falls through to the throw, with id still holding the ID that
    // failed. For example, if close_button is missing, arrow, background_view and buy_label are
    // found, id becomes R.id.close_button, the break fires, and the message names close_button.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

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
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      id = R.id.scroll_content_container;
      ConstraintLayout scrollContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContentContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stub_stretch;
      View stubStretch = ViewBindings.findChildViewById(rootView, id);
      if (stubStretch == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new TrialDialogBinding((ConstraintLayout) rootView, arrow, backgroundView, buyLabel,
          closeButton, introLabel, notNowButton, privacyButton, purchaseButton,
          scrollContentContainer, scrollView, stubStretch, termsButton, termsLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
