/*
 * Binds the privacypolicy layout: a RelativeLayout root with a close Button and a TextView. Either
 * inflate overload passes the new root to bind, which finds both views by ID and returns the
 * binding or throws naming the first missing one. bind can also wrap a root inflated elsewhere.
 */
package com.oblafen.ledtrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblafen.ledtrip.R;

public final class PrivacypolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final TextView textPrivacyPolicy;

  /**
   * Private; bind is the only way in, so both views are known to be non-null.
   */
  private PrivacypolicyBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
      @NonNull TextView textPrivacyPolicy) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textPrivacyPolicy = textPrivacyPolicy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacypolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacypolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the RelativeLayout root is returned rather than parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.privacypolicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacypolicyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the view that was not found,
    // with button_close tried first.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.text_privacy_policy;
      TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      return new PrivacypolicyBinding((RelativeLayout) rootView, buttonClose, textPrivacyPolicy);
    }
    // getResourceName turns the int ID into text such as package:id/text_privacy_policy for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
