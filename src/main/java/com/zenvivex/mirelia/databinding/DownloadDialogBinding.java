/*
 * Binds the views of the download_dialog layout to typed fields so callers reach each one without
 * their own lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds all seventeen required children by ID and stops at the first one that is absent; otherwise
 * it passes them all to the private constructor. The binding holds only final references, so each
 * field keeps the view it was given at bind time.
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

public final class DownloadDialogBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once in the constructor from a lookup that bind has already
   * checked for null, so it is never null on a returned binding.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView bookPriceLabel;

  @NonNull
  public final ConstraintLayout buyBookButton;

  @NonNull
  public final TextView buyLabel;

  @NonNull
  public final TextView buyMainLabel;

  @NonNull
  public final TextView buySecondaryLabel;

  @NonNull
  public final ImageButton closeButton;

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

  /**
   * Private so that every instance comes through bind, which has already ensured that each
   * argument is non-null before the call.
   */
  private DownloadDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView backgroundView, @NonNull TextView bookPriceLabel,
      @NonNull ConstraintLayout buyBookButton, @NonNull TextView buyLabel,
      @NonNull TextView buyMainLabel, @NonNull TextView buySecondaryLabel,
      @NonNull ImageButton closeButton, @NonNull TextView introLabel, @NonNull TextView notNowButton,
      @NonNull TextView privacyButton, @NonNull ConstraintLayout scrollContentContainer,
      @NonNull ScrollView scrollView, @NonNull View stubStretch,
      @NonNull ConstraintLayout subscribeButton, @NonNull TextView termsButton,
      @NonNull TextView termsLabel) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.backgroundView = backgroundView;
    this.bookPriceLabel = bookPriceLabel;
    this.buyBookButton = buyBookButton;
    this.buyLabel = buyLabel;
    this.buyMainLabel = buyMainLabel;
    this.buySecondaryLabel = buySecondaryLabel;
    this.closeButton = closeButton;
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
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container from which to build layout params
   * for the root; use the three-argument form when the view will go into a known parent.
   */
  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it; false
    // keeps the inflater from attaching, and attachment, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.download_dialog, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the ID of the view that
    // was not found; lookups run in a fixed order, so if both arrow and terms_label are absent
    // only arrow is reported.
    missingId: {
      id = R.id.arrow;
      // findChildViewById searches below rootView and returns null when no view there has this ID;
      // assigning the result to a typed local fails with ClassCastException if the view found has
      // another type.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.book_price_label;
      TextView bookPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookPriceLabel == null) {
        break missingId;
      }

      id = R.id.buy_book_button;
      ConstraintLayout buyBookButton = ViewBindings.findChildViewById(rootView, id);
      if (buyBookButton == null) {
        break missingId;
      }

      id = R.id.buy_label;
      TextView buyLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyLabel == null) {
        break missingId;
      }

      id = R.id.buy_main_label;
      TextView buyMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyMainLabel == null) {
        break missingId;
      }

      id = R.id.buy_secondary_label;
      TextView buySecondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (buySecondaryLabel == null) {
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

      // Reached only when every lookup succeeded; rootView itself must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new DownloadDialogBinding((ConstraintLayout) rootView, arrow, backgroundView,
          bookPriceLabel, buyBookButton, buyLabel, buyMainLabel, buySecondaryLabel, closeButton,
          introLabel, notNowButton, privacyButton, scrollContentContainer, scrollView, stubStretch,
          subscribeButton, termsButton, termsLabel);
    }
    // The numeric id is turned into its full resource name, in package:type/entry form ending in
    // id/arrow for the first check, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
