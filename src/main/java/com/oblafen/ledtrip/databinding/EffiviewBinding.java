package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

/**
 * Binding for R.layout.effiview: a FrameLayout holding the required effect name text.
 */
public final class EffiviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView effectName;

  private EffiviewBinding(@NonNull FrameLayout rootView, @NonNull TextView effectName) {
    this.rootView = rootView;
    this.effectName = effectName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EffiviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EffiviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request. parent must be non-null
    // then.
    View root = inflater.inflate(R.layout.effiview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffiviewBinding bind(@NonNull View rootView) {
    // With only one required view the check is inline. A missing view throws
    // NullPointerException with its resource name.
    int id = R.id.effectName;
    TextView effectName = ViewBindings.findChildViewById(rootView, id);
    if (effectName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root of effiview must be a FrameLayout, or this cast throws.
    return new EffiviewBinding((FrameLayout) rootView, effectName);
  }
}
