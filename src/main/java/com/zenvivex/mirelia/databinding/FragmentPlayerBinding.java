/*
 * Holds typed references to the views in the fragment_player layout that bind looks up, so callers
 * reach the play toggle, seek bar, time labels, cover and other controls without their own
 * lookups. Callers start from either inflate overload, which inflates the layout and hands its
 * root to bind, or call bind directly on a view tree inflated elsewhere. bind resolves each
 * required id in a fixed order under the root and wraps the two included sub-layouts in their own
 * binding classes. It builds the instance only when every lookup succeeded; the first absent id
 * ends the process with an exception naming it. Each field is final and set once in the private
 * constructor.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.AccurateSeekBar;
import com.zenvivex.mirelia.ui.widgets.LoadingIndicator;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A nested binding rather than a view, made by LayoutAdsTimerBinding.bind from the view found
   * under ads_timer_layout.
   */
  @NonNull
  public final LayoutAdsTimerBinding adsTimerLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton backwardButton;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final LinearLayout buttonsView;

  @NonNull
  public final ImageButton chaptersButton;

  @NonNull
  public final LinearLayout controlsView;

  @NonNull
  public final CardView coverContainer;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView currentChapterLabel;

  @NonNull
  public final TextView currentTimeLabel;

  @NonNull
  public final LoadingIndicator downloadButton;

  @NonNull
  public final ImageButton forwardButton;

  /**
   * Also a nested binding: FreeTimeBubbleBinding.bind wraps the included view, and that view's own
   * root and children must pass that method's checks too.
   */
  @NonNull
  public final FreeTimeBubbleBinding freeTimeBubble;

  @NonNull
  public final ImageButton nextChapterButton;

  @NonNull
  public final ImageButton playToggleButton;

  @NonNull
  public final ImageButton previousChapterButton;

  @NonNull
  public final AccurateSeekBar progressSeekbar;

  @NonNull
  public final TextView remainingTimeLabel;

  @NonNull
  public final ConstraintLayout seekbarContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView speedButton;

  @NonNull
  public final Button timerButton;

  @NonNull
  public final ImageButton timerImageButon;

  /**
   * Private, so instances come only from bind, which passes only references it has already found
   * to be non-null; the constructor only stores them and does no lookups.
   */
  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LayoutAdsTimerBinding adsTimerLayout, @NonNull ImageButton backButton,
      @NonNull ImageButton backwardButton, @NonNull ImageButton bookmarkButton,
      @NonNull LinearLayout buttonsView, @NonNull ImageButton chaptersButton,
      @NonNull LinearLayout controlsView, @NonNull CardView coverContainer,
      @NonNull ImageView coverView, @NonNull TextView currentChapterLabel,
      @NonNull TextView currentTimeLabel, @NonNull LoadingIndicator downloadButton,
      @NonNull ImageButton forwardButton, @NonNull FreeTimeBubbleBinding freeTimeBubble,
      @NonNull ImageButton nextChapterButton, @NonNull ImageButton playToggleButton,
      @NonNull ImageButton previousChapterButton, @NonNull AccurateSeekBar progressSeekbar,
      @NonNull TextView remainingTimeLabel, @NonNull ConstraintLayout seekbarContainer,
      @NonNull View separator, @NonNull TextView speedButton, @NonNull Button timerButton,
      @NonNull ImageButton timerImageButon) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adsTimerLayout = adsTimerLayout;
    this.backButton = backButton;
    this.backwardButton = backwardButton;
    this.bookmarkButton = bookmarkButton;
    this.buttonsView = buttonsView;
    this.chaptersButton = chaptersButton;
    this.controlsView = controlsView;
    this.coverContainer = coverContainer;
    this.coverView = coverView;
    this.currentChapterLabel = currentChapterLabel;
    this.currentTimeLabel = currentTimeLabel;
    this.downloadButton = downloadButton;
    this.forwardButton = forwardButton;
    this.freeTimeBubble = freeTimeBubble;
    this.nextChapterButton = nextChapterButton;
    this.playToggleButton = playToggleButton;
    this.previousChapterButton = previousChapterButton;
    this.progressSeekbar = progressSeekbar;
    this.remainingTimeLabel = remainingTimeLabel;
    this.seekbarContainer = seekbarContainer;
    this.separator = separator;
    this.speedButton = speedButton;
    this.timerButton = timerButton;
    this.timerImageButon = timerImageButon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that fit it; attaching
    // stays false here and is done by hand below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // the view is attached before bind runs, so if bind throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the player layout's ids, including one inflated elsewhere.
   * Lookups run in a fixed order, and that order decides which id is reported when several are
   * missing. No partial binding is returned: either every lookup resolves or an exception is
   * thrown.
   */
  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed; the
    // return at the end of the block is the only exit that skips the throw below.
    missingId: {
      id = R.id.ad_container;
      // findChildViewById returns null when nothing under rootView carries the id; the result is
      // typed by the local variable, so a view of another class with this id fails with
      // ClassCastException instead of the missing-id report.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ads_timer_layout;
      View adsTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsTimerLayout == null) {
        break missingId;
      }
      // The sub-binding is built as soon as its container is found, so any exception from
      // LayoutAdsTimerBinding.bind surfaces here, before the remaining ids are checked.
      LayoutAdsTimerBinding binding_adsTimerLayout = LayoutAdsTimerBinding.bind(adsTimerLayout);

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backward_button;
      ImageButton backwardButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardButton == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.buttons_view;
      LinearLayout buttonsView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsView == null) {
        break missingId;
      }

      id = R.id.chapters_button;
      ImageButton chaptersButton = ViewBindings.findChildViewById(rootView, id);
      if (chaptersButton == null) {
        break missingId;
      }

      id = R.id.controls_view;
      LinearLayout controlsView = ViewBindings.findChildViewById(rootView, id);
      if (controlsView == null) {
        break missingId;
      }

      id = R.id.coverContainer;
      CardView coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.cover_view;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.current_chapter_label;
      TextView currentChapterLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentChapterLabel == null) {
        break missingId;
      }

      id = R.id.current_time_label;
      TextView currentTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeLabel == null) {
        break missingId;
      }

      id = R.id.download_button;
      LoadingIndicator downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.free_time_bubble;
      View freeTimeBubble = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeBubble == null) {
        break missingId;
      }
      // FreeTimeBubbleBinding.bind casts the found view to ConstraintLayout and checks icon,
      // primary_label and secondary_label under it; a missing one throws from there with that
      // inner id, not free_time_bubble.
      FreeTimeBubbleBinding binding_freeTimeBubble = FreeTimeBubbleBinding.bind(freeTimeBubble);

      id = R.id.next_chapter_button;
      ImageButton nextChapterButton = ViewBindings.findChildViewById(rootView, id);
      if (nextChapterButton == null) {
        break missingId;
      }

      id = R.id.play_toggle_button;
      ImageButton playToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (playToggleButton == null) {
        break missingId;
      }

      id = R.id.previous_chapter_button;
      ImageButton previousChapterButton = ViewBindings.findChildViewById(rootView, id);
      if (previousChapterButton == null) {
        break missingId;
      }

      id = R.id.progress_seekbar;
      AccurateSeekBar progressSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekbar == null) {
        break missingId;
      }

      id = R.id.remaining_time_label;
      TextView remainingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeLabel == null) {
        break missingId;
      }

      id = R.id.seekbar_container;
      ConstraintLayout seekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarContainer == null) {
        break missingId;
      }

      // Held as a plain View, so a view of any class with this id is accepted.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.speed_button;
      TextView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.timer_button;
      Button timerButton = ViewBindings.findChildViewById(rootView, id);
      if (timerButton == null) {
        break missingId;
      }

      id = R.id.timer_image_buton;
      ImageButton timerImageButon = ViewBindings.findChildViewById(rootView, id);
      if (timerImageButon == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the root is cast here, so a root that is not a
      // ConstraintLayout fails with ClassCastException even though every child was found.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, adContainer,
          binding_adsTimerLayout, backButton, backwardButton, bookmarkButton, buttonsView,
          chaptersButton, controlsView, coverContainer, coverView, currentChapterLabel,
          currentTimeLabel, downloadButton, forwardButton, binding_freeTimeBubble,
          nextChapterButton, playToggleButton, previousChapterButton, progressSeekbar,
          remainingTimeLabel, seekbarContainer, separator, speedButton, timerButton,
          timerImageButon);
    }
    // The resource name of the first missing id, for example
    // "com.zenvivex.mirelia:id/back_button", goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause; the
    // message is the fixed prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
