/*
 * Binds the dialog_speed layout, a LinearLayout holding a single EditText, to a typed field.
 * inflate builds the tree and bind finds the EditText, throwing NullPointerException with its
 * resource name when it is absent.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class DialogSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText speedValue;

  private DialogSpeedBinding(@NonNull LinearLayout rootView, @NonNull EditText speedValue) {
    this.rootView = rootView;
    this.speedValue = speedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the LinearLayout itself. It is added to the parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedBinding bind(@NonNull View rootView) {
    // With one required view a plain if is enough; there is no labeled block as in the multi-view
    // bindings.
    int id = R.id.speed_value;
    EditText speedValue = ViewBindings.findChildViewById(rootView, id);
    if (speedValue == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root passed in is not a LinearLayout.
    return new DialogSpeedBinding((LinearLayout) rootView, speedValue);
  }
}
