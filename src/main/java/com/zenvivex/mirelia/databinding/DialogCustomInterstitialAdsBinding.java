/*
 * Binds the four child views of the dialog_custom_interstitial_ads layout to typed final fields.
 * Either inflate overload builds the tree and passes its root to bind, which finds every child
 * before calling the private constructor. Any absent view makes bind throw instead of returning a
 * partial binding, so callers can use each field without a null check.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogCustomInterstitialAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView youtubeInfoLabel;

  /**
   * Private, so instances come only from bind after each view has been found.
   */
  private DialogCustomInterstitialAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView imageView,
      @NonNull Button subscribeButton, @NonNull TextView youtubeInfoLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.subscribeButton = subscribeButton;
    this.youtubeInfoLabel = youtubeInfoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomInterstitialAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomInterstitialAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches manually after inflating with attachToRoot false, so bind receives the layout's
    // root rather than the parent. A null parent combined with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.dialog_custom_interstitial_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomInterstitialAdsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // The first id that cannot be found is the one reported. With close_button present and
      // image_view missing, the message names image_view.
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

      id = R.id.subscribe_button;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.youtube_info_label;
      TextView youtubeInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (youtubeInfoLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new DialogCustomInterstitialAdsBinding((ConstraintLayout) rootView, closeButton,
          imageView, subscribeButton, youtubeInfoLabel);
    }
    // The message carries the full resource name, for example
    // com.zenvivex.mirelia:id/youtube_info_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
