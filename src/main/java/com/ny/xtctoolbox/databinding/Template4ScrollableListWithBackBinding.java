/*
 * Binds the template4_scrollable_list_with_back layout: a ConstraintLayout root and one
 * LinearLayout found by id. Unlike the lookups for other views, rootLayout is not searched for: it
 * is the root view itself, cast. So rootLayout and the private root field end up as the same
 * object. bind builds the binding only when scrollContainer exists; otherwise it throws a
 * NullPointerException that names it.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class Template4ScrollableListWithBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and getRoot, not a separate child; either reference can be used.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout scrollContainer;

  private Template4ScrollableListWithBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout scrollContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Template4ScrollableListWithBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Template4ScrollableListWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only supplies layout parameters; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.template4_scrollable_list_with_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Template4ScrollableListWithBackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Taken from the root directly, because findChildViewById searches only the children of
      // rootView and would never match the root. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This is the only lookup, so a missing-view error always names scrollContainer.
      id = R.id.scrollContainer;
      LinearLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The same cast is repeated for the private root field, so both fields receive the identical
      // reference.
      return new Template4ScrollableListWithBackBinding((ConstraintLayout) rootView, rootLayout,
          scrollContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
