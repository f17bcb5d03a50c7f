/*
 * Binds the remote_books_fragment layout, which has a ConstraintLayout root and one required
 * child, a StatefulRecycleLayout. inflate builds the tree and passes the root to bind. bind looks
 * up that child and returns a binding when it exists, or throws a NullPointerException naming
 * remote_books_stateful_layout when it does not.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.zenvivex.mirelia.ui.widgets.StatefulRecycleLayout;

public final class RemoteBooksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatefulRecycleLayout remoteBooksStatefulLayout;

  private RemoteBooksFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatefulRecycleLayout remoteBooksStatefulLayout) {
    this.rootView = rootView;
    this.remoteBooksStatefulLayout = remoteBooksStatefulLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteBooksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteBooksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; parent only supplies layout params, and the
    // manual addView below performs the attach.
    View root = inflater.inflate(R.layout.remote_books_fragment, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteBooksFragmentBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.remote_books_stateful_layout;
      // With a single lookup, the break path can only ever report this one id.
      StatefulRecycleLayout remoteBooksStatefulLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteBooksStatefulLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the child was found, so a wrong root type
      // surfaces as ClassCastException here.
      return new RemoteBooksFragmentBinding((ConstraintLayout) rootView,
          remoteBooksStatefulLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
