/*
 * Holds typed references to the views of the promo_subscription_dialog layout, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds fifteen child views by id and fails with a NullPointerException naming the
 * first one that is absent; otherwise it returns an instance whose public final fields point at
 * those views. Because the fields are final, a binding stays tied to the tree it was made from,
 * and a new tree needs a new inflate or bind call.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class PromoSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyPromoButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout daysContainer;

  @NonNull
  public final TextView daysCounter;

  @NonNull
  public final LinearLayout hoursContainer;

  @NonNull
  public final TextView hoursCounter;

  @NonNull
  public final LinearLayout minutesContainer;

  @NonNull
  public final TextView minutesCounter;

  @NonNull
  public final TextView offerInfoLabel;

  @NonNull
  public final TextView promoContentLabel;

  @NonNull
  public final TextView rejectPromoButton;

  @NonNull
  public final LinearLayout secondsContainer;

  @NonNull
  public final TextView secondsCounter;

  @NonNull
  public final TextView tillEndLabel;

  @NonNull
  public final ConstraintLayout timerHolder;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument order in bind's return statement.
   */
  private PromoSubscriptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyPromoButton, @NonNull ImageButton closeButton,
      @NonNull LinearLayout daysContainer, @NonNull TextView daysCounter,
      @NonNull LinearLayout hoursContainer, @NonNull TextView hoursCounter,
      @NonNull LinearLayout minutesContainer, @NonNull TextView minutesCounter,
      @NonNull TextView offerInfoLabel, @NonNull TextView promoContentLabel,
      @NonNull TextView rejectPromoButton, @NonNull LinearLayout secondsContainer,
      @NonNull TextView secondsCounter, @NonNull TextView tillEndLabel,
      @NonNull ConstraintLayout timerHolder) {
    this.rootView = rootView;
    this.buyPromoButton = buyPromoButton;
    this.closeButton = closeButton;
    this.daysContainer = daysContainer;
    this.daysCounter = daysCounter;
    this.hoursContainer = hoursContainer;
    this.hoursCounter = hoursCounter;
    this.minutesContainer = minutesContainer;
    this.minutesCounter = minutesCounter;
    this.offerInfoLabel = offerInfoLabel;
    this.promoContentLabel = promoContentLabel;
    this.rejectPromoButton = rejectPromoButton;
    this.secondsContainer = secondsContainer;
    this.secondsCounter = secondsCounter;
    this.tillEndLabel = tillEndLabel;
    this.timerHolder = timerHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container-specific layout
    // params and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is handled below. Passing parent still
    // lets the inflater build layout params that suit that container.
    View root = inflater.inflate(R.layout.promo_subscription_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoSubscriptionDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Any failed lookup uses break to skip the return, so control falls to the throw below with id
    // still holding the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported. For example, if both close_button and timer_holder are missing, the message
      // names close_button.
      id = R.id.buy_promo_button;
      TextView buyPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (buyPromoButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.days_container;
      LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysContainer == null) {
        break missingId;
      }

      id = R.id.days_counter;
      TextView daysCounter = ViewBindings.findChildViewById(rootView, id);
      if (daysCounter == null) {
        break missingId;
      }

      id = R.id.hours_container;
      LinearLayout hoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (hoursContainer == null) {
        break missingId;
      }

      id = R.id.hours_counter;
      TextView hoursCounter = ViewBindings.findChildViewById(rootView, id);
      if (hoursCounter == null) {
        break missingId;
      }

      id = R.id.minutes_container;
      LinearLayout minutesContainer = ViewBindings.findChildViewById(rootView, id);
      if (minutesContainer == null) {
        break missingId;
      }

      id = R.id.minutes_counter;
      TextView minutesCounter = ViewBindings.findChildViewById(rootView, id);
      if (minutesCounter == null) {
        break missingId;
      }

      id = R.id.offer_info_label;
      TextView offerInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerInfoLabel == null) {
        break missingId;
      }

      id = R.id.promo_content_label;
      TextView promoContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoContentLabel == null) {
        break missingId;
      }

      id = R.id.reject_promo_button;
      TextView rejectPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectPromoButton == null) {
        break missingId;
      }

      id = R.id.seconds_container;
      LinearLayout secondsContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondsContainer == null) {
        break missingId;
      }

      id = R.id.seconds_counter;
      TextView secondsCounter = ViewBindings.findChildViewById(rootView, id);
      if (secondsCounter == null) {
        break missingId;
      }

      id = R.id.till_end_label;
      TextView tillEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (tillEndLabel == null) {
        break missingId;
      }

      id = R.id.timer_holder;
      ConstraintLayout timerHolder = ViewBindings.findChildViewById(rootView, id);
      if (timerHolder == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views.
      return new PromoSubscriptionDialogBinding((ConstraintLayout) rootView, buyPromoButton,
          closeButton, daysContainer, daysCounter, hoursContainer, hoursCounter, minutesContainer,
          minutesCounter, offerInfoLabel, promoContentLabel, rejectPromoButton, secondsContainer,
          secondsCounter, tillEndLabel, timerHolder);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // ends in something like id/close_button rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
