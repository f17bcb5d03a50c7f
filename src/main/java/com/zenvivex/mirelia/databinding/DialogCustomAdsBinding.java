/*
 * Wraps the dialog_custom_ads layout so callers reach its nine child views through typed final
 * fields instead of repeated findViewById calls. Control starts at either inflate overload, which
 * builds the view tree and hands its root to bind. bind looks up every child and calls the private
 * constructor only when all of them are found. An instance therefore never holds a null field, and
 * a missing view fails inside bind rather than at a later use. getRoot returns the top
 * ConstraintLayout, which callers use as the dialog's content.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogCustomAdsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose ConstraintLayout return type matches the cast
   * made in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adsRewardTimeoutLabel;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subsPriceLabel;

  @NonNull
  public final TextView subsTitleLabel;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private DialogCustomAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adsRewardTimeoutLabel, @NonNull ImageButton closeButton,
      @NonNull ImageView imageView, @NonNull ImageView logoView,
      @NonNull ProgressBar progressBar, @NonNull TextView subsPriceLabel,
      @NonNull TextView subsTitleLabel, @NonNull Button subscribeButton,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.adsRewardTimeoutLabel = adsRewardTimeoutLabel;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.logoView = logoView;
    this.progressBar = progressBar;
    this.subsPriceLabel = subsPriceLabel;
    this.subsTitleLabel = subsTitleLabel;
    this.subscribeButton = subscribeButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the returned root is
    // the layout's own top view that bind casts, not the parent. A non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_custom_ads, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomAdsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // Views are checked in this order and the first missing one ends the search: if close_button
      // and logo_view were both absent, only close_button would be named.
      id = R.id.ads_reward_timeout_label;
      TextView adsRewardTimeoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (adsRewardTimeoutLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.logo_view;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subs_price_label;
      TextView subsPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsPriceLabel == null) {
        break missingId;
      }

      id = R.id.subs_title_label;
      TextView subsTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsTitleLabel == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, for example when bind is
      // handed a child view instead of the layout's root.
      return new DialogCustomAdsBinding((ConstraintLayout) rootView, adsRewardTimeoutLabel,
          closeButton, imageView, logoView, progressBar, subsPriceLabel, subsTitleLabel,
          subscribeButton, videoView);
    }
    // Reached only through a break. getResourceName gives a package:type/entry string such as
    // com.zenvivex.mirelia:id/video_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
