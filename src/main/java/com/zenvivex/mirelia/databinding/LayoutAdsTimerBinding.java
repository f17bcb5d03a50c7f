/*
 * Binds the layout_ads_timer layout, whose ConstraintLayout root carries two TextViews and an
 * ImageView. inflate inflates the layout, attaches it to parent only on request, and passes the
 * root to bind. bind looks up add_time_button, ads_time_label and emoji_view in that order and
 * throws a NullPointerException naming the first missing ID. It also exposes the root a second
 * time as adsTimerLayout.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LayoutAdsTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTimeButton;

  @NonNull
  public final TextView adsTimeLabel;

  /**
   * Same object as getRoot(); bind assigns the root itself here rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout adsTimerLayout;

  @NonNull
  public final ImageView emojiView;

  private LayoutAdsTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTimeButton, @NonNull TextView adsTimeLabel,
      @NonNull ConstraintLayout adsTimerLayout, @NonNull ImageView emojiView) {
    this.rootView = rootView;
    this.addTimeButton = addTimeButton;
    this.adsTimeLabel = adsTimeLabel;
    this.adsTimerLayout = adsTimerLayout;
    this.emojiView = emojiView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdsTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdsTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ads_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdsTimerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.add_time_button;
      TextView addTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (addTimeButton == null) {
        break missingId;
      }

      id = R.id.ads_time_label;
      TextView adsTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (adsTimeLabel == null) {
        break missingId;
      }

      // The root is taken directly, with no lookup and no change to id, so this field can never be
      // the missing view; the cast fails with ClassCastException for a root that is not a
      // ConstraintLayout.
      ConstraintLayout adsTimerLayout = (ConstraintLayout) rootView;

      id = R.id.emoji_view;
      ImageView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      return new LayoutAdsTimerBinding((ConstraintLayout) rootView, addTimeButton, adsTimeLabel,
          adsTimerLayout, emojiView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
