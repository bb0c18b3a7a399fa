/*
 * Binds the fragment_webview layout: a ConstraintLayout root holding a GridLayout, a ScrollView, a
 * FrameLayout and a WebView, each found by id. inflate passes the parsed tree to bind. bind checks
 * the four views in a fixed order and builds the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.ny.xtctoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ny.xtctoolbox.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout gridWebsites;

  @NonNull
  public final ScrollView scrollWebsites;

  /**
   * Looked up by id on its own; bind does not check that webview sits inside this container, or
   * that gridWebsites sits inside scrollWebsites.
   */
  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Created as part of layout inflation, so the inflate call must run where a WebView may be
   * constructed, on the UI thread with a usable Context.
   */
  @NonNull
  public final WebView webview;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout gridWebsites, @NonNull ScrollView scrollWebsites,
      @NonNull FrameLayout webViewContainer, @NonNull WebView webview) {
    this.rootView = rootView;
    this.gridWebsites = gridWebsites;
    this.scrollWebsites = scrollWebsites;
    this.webViewContainer = webViewContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only provides layout parameters here; attaching is done below with addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The order is gridWebsites, scrollWebsites, webViewContainer, webview. If only webview is
    // missing, three lookups succeed and id ends as R.id.webview.
    missingId: {
      id = R.id.gridWebsites;
      GridLayout gridWebsites = ViewBindings.findChildViewById(rootView, id);
      if (gridWebsites == null) {
        break missingId;
      }

      id = R.id.scrollWebsites;
      ScrollView scrollWebsites = ViewBindings.findChildViewById(rootView, id);
      if (scrollWebsites == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, gridWebsites, scrollWebsites,
          webViewContainer, webview);
    }
    // In that example, the message ends with a resource name of the form package:id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
