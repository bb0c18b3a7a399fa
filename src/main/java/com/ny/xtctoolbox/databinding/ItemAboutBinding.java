/*
 * Binds the item_about layout: a LinearLayout root holding one ImageView and two TextViews, each
 * found by id. inflate passes the parsed tree to bind, which checks imageItem, then
 * textItemContent, then textItemTitle. It returns a binding only when all three are found, so the
 * three public fields are never null; the first missing id ends in a NullPointerException.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class ItemAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final TextView textItemContent;

  @NonNull
  public final TextView textItemTitle;

  /**
   * Private; it stores the references only after bind has found every one of them.
   */
  private ItemAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageItem,
      @NonNull TextView textItemContent, @NonNull TextView textItemTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textItemContent = textItemContent;
    this.textItemTitle = textItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * To inflate one item for a container, pass that container with attachToParent false, so its
   * layout parameters apply without adding the view. With true, the item is added at once, and
   * parent must be non-null.
   */
  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if textItemTitle is missing, imageItem and textItemContent are found first, and id
    // ends as R.id.textItemTitle.
    missingId: {
      id = R.id.imageItem;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.textItemContent;
      TextView textItemContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemContent == null) {
        break missingId;
      }

      id = R.id.textItemTitle;
      TextView textItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAboutBinding((LinearLayout) rootView, imageItem, textItemContent, textItemTitle
          );
    }
    // Turns the id left by the failed check into a name like package:id/textItemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
