/*
 * Gives typed access to the my-books screen layout: a ConstraintLayout root holding a ViewPager2,
 * the app's SegmentedControl, a FrameLayout and a Material TabLayout. inflate builds the tree and
 * defers to bind, which finds the four children by id and returns an instance only when all are
 * present. Otherwise bind throws with the resource name of the first id not found, so a returned
 * binding has no null fields.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.SegmentedControl;
import com.google.android.material.tabs.TabLayout;

public final class MyBooksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final SegmentedControl segmentedControl;

  @NonNull
  public final FrameLayout segmentedControlContainer;

  @NonNull
  public final TabLayout tabLayout;

  private MyBooksFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull SegmentedControl segmentedControl,
      @NonNull FrameLayout segmentedControlContainer, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.segmentedControl = segmentedControl;
    this.segmentedControlContainer = segmentedControlContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBooksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBooksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_books_fragment, parent, false);
    // This runs only with attachToParent true, which needs a non-null parent. The returned binding
    // still wraps the child root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBooksFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is pager, segmented_control, segmented_control_container, tab_layout; when
    // several are absent, the error names the earliest.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.segmented_control;
      // The field is declared as the app's SegmentedControl and the lookup result is cast on
      // assignment, so a segmented_control view of another class throws ClassCastException.
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.segmented_control_container;
      FrameLayout segmentedControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControlContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new MyBooksFragmentBinding((ConstraintLayout) rootView, pager, segmentedControl,
          segmentedControlContainer, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null reference was dereferenced, so callers
    // handling missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
