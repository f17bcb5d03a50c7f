/*
 * Wraps the activity_base layout, keeping its FrameLayout root and six named child views as typed
 * final fields. Callers use inflate, which builds the view tree and passes it to bind, or call
 * bind on a tree they already inflated. bind is the only path to the private constructor, so an
 * instance exists only after every lookup has succeeded.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout mainAdsLoadingIndicator;

  @NonNull
  public final LinearLayout noNetworkWarning;

  @NonNull
  public final ImageButton playerFab;

  @NonNull
  public final FrameLayout playerLayout;

  /**
   * Private so that every instance comes from bind, which has already checked each reference for
   * null.
   */
  private ActivityBaseBinding(@NonNull FrameLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout container,
      @NonNull FrameLayout mainAdsLoadingIndicator, @NonNull LinearLayout noNetworkWarning,
      @NonNull ImageButton playerFab, @NonNull FrameLayout playerLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.mainAdsLoadingIndicator = mainAdsLoadingIndicator;
    this.noNetworkWarning = noNetworkWarning;
    this.playerFab = playerFab;
    this.playerLayout = playerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attaching
    // happens in the next step, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if the root is
   * not a FrameLayout or a found view has another type than its field.
   */
  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, so if container and player_fab are both absent, the error names
    // container.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.main_ads_loading_indicator;
      FrameLayout mainAdsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainAdsLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.no_network_warning;
      LinearLayout noNetworkWarning = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkWarning == null) {
        break missingId;
      }

      id = R.id.player_fab;
      ImageButton playerFab = ViewBindings.findChildViewById(rootView, id);
      if (playerFab == null) {
        break missingId;
      }

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      return new ActivityBaseBinding((FrameLayout) rootView, bottomNavigation, container,
          mainAdsLoadingIndicator, noNetworkWarning, playerFab, playerLayout);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
