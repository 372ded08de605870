/*
 * Binds the musiceffect layout: a FrameLayout root holding two TextViews, effectMainName and
 * effectSecondName. inflate builds the view tree and calls bind, which finds both text views by ID
 * and returns the binding, or throws naming whichever ID was first found missing. bind can also be
 * called directly on a view that was inflated elsewhere.
 */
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

public final class MusiceffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView effectMainName;

  @NonNull
  public final TextView effectSecondName;

  private MusiceffectBinding(@NonNull FrameLayout rootView, @NonNull TextView effectMainName,
      @NonNull TextView effectSecondName) {
    this.rootView = rootView;
    this.effectMainName = effectMainName;
    this.effectSecondName = effectSecondName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusiceffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusiceffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the FrameLayout root; attaching happens
    // below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.musiceffect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusiceffectBinding bind(@NonNull View rootView) {
    int id;
    // effectMainName is checked first, so if both are absent only R.id.effectMainName ends up in
    // id and in the message.
    missingId: {
      id = R.id.effectMainName;
      TextView effectMainName = ViewBindings.findChildViewById(rootView, id);
      if (effectMainName == null) {
        break missingId;
      }

      id = R.id.effectSecondName;
      TextView effectSecondName = ViewBindings.findChildViewById(rootView, id);
      if (effectSecondName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new MusiceffectBinding((FrameLayout) rootView, effectMainName, effectSecondName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
