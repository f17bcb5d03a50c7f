/*
 * Wraps the description_label layout, whose root is itself the only bound TextView. inflate builds
 * that view and bind casts it, with no child lookup.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvivex.mirelia.R;

public final class DescriptionLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView description;

  /**
   * Both parameters receive the same object from bind, so getRoot and description refer to one
   * view.
   */
  private DescriptionLabelBinding(@NonNull TextView rootView, @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.description_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionLabelBinding bind(@NonNull View rootView) {
    // Fails early with the parameter's name instead of a missing id, because no child lookup is
    // done here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of another type throws ClassCastException at this cast.
    TextView view = (TextView) rootView;
    return new DescriptionLabelBinding((TextView) rootView, view);
  }
}
