/*
 * Binds the fragment_settings layout: three buttons under a ConstraintLayout root. inflate hands
 * the parsed tree to bind, which finds buttonAbout, buttonCheckUpdate and buttonDisplaySize in
 * that order. It builds the binding only once all three are present; otherwise the first missing
 * one ends the search, and its resource name goes into a NullPointerException.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAbout;

  @NonNull
  public final Button buttonCheckUpdate;

  @NonNull
  public final Button buttonDisplaySize;

  /**
   * Private; it stores the four references as given, without any lookup.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAbout,
      @NonNull Button buttonCheckUpdate, @NonNull Button buttonDisplaySize) {
    this.rootView = rootView;
    this.buttonAbout = buttonAbout;
    this.buttonCheckUpdate = buttonCheckUpdate;
    this.buttonDisplaySize = buttonDisplaySize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false whatever the flag, so a parent only lends layout
    // parameters; a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if only buttonDisplaySize is missing, two lookups succeed, id becomes
    // R.id.buttonDisplaySize, and the third check breaks out.
    missingId: {
      id = R.id.buttonAbout;
      Button buttonAbout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAbout == null) {
        break missingId;
      }

      id = R.id.buttonCheckUpdate;
      Button buttonCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckUpdate == null) {
        break missingId;
      }

      id = R.id.buttonDisplaySize;
      Button buttonDisplaySize = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisplaySize == null) {
        break missingId;
      }

      // Runs only after all three checks pass; the root must be a ConstraintLayout for the cast to
      // succeed.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, buttonAbout, buttonCheckUpdate,
          buttonDisplaySize);
    }
    // Resolves the id left by the failed check into a name like package:id/buttonDisplaySize for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
