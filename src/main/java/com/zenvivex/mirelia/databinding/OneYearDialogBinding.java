/*
 * Binds the one_year_dialog layout to typed view references. The inflate overloads build the view
 * tree and hand it to bind, which looks up every required child by id. bind then wraps those
 * children and the root in one holder whose fields never change after construction. Callers use
 * inflate when they need a new tree, or bind when a view inflated from this layout already exists.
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

public final class OneYearDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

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

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final ConstraintLayout scrollContentContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View stubStretch;

  @NonNull
  public final ConstraintLayout subscribeButton;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView termsLabel;

  private OneYearDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView backgroundView, @NonNull TextView buyLabel,
      @NonNull ImageButton closeButton, @NonNull TextView infoLabel, @NonNull TextView introLabel,
      @NonNull TextView notNowButton, @NonNull TextView privacyButton,
      @NonNull ConstraintLayout scrollContentContainer, @NonNull ScrollView scrollView,
      @NonNull View stubStretch, @NonNull ConstraintLayout subscribeButton,
      @NonNull TextView termsButton, @NonNull TextView termsLabel) {
    // Only stores the references without checking them; bind is the only caller and passes only
    // views it has already found.
    this.rootView = rootView;
    this.arrow = arrow;
    this.backgroundView = backgroundView;
    this.buyLabel = buyLabel;
    this.closeButton = closeButton;
    this.infoLabel = infoLabel;
    this.introLabel = introLabel;
    this.notNowButton = notNowButton;
    this.privacyButton = privacyButton;
    this.scrollContentContainer = scrollContentContainer;
    this.scrollView = scrollView;
    this.stubStretch = stubStretch;
    this.subscribeButton = subscribeButton;
    this.termsButton = termsButton;
    this.termsLabel = termsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, so adding it to a window or parent shows all the bound
    // children with it.
    return rootView;
  }

  @NonNull
  public static OneYearDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneYearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching manually lets the inflater build layout params suited to
    // that parent's type. When attachToParent is true, parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.one_year_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneYearDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups search the descendants of rootView in a fixed order, and the first null stops the
      // search. If close_button and terms_label are both absent, id still holds R.id.close_button
      // when the break runs, so the error names only that one.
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

      id = R.id.subscribe_button;
      ConstraintLayout subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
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

      // The root must itself be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new OneYearDialogBinding((ConstraintLayout) rootView, arrow, backgroundView, buyLabel,
          closeButton, infoLabel, introLabel, notNowButton, privacyButton, scrollContentContainer,
          scrollView, stubStretch, subscribeButton, termsButton, termsLabel);
    }
    // Reached only through a break. The id is turned into its full resource name, in
    // package:type/entry form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a partly filled binding; a layout variant that lacks
    // any of these ids fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
