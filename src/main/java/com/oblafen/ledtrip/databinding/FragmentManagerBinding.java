/*
 * Binds the fragment_manager layout, whose only required child is the SwipeMenuRecyclerView
 * wleddevicelistview under a ConstraintLayout root. Inflating through either overload ends in
 * bind, which looks up that single view and fails at once when it is absent.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeMenuRecyclerView;
import com.oblafen.ledtrip.R;

public final class FragmentManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView wleddevicelistview;

  private FragmentManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeMenuRecyclerView wleddevicelistview) {
    this.rootView = rootView;
    this.wleddevicelistview = wleddevicelistview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand, so the returned View is the layout
    // root itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagerBinding bind(@NonNull View rootView) {
    // With one view to find, no labeled block is needed: a null result throws straight away with
    // the resource name, a message ending in :id/wleddevicelistview.
    int id = R.id.wleddevicelistview;
    SwipeMenuRecyclerView wleddevicelistview = ViewBindings.findChildViewById(rootView, id);
    if (wleddevicelistview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException here if the layout root is not a ConstraintLayout.
    return new FragmentManagerBinding((ConstraintLayout) rootView, wleddevicelistview);
  }
}
