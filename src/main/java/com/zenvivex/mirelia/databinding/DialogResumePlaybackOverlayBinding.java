/*
 * Binds the dialog_resume_playback_overlay layout to five typed child fields under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind resolves each
 * child in turn and either returns a complete binding or throws NullPointerException naming the
 * first id it could not find. playButton and watchAdsButton are TextViews, so click handling is
 * set on them as plain views.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogResumePlaybackOverlayBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot for callers that add the overlay to a window or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final ProgressBar playbackStartProgress;

  @NonNull
  public final FrameLayout progressBarContainer;

  @NonNull
  public final TextView removeAdsLabel;

  @NonNull
  public final TextView watchAdsButton;

  private DialogResumePlaybackOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView playButton, @NonNull ProgressBar playbackStartProgress,
      @NonNull FrameLayout progressBarContainer, @NonNull TextView removeAdsLabel,
      @NonNull TextView watchAdsButton) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.playbackStartProgress = playbackStartProgress;
    this.progressBarContainer = progressBarContainer;
    this.removeAdsLabel = removeAdsLabel;
    this.watchAdsButton = watchAdsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumePlaybackOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResumePlaybackOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned View is this layout's root and can be cast in
    // bind. Attaching happens by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_resume_playback_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumePlaybackOverlayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      // Each view is required. A failure at progress_bar_container, for example, skips the checks
      // for remove_ads_label and watch_ads_button.
      id = R.id.play_button;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playback_start_progress;
      ProgressBar playbackStartProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackStartProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      FrameLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.remove_ads_label;
      TextView removeAdsLabel = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsLabel == null) {
        break missingId;
      }

      id = R.id.watch_ads_button;
      TextView watchAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdsButton == null) {
        break missingId;
      }

      // All five lookups succeeded here, so every constructor argument is non-null. The cast fails
      // with ClassCastException if the root is not a ConstraintLayout.
      return new DialogResumePlaybackOverlayBinding((ConstraintLayout) rootView, playButton,
          playbackStartProgress, progressBarContainer, removeAdsLabel, watchAdsButton);
    }
    // id names the view whose lookup broke out of the block, turned into a readable name such as
    // com.zenvivex.mirelia:id/watch_ads_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
