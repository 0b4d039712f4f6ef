/*
 * Binds the auth screen's view tree, whose root is a ConstraintLayout holding an included error
 * layout and a WebView. The inflate overloads build the tree from the layout resource and pass its
 * root to bind. bind can also take a tree inflated elsewhere: it finds both children by id and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutLoadErrorBinding layoutLoadError, @NonNull WebView mWebView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params and the inflater returns the new root
    // rather than parent. Adding it is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in order and id is set before each, so the id left in it on a break is the one
    // that failed.
    missingId: {
      View layoutLoadError;
      id = LoginResIds.layout_load_error;
      layoutLoadError = rootView.findViewById(id);
      if (layoutLoadError == null) {
        break missingId;
      }
      LayoutLoadErrorBinding binding_layoutLoadError = LayoutLoadErrorBinding.bind(layoutLoadError);

      id = LoginResIds.mWebView;
      WebView mWebView = rootView.findViewById(id);
      if (mWebView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityAuthBinding((ConstraintLayout) rootView, binding_layoutLoadError, mWebView
          );
    }
    // Reached only through a break, and getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
