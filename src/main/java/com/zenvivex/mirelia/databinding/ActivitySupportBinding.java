/*
 * Wraps the activity_support layout and keeps its LinearLayout root, one CheckBox and two EditText
 * fields as final references. inflate creates the tree and passes it to bind, which finds the
 * three children in a fixed order and throws for the first one that is missing. The private
 * constructor is reached only after all three are found.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox attachPurchasesCheckbox;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText messageField;

  /**
   * Private so that a binding with a null field cannot be built from outside bind.
   */
  private ActivitySupportBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox attachPurchasesCheckbox, @NonNull EditText emailField,
      @NonNull EditText messageField) {
    this.rootView = rootView;
    this.attachPurchasesCheckbox = attachPurchasesCheckbox;
    this.emailField = emailField;
    this.messageField = messageField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs the same way in both cases; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Checked in the order checkbox, email, message, so with the email and message fields both
    // missing, the message names email_field.
    missingId: {
      id = R.id.attach_purchases_checkbox;
      CheckBox attachPurchasesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (attachPurchasesCheckbox == null) {
        break missingId;
      }

      id = R.id.email_field;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.message_field;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the inflated layout is not a LinearLayout.
      return new ActivitySupportBinding((LinearLayout) rootView, attachPurchasesCheckbox,
          emailField, messageField);
    }
    // The id left in the variable is the one that failed, turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
