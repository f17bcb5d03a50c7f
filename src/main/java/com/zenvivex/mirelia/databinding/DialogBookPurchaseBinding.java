/*
 * Wraps the dialog_book_purchase layout, keeping its ScrollView root and eight named children:
 * four TextView labels, a RelativeLayout and a LinearLayout holding purchase controls, another
 * TextView and an ImageButton. inflate creates the view tree and passes it to bind, which resolves
 * each child in declaration order. If any child is absent, bind throws a NullPointerException
 * naming the first missing id; otherwise it calls the private constructor, so every public field
 * is non-null.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogBookPurchaseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bookPriceLabel;

  @NonNull
  public final TextView buyButtonHeaderLabel;

  @NonNull
  public final RelativeLayout buyButtonHolder;

  @NonNull
  public final TextView introLabel;

  @NonNull
  public final ImageButton notNowButton;

  @NonNull
  public final TextView primaryBuyLabel;

  @NonNull
  public final LinearLayout purchaseButtonsContainer;

  @NonNull
  public final TextView subintroLabel;

  /**
   * Private, so an instance can only come from bind after all eight lookups have succeeded.
   */
  private DialogBookPurchaseBinding(@NonNull ScrollView rootView,
      @NonNull TextView bookPriceLabel, @NonNull TextView buyButtonHeaderLabel,
      @NonNull RelativeLayout buyButtonHolder, @NonNull TextView introLabel,
      @NonNull ImageButton notNowButton, @NonNull TextView primaryBuyLabel,
      @NonNull LinearLayout purchaseButtonsContainer, @NonNull TextView subintroLabel) {
    this.rootView = rootView;
    this.bookPriceLabel = bookPriceLabel;
    this.buyButtonHeaderLabel = buyButtonHeaderLabel;
    this.buyButtonHolder = buyButtonHolder;
    this.introLabel = introLabel;
    this.notNowButton = notNowButton;
    this.primaryBuyLabel = primaryBuyLabel;
    this.purchaseButtonsContainer = purchaseButtonsContainer;
    this.subintroLabel = subintroLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the dialog root is built without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_book_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not a ScrollView or a found child has another type
   * than its field.
   */
  @NonNull
  public static DialogBookPurchaseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The id is set before each lookup, so it always names the view that was not found; if
    // intro_label and subintro_label are both absent, the message names intro_label because it is
    // checked first.
    missingId: {
      id = R.id.book_price_label;
      TextView bookPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookPriceLabel == null) {
        break missingId;
      }

      id = R.id.buy_button_header_label;
      TextView buyButtonHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonHeaderLabel == null) {
        break missingId;
      }

      id = R.id.buy_button_holder;
      RelativeLayout buyButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonHolder == null) {
        break missingId;
      }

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

      id = R.id.primary_buy_label;
      TextView primaryBuyLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryBuyLabel == null) {
        break missingId;
      }

      // Found as a LinearLayout, so the view with this id must be a LinearLayout or a subclass of
      // it.
      id = R.id.purchase_buttons_container;
      LinearLayout purchaseButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonsContainer == null) {
        break missingId;
      }

      id = R.id.subintro_label;
      TextView subintroLabel = ViewBindings.findChildViewById(rootView, id);
      if (subintroLabel == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which must stay aligned because
      // most of the parameters are TextViews and a swap would still compile.
      return new DialogBookPurchaseBinding((ScrollView) rootView, bookPriceLabel,
          buyButtonHeaderLabel, buyButtonHolder, introLabel, notNowButton, primaryBuyLabel,
          purchaseButtonsContainer, subintroLabel);
    }
    // Turns the failing id into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
