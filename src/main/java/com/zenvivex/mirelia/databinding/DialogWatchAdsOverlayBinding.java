/*
 * Binds the dialog_watch_ads_overlay layout's four TextViews to typed final fields. inflate
 * creates the tree and passes its root to bind. bind looks up each TextView and returns a binding
 * only when all are found, otherwise it throws NullPointerException naming the missing id.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogWatchAdsOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buySubsLabel;

  @NonNull
  public final TextView emojiLabel;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView watchAdsButton;

  private DialogWatchAdsOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buySubsLabel, @NonNull TextView emojiLabel, @NonNull TextView label,
      @NonNull TextView watchAdsButton) {
    this.rootView = rootView;
    this.buySubsLabel = buySubsLabel;
    this.emojiLabel = emojiLabel;
    this.label = label;
    this.watchAdsButton = watchAdsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchAdsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchAdsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the layout's own root. It is added to the parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_watch_ads_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchAdsOverlayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // Stops at the first missing view. With buy_subs_label and emoji_label present but label
      // missing, the message names label.
      id = R.id.buy_subs_label;
      TextView buySubsLabel = ViewBindings.findChildViewById(rootView, id);
      if (buySubsLabel == null) {
        break missingId;
      }

      id = R.id.emoji_label;
      TextView emojiLabel = ViewBindings.findChildViewById(rootView, id);
      if (emojiLabel == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.watch_ads_button;
      TextView watchAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdsButton == null) {
        break missingId;
      }

      // Every argument has passed its null check. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogWatchAdsOverlayBinding((ConstraintLayout) rootView, buySubsLabel, emojiLabel,
          label, watchAdsButton);
    }
    // Reached only by a break, and getResourceName expands id to a form such as
    // com.zenvivex.mirelia:id/emoji_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
