/*
 * Binds the fragment_music layout, whose root is a ScrollView rather than a ConstraintLayout, and
 * exposes seven child views: a BarVisualizer, a Guideline, two Switch widgets, a RecyclerView and
 * two TextView labels. The inflate overloads create the view tree and delegate to bind, which
 * resolves every child by ID in a fixed order. A binding exists only when all seven were found;
 * otherwise bind throws with the name of the first missing ID.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.view.BarVisualizer;

public final class FragmentMusicBinding implements ViewBinding {
  /**
   * getRoot returns this as a ScrollView, so callers get the scroll container itself, not the
   * content inside it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BarVisualizer displaybar;

  /**
   * The Guideline is looked up and stored like any visible view, so bind fails if it is absent
   * even though it only serves to position other views.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Switch inputSwitch;

  @NonNull
  public final RecyclerView musicTypeview;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final Switch startSwitch;

  @NonNull
  public final TextView switchLabel;

  private FragmentMusicBinding(@NonNull ScrollView rootView, @NonNull BarVisualizer displaybar,
      @NonNull Guideline guidelineCenter, @NonNull Switch inputSwitch,
      @NonNull RecyclerView musicTypeview, @NonNull TextView startLabel,
      @NonNull Switch startSwitch, @NonNull TextView switchLabel) {
    this.rootView = rootView;
    this.displaybar = displaybar;
    this.guidelineCenter = guidelineCenter;
    this.inputSwitch = inputSwitch;
    this.musicTypeview = musicTypeview;
    this.startLabel = startLabel;
    this.startSwitch = startSwitch;
    this.switchLabel = switchLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, is returned; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run displaybar, guideline_center, input_switch, music_typeview, start_label,
    // start_switch, switch_label. If input_switch is missing, for example, id still holds
    // R.id.input_switch at the break and the last four are never searched.
    missingId: {
      id = R.id.displaybar;
      BarVisualizer displaybar = ViewBindings.findChildViewById(rootView, id);
      if (displaybar == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.input_switch;
      Switch inputSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inputSwitch == null) {
        break missingId;
      }

      id = R.id.music_typeview;
      RecyclerView musicTypeview = ViewBindings.findChildViewById(rootView, id);
      if (musicTypeview == null) {
        break missingId;
      }

      id = R.id.start_label;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.start_switch;
      Switch startSwitch = ViewBindings.findChildViewById(rootView, id);
      if (startSwitch == null) {
        break missingId;
      }

      id = R.id.switch_label;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if the layout root is of another type.
      return new FragmentMusicBinding((ScrollView) rootView, displaybar, guidelineCenter,
          inputSwitch, musicTypeview, startLabel, startSwitch, switchLabel);
    }
    // The message carries the resource name of the failed ID, ending for instance in
    // :id/input_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
