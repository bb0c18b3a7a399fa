/*
 * Binds the fragment_activities layout, whose only looked-up child is a GridLayout under a
 * ConstraintLayout root. inflate passes the parsed tree to bind. bind either returns a binding
 * with the grid set, or throws a NullPointerException carrying the grid's resource name.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class FragmentActivitiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in every instance, since bind throws before construction when no child has this id.
   */
  @NonNull
  public final GridLayout gridActivities;

  private FragmentActivitiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout gridActivities) {
    this.rootView = rootView;
    this.gridActivities = gridActivities;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only supplies layout parameters here; it receives the root through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitiesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The break can come only from the grid check, so any failure names gridActivities.
    missingId: {
      id = R.id.gridActivities;
      GridLayout gridActivities = ViewBindings.findChildViewById(rootView, id);
      if (gridActivities == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentActivitiesBinding((ConstraintLayout) rootView, gridActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
