/*
 * Binds the framment_disconverydevice layout, exposing only its root ConstraintLayout through
 * getRoot, with no child views to look up. Both inflate overloads end in bind, which just checks
 * and casts the root.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oblafen.ledtrip.R;

public final class FrammentDisconverydeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FrammentDisconverydeviceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrammentDisconverydeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrammentDisconverydeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only on request, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.framment_disconverydevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrammentDisconverydeviceBinding bind(@NonNull View rootView) {
    // Rejects a null root up front; a cast of null would otherwise succeed and leave getRoot
    // returning null despite its NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException here if the root is not a ConstraintLayout.
    return new FrammentDisconverydeviceBinding((ConstraintLayout) rootView);
  }
}
