/*
 * Binds the fragmentempty layout, whose root FrameLayout is also its only exposed view. bind does
 * no child lookup: it checks the root for null, casts it and stores it in both fields.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.oblafen.ledtrip.R;

public final class FragmentemptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, set from the cast in bind rather than found by ID.
   */
  @NonNull
  public final FrameLayout framelayout;

  private FragmentemptyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout framelayout) {
    this.rootView = rootView;
    this.framelayout = framelayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentemptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentemptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the FrameLayout root is what bind receives; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragmentempty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentemptyBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a binding that holds null
    // views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself serves as framelayout; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout framelayout = (FrameLayout) rootView;

    return new FragmentemptyBinding((FrameLayout) rootView, framelayout);
  }
}
