/*
 * Binds the fragment_effi layout, exposing its root ConstraintLayout and two RecyclerViews,
 * effiTypesView and paleTypesView. Both inflate overloads end in bind, which finds the two lists
 * by ID and either builds the binding or throws, naming the first ID it could not find.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

public final class FragmentEffiBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot and cast from the view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView effiTypesView;

  @NonNull
  public final RecyclerView paleTypesView;

  private FragmentEffiBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView effiTypesView, @NonNull RecyclerView paleTypesView) {
    this.rootView = rootView;
    this.effiTypesView = effiTypesView;
    this.paleTypesView = paleTypesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEffiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEffiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout parameters from parent while this
    // method decides on attaching it. attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_effi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEffiBinding bind(@NonNull View rootView) {
    int id;
    // effi_typesView is checked before pale_typesView, so if both are absent only effi_typesView
    // is named in the exception.
    missingId: {
      id = R.id.effi_typesView;
      RecyclerView effiTypesView = ViewBindings.findChildViewById(rootView, id);
      if (effiTypesView == null) {
        break missingId;
      }

      id = R.id.pale_typesView;
      RecyclerView paleTypesView = ViewBindings.findChildViewById(rootView, id);
      if (paleTypesView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentEffiBinding((ConstraintLayout) rootView, effiTypesView, paleTypesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
