/*
 * Wraps the views of the dialog_display_density_list layout in one object, with a typed public
 * field for each child view, so callers need no repeated id lookups or casts. Both inflate
 * overloads parse the layout and pass the new view tree to bind. bind looks up each of the
 * thirteen child views by id in a fixed order and builds the binding only when every one is found.
 * A missing view stops the search and raises a NullPointerException naming that id, so a
 * constructed binding always holds thirteen non-null children plus its root.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class DialogDisplayDensityListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot; it is the view that bind received,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnStartToolbox;

  @NonNull
  public final EditText editCustomDensity;

  @NonNull
  public final LinearLayout layoutCustomInput;

  @NonNull
  public final RadioButton radioCustom;

  @NonNull
  public final RadioButton radioExtraSmall;

  /**
   * Found by its own id under the root, separately from the radio buttons; bind does not check
   * that the buttons actually sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupDensity;

  @NonNull
  public final RadioButton radioLarge;

  @NonNull
  public final RadioButton radioMedium;

  @NonNull
  public final RadioButton radioNormal;

  @NonNull
  public final RadioButton radioSmall;

  @NonNull
  public final TextView textCurrentDensity;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so bind is the only way to get an instance; it stores the references as given and
   * does no lookup or checking of its own.
   */
  private DialogDisplayDensityListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnStartToolbox,
      @NonNull EditText editCustomDensity, @NonNull LinearLayout layoutCustomInput,
      @NonNull RadioButton radioCustom, @NonNull RadioButton radioExtraSmall,
      @NonNull RadioGroup radioGroupDensity, @NonNull RadioButton radioLarge,
      @NonNull RadioButton radioMedium, @NonNull RadioButton radioNormal,
      @NonNull RadioButton radioSmall, @NonNull TextView textCurrentDensity,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartToolbox = btnStartToolbox;
    this.editCustomDensity = editCustomDensity;
    this.layoutCustomInput = layoutCustomInput;
    this.radioCustom = radioCustom;
    this.radioExtraSmall = radioExtraSmall;
    this.radioGroupDensity = radioGroupDensity;
    this.radioLarge = radioLarge;
    this.radioMedium = radioMedium;
    this.radioNormal = radioNormal;
    this.radioSmall = radioSmall;
    this.textCurrentDensity = textCurrentDensity;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same LinearLayout on every call; this is the view to place in a dialog or
   * container after inflating.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes have no
   * container to turn them into layout parameters, and nothing is attached.
   */
  @NonNull
  public static DialogDisplayDensityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so a given parent only supplies layout
   * parameters. Attaching is done afterwards with addView, so the returned root is the layout's
   * own root and not the parent. attachToParent true needs a non-null parent, because addView is
   * called on it.
   */
  @NonNull
  public static DialogDisplayDensityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_display_density_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout. rootView must be a LinearLayout, because it
   * is cast when the binding is built.
   */
  @NonNull
  public static DialogDisplayDensityListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Every lookup sets id before it searches, so on a break id still holds the view that failed.
    // The checks run top to bottom and stop at the first miss: if btnBack and textTitle were both
    // absent, the error would name only btnBack.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no descendant has the id; this null check is what backs the @NonNull fields.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStartToolbox;
      Button btnStartToolbox = ViewBindings.findChildViewById(rootView, id);
      if (btnStartToolbox == null) {
        break missingId;
      }

      id = R.id.editCustomDensity;
      EditText editCustomDensity = ViewBindings.findChildViewById(rootView, id);
      if (editCustomDensity == null) {
        break missingId;
      }

      id = R.id.layoutCustomInput;
      LinearLayout layoutCustomInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomInput == null) {
        break missingId;
      }

      id = R.id.radioCustom;
      RadioButton radioCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioCustom == null) {
        break missingId;
      }

      id = R.id.radioExtraSmall;
      RadioButton radioExtraSmall = ViewBindings.findChildViewById(rootView, id);
      if (radioExtraSmall == null) {
        break missingId;
      }

      id = R.id.radioGroupDensity;
      RadioGroup radioGroupDensity = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDensity == null) {
        break missingId;
      }

      id = R.id.radioLarge;
      RadioButton radioLarge = ViewBindings.findChildViewById(rootView, id);
      if (radioLarge == null) {
        break missingId;
      }

      id = R.id.radioMedium;
      RadioButton radioMedium = ViewBindings.findChildViewById(rootView, id);
      if (radioMedium == null) {
        break missingId;
      }

      id = R.id.radioNormal;
      RadioButton radioNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioNormal == null) {
        break missingId;
      }

      id = R.id.radioSmall;
      RadioButton radioSmall = ViewBindings.findChildViewById(rootView, id);
      if (radioSmall == null) {
        break missingId;
      }

      id = R.id.textCurrentDensity;
      TextView textCurrentDensity = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentDensity == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new DialogDisplayDensityListBinding((LinearLayout) rootView, btnBack, btnStartToolbox,
          editCustomDensity, layoutCustomInput, radioCustom, radioExtraSmall, radioGroupDensity,
          radioLarge, radioMedium, radioNormal, radioSmall, textCurrentDensity, textTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/btnBack, so the
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown here so the failure shows at bind time, not as a later null dereference through one
    // of the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
