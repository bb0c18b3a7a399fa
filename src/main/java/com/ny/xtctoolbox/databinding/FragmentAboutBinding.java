/*
 * Binds the fragment_about layout: a ConstraintLayout root with one image view and two text views,
 * each found by id in bind. Both inflate overloads end in bind. So every instance holds all three
 * children non-null, or construction fails with a NullPointerException that names the first absent
 * id.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot returns it typed as ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alipayQrPreview;

  @NonNull
  public final TextView textAbout;

  @NonNull
  public final TextView textDonation;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alipayQrPreview, @NonNull TextView textAbout,
      @NonNull TextView textDonation) {
    this.rootView = rootView;
    this.alipayQrPreview = alipayQrPreview;
    this.textAbout = textAbout;
    this.textDonation = textDonation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout parameters suited to that
   * parent without adding it. Passing true also adds it, and then parent must be non-null.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // alipayQrPreview is checked first, so if it is absent the message names it, even when the
    // text views are missing too.
    missingId: {
      id = R.id.alipayQrPreview;
      ImageView alipayQrPreview = ViewBindings.findChildViewById(rootView, id);
      if (alipayQrPreview == null) {
        break missingId;
      }

      id = R.id.textAbout;
      TextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.textDonation;
      TextView textDonation = ViewBindings.findChildViewById(rootView, id);
      if (textDonation == null) {
        break missingId;
      }

      // Requires the view given to bind to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentAboutBinding((ConstraintLayout) rootView, alipayQrPreview, textAbout,
          textDonation);
    }
    // Builds a name like package:id/textDonation from the id left set by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
