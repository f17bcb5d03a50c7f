/*
 * Binds the extended_dialog_subs_purchase layout, rooted at a ScrollView, to typed fields for
 * sixteen child views. Twelve of them come as six numbered pairs, one Pic and one Text view per
 * number, all typed as TextView. inflate creates the tree and calls bind. bind checks all sixteen
 * IDs in declared order and either builds the binding or throws naming the first missing ID.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ExtendedDialogSubsPurchaseBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot as a ScrollView, so callers can scroll it without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as TextView, while continueWithAdsButton is a Button; the views in the layout must match
   * these types, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView buttonBuySubscription;

  @NonNull
  public final Button continueWithAdsButton;

  @NonNull
  public final TextView fullPriceLabel;

  /**
   * For each number n from 1 to 6, subsInfoNPic and subsInfoNText are bound from the IDs
   * subs_info_n_pic and subs_info_n_text.
   */
  @NonNull
  public final TextView subsInfo1Pic;

  @NonNull
  public final TextView subsInfo1Text;

  @NonNull
  public final TextView subsInfo2Pic;

  @NonNull
  public final TextView subsInfo2Text;

  @NonNull
  public final TextView subsInfo3Pic;

  @NonNull
  public final TextView subsInfo3Text;

  @NonNull
  public final TextView subsInfo4Pic;

  @NonNull
  public final TextView subsInfo4Text;

  @NonNull
  public final TextView subsInfo5Pic;

  @NonNull
  public final TextView subsInfo5Text;

  @NonNull
  public final TextView subsInfo6Pic;

  @NonNull
  public final TextView subsInfo6Text;

  @NonNull
  public final TextView subsIntroLabel;

  /**
   * Private so every instance comes from bind, which has checked each argument for null before
   * calling it.
   */
  private ExtendedDialogSubsPurchaseBinding(@NonNull ScrollView rootView,
      @NonNull TextView buttonBuySubscription, @NonNull Button continueWithAdsButton,
      @NonNull TextView fullPriceLabel, @NonNull TextView subsInfo1Pic,
      @NonNull TextView subsInfo1Text, @NonNull TextView subsInfo2Pic,
      @NonNull TextView subsInfo2Text, @NonNull TextView subsInfo3Pic,
      @NonNull TextView subsInfo3Text, @NonNull TextView subsInfo4Pic,
      @NonNull TextView subsInfo4Text, @NonNull TextView subsInfo5Pic,
      @NonNull TextView subsInfo5Text, @NonNull TextView subsInfo6Pic,
      @NonNull TextView subsInfo6Text, @NonNull TextView subsIntroLabel) {
    this.rootView = rootView;
    this.buttonBuySubscription = buttonBuySubscription;
    this.continueWithAdsButton = continueWithAdsButton;
    this.fullPriceLabel = fullPriceLabel;
    this.subsInfo1Pic = subsInfo1Pic;
    this.subsInfo1Text = subsInfo1Text;
    this.subsInfo2Pic = subsInfo2Pic;
    this.subsInfo2Text = subsInfo2Text;
    this.subsInfo3Pic = subsInfo3Pic;
    this.subsInfo3Text = subsInfo3Text;
    this.subsInfo4Pic = subsInfo4Pic;
    this.subsInfo4Text = subsInfo4Text;
    this.subsInfo5Pic = subsInfo5Pic;
    this.subsInfo5Text = subsInfo5Text;
    this.subsInfo6Pic = subsInfo6Pic;
    this.subsInfo6Text = subsInfo6Text;
    this.subsIntroLabel = subsIntroLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container from which to build layout params for
   * the root.
   */
  @NonNull
  public static ExtendedDialogSubsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtendedDialogSubsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params; false defers attaching to the
    // check below.
    View root = inflater.inflate(R.layout.extended_dialog_subs_purchase, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedDialogSubsPurchaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the view that was not found
    // and control skips straight to the throw after the block.
    missingId: {
      id = R.id.button_buy_subscription;
      TextView buttonBuySubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySubscription == null) {
        break missingId;
      }

      id = R.id.continue_with_ads_button;
      Button continueWithAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithAdsButton == null) {
        break missingId;
      }

      id = R.id.full_price_label;
      TextView fullPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullPriceLabel == null) {
        break missingId;
      }

      // The rows are checked pair by pair, pic then text, from 1 to 6; with rows 2 and 5 both
      // absent, the error names subs_info_2_pic.
      id = R.id.subs_info_1_pic;
      TextView subsInfo1Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo1Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_1_text;
      TextView subsInfo1Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo1Text == null) {
        break missingId;
      }

      id = R.id.subs_info_2_pic;
      TextView subsInfo2Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo2Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_2_text;
      TextView subsInfo2Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo2Text == null) {
        break missingId;
      }

      id = R.id.subs_info_3_pic;
      TextView subsInfo3Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo3Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_3_text;
      TextView subsInfo3Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo3Text == null) {
        break missingId;
      }

      id = R.id.subs_info_4_pic;
      TextView subsInfo4Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo4Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_4_text;
      TextView subsInfo4Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo4Text == null) {
        break missingId;
      }

      id = R.id.subs_info_5_pic;
      TextView subsInfo5Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo5Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_5_text;
      TextView subsInfo5Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo5Text == null) {
        break missingId;
      }

      id = R.id.subs_info_6_pic;
      TextView subsInfo6Pic = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo6Pic == null) {
        break missingId;
      }

      id = R.id.subs_info_6_text;
      TextView subsInfo6Text = ViewBindings.findChildViewById(rootView, id);
      if (subsInfo6Text == null) {
        break missingId;
      }

      id = R.id.subs_intro_label;
      TextView subsIntroLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsIntroLabel == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root must be a ScrollView, or this
      // cast throws ClassCastException.
      return new ExtendedDialogSubsPurchaseBinding((ScrollView) rootView, buttonBuySubscription,
          continueWithAdsButton, fullPriceLabel, subsInfo1Pic, subsInfo1Text, subsInfo2Pic,
          subsInfo2Text, subsInfo3Pic, subsInfo3Text, subsInfo4Pic, subsInfo4Text, subsInfo5Pic,
          subsInfo5Text, subsInfo6Pic, subsInfo6Text, subsIntroLabel);
    }
    // Resolves the failing numeric ID to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
