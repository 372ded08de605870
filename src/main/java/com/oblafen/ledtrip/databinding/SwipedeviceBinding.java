/*
 * Binds the views of the swipedevice layout, whose root is a SwipeLayout, into one object with a
 * final field per child view. Callers either inflate the layout through inflate, which always ends
 * in bind, or pass an already inflated root straight to bind. bind looks up ten required children
 * by ID in a fixed order and stops at the first missing one with a NullPointerException naming
 * that ID. The root is also exposed as swipeLayout, so getRoot and swipeLayout return the same
 * object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeLayout;
import com.oblafen.ledtrip.R;

public final class SwipedeviceBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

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
  public final TextView menuDel;

  @NonNull
  public final TextView menuEditor;

  @NonNull
  public final Switch powerStatusSwitch;

  @NonNull
  public final SwipeLayout swipeLayout;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup returned non-null.
   */
  private SwipedeviceBinding(@NonNull SwipeLayout rootView, @NonNull SeekBar brightnessSeekbar,
      @NonNull TextView devcieHostIPTextView, @NonNull TextView devcieSplitTextView,
      @NonNull TextView deviceHostNameTextView, @NonNull TextView deviceNameTextView,
      @NonNull CheckBox deviceWorkCombin, @NonNull ImageView deviceWorkMode,
      @NonNull TextView menuDel, @NonNull TextView menuEditor, @NonNull Switch powerStatusSwitch,
      @NonNull SwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.brightnessSeekbar = brightnessSeekbar;
    this.devcieHostIPTextView = devcieHostIPTextView;
    this.devcieSplitTextView = devcieSplitTextView;
    this.deviceHostNameTextView = deviceHostNameTextView;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceWorkCombin = deviceWorkCombin;
    this.deviceWorkMode = deviceWorkMode;
    this.menuDel = menuDel;
    this.menuEditor = menuEditor;
    this.powerStatusSwitch = powerStatusSwitch;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipedeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to build the root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipedeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters. Attaching is done by
    // hand below so that root is the inflated layout itself, not the parent that inflate returns
    // when it attaches.
    View root = inflater.inflate(R.layout.swipedevice, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipedeviceBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after any break it still holds the ID that was not found.
    // The labeled block reaches the throw only through a break.
    int id;
    missingId: {
      id = R.id.brightness_seekbar;
      // findChildViewById searches the root's descendants. A view of another type under this ID
      // fails with ClassCastException here rather than returning null.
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

      id = R.id.menu_del;
      TextView menuDel = ViewBindings.findChildViewById(rootView, id);
      if (menuDel == null) {
        break missingId;
      }

      id = R.id.menu_editor;
      TextView menuEditor = ViewBindings.findChildViewById(rootView, id);
      if (menuEditor == null) {
        break missingId;
      }

      id = R.id.power_status_switch;
      Switch powerStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusSwitch == null) {
        break missingId;
      }

      // The root itself doubles as swipeLayout. A root that is not a SwipeLayout fails this cast
      // with ClassCastException.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      return new SwipedeviceBinding((SwipeLayout) rootView, brightnessSeekbar, devcieHostIPTextView,
          devcieSplitTextView, deviceHostNameTextView, deviceNameTextView, deviceWorkCombin,
          deviceWorkMode, menuDel, menuEditor, powerStatusSwitch, swipeLayout);
    }
    // getResourceName gives the full name, for example com.oblafen.ledtrip:id/menu_del when the
    // menu_del lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
