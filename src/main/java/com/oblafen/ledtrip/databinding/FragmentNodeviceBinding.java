/*
 * Binds the fragment_nodevice layout: a ConstraintLayout root holding a Button, an ImageView and a
 * TextView. Either inflate overload hands its new root to bind, which finds the three views by ID
 * and builds the binding, or throws when one is absent, naming the first ID it failed to find.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

public final class FragmentNodeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button findMyDeviceButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView2;

  /**
   * Reachable only through bind, so every stored view has already been checked for null.
   */
  private FragmentNodeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button findMyDeviceButton, @NonNull ImageView imageView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.findMyDeviceButton = findMyDeviceButton;
    this.imageView = imageView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNodeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNodeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.fragment_nodevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNodeviceBinding bind(@NonNull View rootView) {
    int id;
    // find_my_device_button, imageView and textView2 are searched in that order, and id is set
    // before each search so the throw below reports the one that failed.
    missingId: {
      id = R.id.find_my_device_button;
      Button findMyDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyDeviceButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new FragmentNodeviceBinding((ConstraintLayout) rootView, findMyDeviceButton, imageView,
          textView2);
    }
    // For a missing textView2 the message reads Missing required view with ID: followed by a name
    // ending in :id/textView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
