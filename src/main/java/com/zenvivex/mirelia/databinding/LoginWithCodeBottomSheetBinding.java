/*
 * Gives typed access to the login-with-code bottom sheet layout: a LinearLayout root with three
 * ImageViews and three ConstraintLayout sections. inflate produces the tree and passes it to bind,
 * and bind can also wrap a tree inflated elsewhere. bind fetches the six children by id in a fixed
 * order. It returns a complete instance only when all of them exist and otherwise throws with the
 * name of the first missing id.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class LoginWithCodeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCode;

  @NonNull
  public final ImageView imageEmail;

  @NonNull
  public final ImageView imageQr;

  /**
   * These three fields are ConstraintLayout containers, not single widgets, so changing their
   * visibility also hides or shows everything inside them.
   */
  @NonNull
  public final ConstraintLayout qrLayout;

  @NonNull
  public final ConstraintLayout requestLoginCodeLayout;

  @NonNull
  public final ConstraintLayout sendToEmailLayout;

  private LoginWithCodeBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCode, @NonNull ImageView imageEmail, @NonNull ImageView imageQr,
      @NonNull ConstraintLayout qrLayout, @NonNull ConstraintLayout requestLoginCodeLayout,
      @NonNull ConstraintLayout sendToEmailLayout) {
    this.rootView = rootView;
    this.imageCode = imageCode;
    this.imageEmail = imageEmail;
    this.imageQr = imageQr;
    this.qrLayout = qrLayout;
    this.requestLoginCodeLayout = requestLoginCodeLayout;
    this.sendToEmailLayout = sendToEmailLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWithCodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWithCodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent serves only for layout params, and
    // attachToParent below decides whether the view is attached.
    View root = inflater.inflate(R.layout.login_with_code_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWithCodeBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_code;
      ImageView imageCode = ViewBindings.findChildViewById(rootView, id);
      if (imageCode == null) {
        break missingId;
      }

      id = R.id.image_email;
      ImageView imageEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageEmail == null) {
        break missingId;
      }

      id = R.id.image_qr;
      ImageView imageQr = ViewBindings.findChildViewById(rootView, id);
      if (imageQr == null) {
        break missingId;
      }

      id = R.id.qr_layout;
      // The lookup is generic and its result is cast on assignment, so a qr_layout view that is
      // not a ConstraintLayout fails with ClassCastException rather than the missing-view error.
      ConstraintLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.request_login_code_layout;
      ConstraintLayout requestLoginCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestLoginCodeLayout == null) {
        break missingId;
      }

      id = R.id.send_to_email_layout;
      ConstraintLayout sendToEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendToEmailLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new LoginWithCodeBottomSheetBinding((LinearLayout) rootView, imageCode, imageEmail,
          imageQr, qrLayout, requestLoginCodeLayout, sendToEmailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every view but send_to_email_layout is present, id holds
    // R.id.send_to_email_layout and the message ends with its package:id/ name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
