/*
 * Binds the reader_activity layout: inflate builds the tree and bind gathers its six required
 * children. Four are stored as plain views; two are included layouts, wrapped in their own binding
 * types LayoutAdsTimerBinding and FreeTimeBubbleBinding. A missing child stops bind with a
 * NullPointerException naming the first absent id. Otherwise the private constructor stores every
 * reference in final fields behind a ConstraintLayout root.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ReaderActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout adsLoadingIndicator;

  /**
   * Holds a nested binding rather than a view, so the included timer layout's inner views are
   * reached through this object.
   */
  @NonNull
  public final LayoutAdsTimerBinding adsTimerLayout;

  @NonNull
  public final FreeTimeBubbleBinding freeTimeBubble;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final FrameLayout loadingIndicatorHolder;

  private ReaderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FrameLayout adsLoadingIndicator,
      @NonNull LayoutAdsTimerBinding adsTimerLayout, @NonNull FreeTimeBubbleBinding freeTimeBubble,
      @NonNull ProgressBar loadingIndicator, @NonNull FrameLayout loadingIndicatorHolder) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adsLoadingIndicator = adsLoadingIndicator;
    this.adsTimerLayout = adsTimerLayout;
    this.freeTimeBubble = freeTimeBubble;
    this.loadingIndicator = loadingIndicator;
    this.loadingIndicatorHolder = loadingIndicatorHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller is responsible for placing the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; parent only supplies layout params, and the
    // manual addView below performs the attach.
    View root = inflater.inflate(R.layout.reader_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A break from any lookup skips the constructor and leaves id set to the failing lookup for
    // the error message.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ads_loading_indicator;
      FrameLayout adsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (adsLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.ads_timer_layout;
      // Found as a plain View, because the included layout's inner views are typed by its nested
      // binding, not by this class.
      View adsTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsTimerLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so LayoutAdsTimerBinding.bind is never given null
      // from here.
      LayoutAdsTimerBinding binding_adsTimerLayout = LayoutAdsTimerBinding.bind(adsTimerLayout);

      id = R.id.free_time_bubble;
      View freeTimeBubble = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeBubble == null) {
        break missingId;
      }
      // Same pattern as the timer layout: it is wrapped only after its own null check and before
      // the remaining lookups run.
      FreeTimeBubbleBinding binding_freeTimeBubble = FreeTimeBubbleBinding.bind(freeTimeBubble);

      // This id and loadingIndicatorHolder are camel-case entries in R.id, so a failure message
      // ends in id/loadingIndicator instead of a snake-case name.
      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorHolder;
      FrameLayout loadingIndicatorHolder = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorHolder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six children were found.
      return new ReaderActivityBinding((ConstraintLayout) rootView, adContainer,
          adsLoadingIndicator, binding_adsTimerLayout, binding_freeTimeBubble, loadingIndicator,
          loadingIndicatorHolder);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
