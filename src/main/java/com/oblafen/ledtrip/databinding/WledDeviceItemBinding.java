/*
 * Binds the views of the wled_device_item layout, whose root is a ConstraintLayout, into one
 * object with a final field per child. It uses the same child IDs as SwipedeviceBinding except
 * menu_del and menu_editor, and it has no swipe root. inflate always ends in bind, which looks up
 * eight required children by ID in order and throws NullPointerException naming the first ID it
 * cannot find.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

public final class WledDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar brightnessSeekbar;

  @NonNull
  public final TextView devcieHostIPTextView;

  @NonNull
  public final TextView devcieSplitTextView;

  @NonNull
  public final TextView deviceHostNameTextView;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final CheckBox deviceWorkCombin;

  @NonNull
  public final ImageView deviceWorkMode;

  @NonNull
  public final Switch powerStatusSwitch;

  /**
   * Private, so instances come only from bind, after all eight lookups succeed.
   */
  private WledDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar brightnessSeekbar, @NonNull TextView devcieHostIPTextView,
      @NonNull TextView devcieSplitTextView, @NonNull TextView deviceHostNameTextView,
      @NonNull TextView deviceNameTextView, @NonNull CheckBox deviceWorkCombin,
      @NonNull ImageView deviceWorkMode, @NonNull Switch powerStatusSwitch) {
    this.rootView = rootView;
    this.brightnessSeekbar = brightnessSeekbar;
    this.devcieHostIPTextView = devcieHostIPTextView;
    this.devcieSplitTextView = devcieSplitTextView;
    this.deviceHostNameTextView = deviceHostNameTextView;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceWorkCombin = deviceWorkCombin;
    this.deviceWorkMode = deviceWorkMode;
    this.powerStatusSwitch = powerStatusSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WledDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to build the root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WledDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand below, so root is always the inflated layout rather than the
    // parent that inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.wled_device_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WledDeviceItemBinding bind(@NonNull View rootView) {
    // Each id assignment comes before its lookup, so on break id names the view that was not
    // found, for example R.id.device_work_mode if that ImageView is absent.
    int id;
    missingId: {
      id = R.id.brightness_seekbar;
      SeekBar brightnessSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      id = R.id.devcieHostIPTextView;
      TextView devcieHostIPTextView = ViewBindings.findChildViewById(rootView, id);
      if (devcieHostIPTextView == null) {
        break missingId;
      }

      id = R.id.devcieSplitTextView;
      TextView devcieSplitTextView = ViewBindings.findChildViewById(rootView, id);
      if (devcieSplitTextView == null) {
        break missingId;
      }

      id = R.id.deviceHostNameTextView;
      TextView deviceHostNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceHostNameTextView == null) {
        break missingId;
      }

      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.device_work_combin;
      CheckBox deviceWorkCombin = ViewBindings.findChildViewById(rootView, id);
      if (deviceWorkCombin == null) {
        break missingId;
      }

      id = R.id.device_work_mode;
      ImageView deviceWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceWorkMode == null) {
        break missingId;
      }

      id = R.id.power_status_switch;
      Switch powerStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusSwitch == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a ConstraintLayout throws
      // ClassCastException here even when every child was found.
      return new WledDeviceItemBinding((ConstraintLayout) rootView, brightnessSeekbar,
          devcieHostIPTextView, devcieSplitTextView, deviceHostNameTextView, deviceNameTextView,
          deviceWorkCombin, deviceWorkMode, powerStatusSwitch);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
