/*
 * Binds the fragment_tools layout: three buttons under a ConstraintLayout root. Both inflate
 * overloads parse the layout and pass it to bind. bind looks up btnBmiCalculator,
 * btnElectronicFish and btnFlipCoin in that order, and returns a binding only when all three are
 * found; the first absent id is reported in a NullPointerException.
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

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBmiCalculator;

  @NonNull
  public final Button btnElectronicFish;

  @NonNull
  public final Button btnFlipCoin;

  /**
   * Private; it is reached only from bind, after each button reference has been checked for null.
   */
  private FragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBmiCalculator, @NonNull Button btnElectronicFish,
      @NonNull Button btnFlipCoin) {
    this.rootView = rootView;
    this.btnBmiCalculator = btnBmiCalculator;
    this.btnElectronicFish = btnElectronicFish;
    this.btnFlipCoin = btnFlipCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done below with addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: with btnElectronicFish missing, the first lookup succeeds, id is set to
    // R.id.btnElectronicFish, and the block breaks before btnFlipCoin is looked up.
    missingId: {
      id = R.id.btnBmiCalculator;
      Button btnBmiCalculator = ViewBindings.findChildViewById(rootView, id);
      if (btnBmiCalculator == null) {
        break missingId;
      }

      id = R.id.btnElectronicFish;
      Button btnElectronicFish = ViewBindings.findChildViewById(rootView, id);
      if (btnElectronicFish == null) {
        break missingId;
      }

      id = R.id.btnFlipCoin;
      Button btnFlipCoin = ViewBindings.findChildViewById(rootView, id);
      if (btnFlipCoin == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is of another
      // type.
      return new FragmentToolsBinding((ConstraintLayout) rootView, btnBmiCalculator,
          btnElectronicFish, btnFlipCoin);
    }
    // In the example above, the name ends in :id/btnElectronicFish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
