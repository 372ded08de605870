/*
 * Wraps the devicesetting layout so callers reach its four controls through typed fields. Both
 * inflate forms build the view tree and pass it to bind, which looks up each control by ID and
 * throws on the first one missing. Only after all are found does bind call the private
 * constructor, so every instance holds a complete set of views.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

/**
 * Binding for R.layout.devicesetting: the name editor, the RF power bar and the cancel and confirm
 * buttons under a LinearLayout root, all required.
 */
public final class DevicesettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText deviceNameEditor;

  @NonNull
  public final SeekBar deviceRfpower;

  private DevicesettingBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull EditText deviceNameEditor,
      @NonNull SeekBar deviceRfpower) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.deviceNameEditor = deviceNameEditor;
    this.deviceRfpower = deviceRfpower;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, and the caller adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches; attachToParent true needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.devicesetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesettingBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the ID of the
    // view that was not found.
    int id;
    // Checks run in field order. The first missing view is the one named in the exception.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.device_name_editor;
      EditText deviceNameEditor = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditor == null) {
        break missingId;
      }

      id = R.id.device_rfpower;
      SeekBar deviceRfpower = ViewBindings.findChildViewById(rootView, id);
      if (deviceRfpower == null) {
        break missingId;
      }

      // The root of devicesetting must be a LinearLayout, or this cast throws.
      return new DevicesettingBinding((LinearLayout) rootView, cancelButton, confirmButton,
          deviceNameEditor, deviceRfpower);
    }
    // Reached only through a break; getResourceName turns the failing ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
