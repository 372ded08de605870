/*
 * Holds direct references to the views of the fragment_color layout so callers need no repeated ID
 * lookups. Both inflate overloads create the view tree and end in bind, and bind can also be given
 * a root that was inflated elsewhere. bind looks up all six required child views by resource ID
 * and builds the immutable binding only when every one is present; otherwise it throws, naming the
 * first absent ID. getRoot hands back the root ConstraintLayout that the other fields sit beneath.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class FragmentColorBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout; every public field refers to a view that bind found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar alphaSlideBar;

  @NonNull
  public final AlphaTileView alphaTileView;

  @NonNull
  public final TextView brightnessLabel;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final TextView temperatureLabel;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private FragmentColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar alphaSlideBar, @NonNull AlphaTileView alphaTileView,
      @NonNull TextView brightnessLabel, @NonNull BrightnessSlideBar brightnessSlide,
      @NonNull ColorPickerView colorPickerView, @NonNull TextView temperatureLabel) {
    this.rootView = rootView;
    this.alphaSlideBar = alphaSlideBar;
    this.alphaTileView = alphaTileView;
    this.brightnessLabel = brightnessLabel;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.temperatureLabel = temperatureLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the inflater returns the layout's own root rather than parent,
    // while parent still supplies layout parameters for that root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so breaking out of this labeled block leaves
    // id holding the first view that was not found, and later views are not checked.
    missingId: {
      id = R.id.alphaSlideBar;
      SeekBar alphaSlideBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSlideBar == null) {
        break missingId;
      }

      id = R.id.alphaTileView;
      AlphaTileView alphaTileView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTileView == null) {
        break missingId;
      }

      id = R.id.brightness_label;
      TextView brightnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLabel == null) {
        break missingId;
      }

      id = R.id.brightnessSlide;
      BrightnessSlideBar brightnessSlide = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlide == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.temperature_label;
      TextView temperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (temperatureLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentColorBinding((ConstraintLayout) rootView, alphaSlideBar, alphaTileView,
          brightnessLabel, brightnessSlide, colorPickerView, temperatureLabel);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, so a failed first
    // lookup yields a message ending in :id/alphaSlideBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
