/*
 * Wraps the activity_timer layout, whose ScrollView root holds eleven views: seven TextViews used
 * as buttons, two EditText fields for hours and minutes, and two more TextViews for the timer
 * display and its label. inflate creates the view tree and passes it to bind, which looks up each
 * child in declaration order and fails on the first one that is missing. Only a complete set of
 * views reaches the private constructor, so every public field is non-null for the life of the
 * binding.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonChapter;

  @NonNull
  public final TextView buttonDisableTimer;

  @NonNull
  public final TextView buttonHour1;

  @NonNull
  public final TextView buttonMinutes15;

  @NonNull
  public final TextView buttonMinutes30;

  @NonNull
  public final TextView buttonMinutes45;

  @NonNull
  public final TextView buttonSetTimer;

  @NonNull
  public final EditText hoursField;

  @NonNull
  public final EditText minutesField;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView timerLabel;

  /**
   * Private, so bind is the only caller and every argument has already been checked against null.
   */
  private ActivityTimerBinding(@NonNull ScrollView rootView, @NonNull TextView buttonChapter,
      @NonNull TextView buttonDisableTimer, @NonNull TextView buttonHour1,
      @NonNull TextView buttonMinutes15, @NonNull TextView buttonMinutes30,
      @NonNull TextView buttonMinutes45, @NonNull TextView buttonSetTimer,
      @NonNull EditText hoursField, @NonNull EditText minutesField, @NonNull TextView timer,
      @NonNull TextView timerLabel) {
    this.rootView = rootView;
    this.buttonChapter = buttonChapter;
    this.buttonDisableTimer = buttonDisableTimer;
    this.buttonHour1 = buttonHour1;
    this.buttonMinutes15 = buttonMinutes15;
    this.buttonMinutes30 = buttonMinutes30;
    this.buttonMinutes45 = buttonMinutes45;
    this.buttonSetTimer = buttonSetTimer;
    this.hoursField = hoursField;
    this.minutesField = minutesField;
    this.timer = timer;
    this.timerLabel = timerLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is built without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only as the source of layout params; adding to it is done separately, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a missing view, or ClassCastException if the root is not a
   * ScrollView or a found view does not match its field type.
   */
  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before looking it up, so a break leaves the failing id in place; if
    // button_hour_1 is the first absent view, id holds R.id.button_hour_1 when the block exits.
    missingId: {
      id = R.id.button_chapter;
      TextView buttonChapter = ViewBindings.findChildViewById(rootView, id);
      if (buttonChapter == null) {
        break missingId;
      }

      id = R.id.button_disable_timer;
      TextView buttonDisableTimer = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisableTimer == null) {
        break missingId;
      }

      id = R.id.button_hour_1;
      TextView buttonHour1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonHour1 == null) {
        break missingId;
      }

      id = R.id.button_minutes_15;
      TextView buttonMinutes15 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinutes15 == null) {
        break missingId;
      }

      id = R.id.button_minutes_30;
      TextView buttonMinutes30 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinutes30 == null) {
        break missingId;
      }

      id = R.id.button_minutes_45;
      TextView buttonMinutes45 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinutes45 == null) {
        break missingId;
      }

      // From here on the ids use the layout's camel-case spellings, which must match the ids
      // declared in activity_timer.
      id = R.id.buttonSetTimer;
      TextView buttonSetTimer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetTimer == null) {
        break missingId;
      }

      id = R.id.hoursField;
      EditText hoursField = ViewBindings.findChildViewById(rootView, id);
      if (hoursField == null) {
        break missingId;
      }

      id = R.id.minutesField;
      EditText minutesField = ViewBindings.findChildViewById(rootView, id);
      if (minutesField == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_label;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter order, because several adjacent
      // parameters share the TextView type and a swap would still compile.
      return new ActivityTimerBinding((ScrollView) rootView, buttonChapter, buttonDisableTimer,
          buttonHour1, buttonMinutes15, buttonMinutes30, buttonMinutes45, buttonSetTimer,
          hoursField, minutesField, timer, timerLabel);
    }
    // Builds the message from the full resource name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
