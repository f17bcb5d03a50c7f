/*
 * Gives typed access to the login code screen: a ConstraintLayout root with code, expiration and
 * info TextViews, a ProgressBar and a resend Button. Callers get an instance from inflate or from
 * bind on an existing tree, and inflate always finishes in bind. bind checks the five children one
 * by one and returns only when all are present. Otherwise it throws with the resource name of the
 * first absent id, so no field is ever null.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LoginCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final TextView expirationLabel;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resendCodeButton;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private LoginCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codeLabel, @NonNull TextView expirationLabel, @NonNull TextView infoLabel,
      @NonNull ProgressBar progressBar, @NonNull Button resendCodeButton) {
    this.rootView = rootView;
    this.codeLabel = codeLabel;
    this.expirationLabel = expirationLabel;
    this.infoLabel = infoLabel;
    this.progressBar = progressBar;
    this.resendCodeButton = resendCodeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginCodeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order matters only for the error. If both progress_bar and resend_code_button are
    // absent, the break happens at progress_bar and only that name is reported.
    missingId: {
      id = R.id.code_label;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.expiration_label;
      TextView expirationLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationLabel == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      return new LoginCodeFragmentBinding((ConstraintLayout) rootView, codeLabel, expirationLabel,
          infoLabel, progressBar, resendCodeButton);
    }
    // getResourceName turns the numeric id back into a readable name such as
    // package:id/code_label. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
