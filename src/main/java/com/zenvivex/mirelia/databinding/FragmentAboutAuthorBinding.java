/*
 * Binds the fragment_about_author layout, a ScrollView root with one required TextView, to a typed
 * field; inflate builds the tree, and bind finds that view or throws.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;

public final class FragmentAboutAuthorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView authorDescriptionLabel;

  private FragmentAboutAuthorBinding(@NonNull ScrollView rootView,
      @NonNull TextView authorDescriptionLabel) {
    this.rootView = rootView;
    this.authorDescriptionLabel = authorDescriptionLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAuthorBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: the same constant ID feeds both the
    // lookup and the error message.
    TextView authorDescriptionLabel = ViewBindings.findChildViewById(rootView, R.id.author_description_label);
    if (authorDescriptionLabel == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.author_description_label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ScrollView, or this cast throws ClassCastException.
    return new FragmentAboutAuthorBinding((ScrollView) rootView, authorDescriptionLabel);
  }
}
