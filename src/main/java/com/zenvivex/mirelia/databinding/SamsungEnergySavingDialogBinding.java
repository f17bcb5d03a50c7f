/*
 * Binds a dialog layout whose ScrollView root holds a message label and a button with id ok.
 * inflate builds the tree and hands the root to bind. bind finds both children in order and throws
 * a NullPointerException naming the first missing id; otherwise it returns an instance exposing
 * both views through final fields.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class SamsungEnergySavingDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView messageLabel;

  /**
   * Named ok after its layout id R.id.ok and typed as a Button.
   */
  @NonNull
  public final Button ok;

  private SamsungEnergySavingDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView messageLabel, @NonNull Button ok) {
    this.rootView = rootView;
    this.messageLabel = messageLabel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SamsungEnergySavingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the returned root wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SamsungEnergySavingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes layout params, and addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.samsung_energy_saving_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SamsungEnergySavingDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A failed lookup breaks out of this block to the throw, with id holding the view that was not
    // found.
    missingId: {
      id = R.id.message_label;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      // Checked after message_label, so if both views are missing the error names message_label.
      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The root must be a ScrollView, because the cast here throws ClassCastException for any
      // other type.
      return new SamsungEnergySavingDialogBinding((ScrollView) rootView, messageLabel, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
