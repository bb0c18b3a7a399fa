/*
 * Binds the dialog_electronic_fish layout to four typed fields: two buttons and two text views
 * under a LinearLayout root. inflate parses the layout and passes it to bind. bind finds each
 * child by id in declaration order and builds the binding only if all four exist; otherwise it
 * throws, naming the first missing id.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class DialogElectronicFishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnKnockFish;

  @NonNull
  public final Button btnResetMerit;

  @NonNull
  public final TextView tvFishImage;

  @NonNull
  public final TextView tvMeritCount;

  /**
   * Private; only bind calls it, after every reference has been checked for null.
   */
  private DialogElectronicFishBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnKnockFish, @NonNull Button btnResetMerit, @NonNull TextView tvFishImage,
      @NonNull TextView tvMeritCount) {
    this.rootView = rootView;
    this.btnKnockFish = btnKnockFish;
    this.btnResetMerit = btnResetMerit;
    this.tvFishImage = tvFishImage;
    this.tvMeritCount = tvMeritCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogElectronicFishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogElectronicFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout parameters here; attaching happens on the next line
    // and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_electronic_fish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogElectronicFishBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookup order is btnKnockFish, btnResetMerit, tvFishImage, tvMeritCount. With only
    // tvMeritCount absent, the first three lookups succeed and id ends as R.id.tvMeritCount when
    // the block breaks.
    missingId: {
      id = R.id.btnKnockFish;
      Button btnKnockFish = ViewBindings.findChildViewById(rootView, id);
      if (btnKnockFish == null) {
        break missingId;
      }

      id = R.id.btnResetMerit;
      Button btnResetMerit = ViewBindings.findChildViewById(rootView, id);
      if (btnResetMerit == null) {
        break missingId;
      }

      id = R.id.tvFishImage;
      TextView tvFishImage = ViewBindings.findChildViewById(rootView, id);
      if (tvFishImage == null) {
        break missingId;
      }

      id = R.id.tvMeritCount;
      TextView tvMeritCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMeritCount == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; a different root type gives
      // ClassCastException, not the missing-view error.
      return new DialogElectronicFishBinding((LinearLayout) rootView, btnKnockFish, btnResetMerit,
          tvFishImage, tvMeritCount);
    }
    // In the tvMeritCount example, the message is the fixed prefix followed by a resource name
    // ending in :id/tvMeritCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
