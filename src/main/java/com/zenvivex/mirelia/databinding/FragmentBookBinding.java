/*
 * View binding for the book screen layout. inflate inflates fragment_book and passes its root to
 * bind. bind finds sixteen child views by id and either builds the binding with all of them or
 * throws on the first one missing. getRoot returns the FrameLayout that the layout was inflated
 * into.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.FavoriteButton;

/**
 * Binding for fragment_book: the book details, the recommendations, similar and series lists, and the
 * floating play button, under a FrameLayout root.
 */
public final class FragmentBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view below is final and non-null for the life of the binding, because bind never
   * builds one with a view missing.
   */
  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextSwitcher description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FavoriteButton favorite;

  @NonNull
  public final Button floatingPlayButton;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView readers;

  /**
   * The recommendations, series and similar sections each come as a LinearLayout holder plus a
   * RecyclerView. The binding only exposes them and sets nothing on them.
   */
  @NonNull
  public final LinearLayout recommendationsHolder;

  @NonNull
  public final RecyclerView recommendationsRecycleView;

  @NonNull
  public final LinearLayout seriesHolder;

  @NonNull
  public final RecyclerView seriesRecycleView;

  @NonNull
  public final TextView similarHeaderLabel;

  @NonNull
  public final LinearLayout similarHolder;

  @NonNull
  public final RecyclerView similarRecycleView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentBookBinding(@NonNull FrameLayout rootView,
      @NonNull TextView author,
      @NonNull ImageView bookImage,
      @NonNull TextView bookTitle,
      @NonNull TextSwitcher description,
      @NonNull TextView duration,
      @NonNull FavoriteButton favorite,
      @NonNull Button floatingPlayButton,
      @NonNull TextView publisher,
      @NonNull TextView readers,
      @NonNull LinearLayout recommendationsHolder,
      @NonNull RecyclerView recommendationsRecycleView,
      @NonNull LinearLayout seriesHolder,
      @NonNull RecyclerView seriesRecycleView,
      @NonNull TextView similarHeaderLabel,
      @NonNull LinearLayout similarHolder,
      @NonNull RecyclerView similarRecycleView) {
    this.rootView = rootView;
    this.author = author;
    this.bookImage = bookImage;
    this.bookTitle = bookTitle;
    this.description = description;
    this.duration = duration;
    this.favorite = favorite;
    this.floatingPlayButton = floatingPlayButton;
    this.publisher = publisher;
    this.readers = readers;
    this.recommendationsHolder = recommendationsHolder;
    this.recommendationsRecycleView = recommendationsRecycleView;
    this.seriesHolder = seriesHolder;
    this.seriesRecycleView = seriesRecycleView;
    this.similarHeaderLabel = similarHeaderLabel;
    this.similarHolder = similarHolder;
    this.similarRecycleView = similarRecycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the parent only supplies layout params.
    // Attaching is done by addView below, so one path serves both cases. attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several views are missing the first one in that order is
   * named. findChildViewById searches rootView's descendants. Assigning its generic result to each
   * typed local throws ClassCastException if the view found has another class.
   */
  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextSwitcher description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.favorite;
      FavoriteButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.floating_play_button;
      Button floatingPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingPlayButton == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.readers;
      TextView readers = ViewBindings.findChildViewById(rootView, id);
      if (readers == null) {
        break missingId;
      }

      id = R.id.recommendations_holder;
      LinearLayout recommendationsHolder = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsHolder == null) {
        break missingId;
      }

      id = R.id.recommendations_recycle_view;
      RecyclerView recommendationsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsRecycleView == null) {
        break missingId;
      }

      id = R.id.series_holder;
      LinearLayout seriesHolder = ViewBindings.findChildViewById(rootView, id);
      if (seriesHolder == null) {
        break missingId;
      }

      id = R.id.series_recycle_view;
      RecyclerView seriesRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (seriesRecycleView == null) {
        break missingId;
      }

      id = R.id.similar_header_label;
      TextView similarHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (similarHeaderLabel == null) {
        break missingId;
      }

      id = R.id.similar_holder;
      LinearLayout similarHolder = ViewBindings.findChildViewById(rootView, id);
      if (similarHolder == null) {
        break missingId;
      }

      id = R.id.similar_recycle_view;
      RecyclerView similarRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (similarRecycleView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; any other root throws ClassCastException here,
      // after all lookups have succeeded.
      return new FragmentBookBinding((FrameLayout) rootView, author, bookImage, bookTitle, description, duration, favorite, floatingPlayButton, publisher, readers, recommendationsHolder, recommendationsRecycleView, seriesHolder, seriesRecycleView, similarHeaderLabel, similarHolder, similarRecycleView);
    }
    // getResourceName gives the package-qualified entry, for example one ending in id/book_title,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
