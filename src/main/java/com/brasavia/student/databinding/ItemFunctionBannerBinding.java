/*
 * Wraps the inflated item_function_banner layout: a FrameLayout root holding a com.youth.banner
 * Banner at id mBanner. bind throws a NullPointerException naming mBanner if the Banner is absent;
 * otherwise it builds a binding that exposes only the root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;
import com.youth.banner.Banner;

public final class ItemFunctionBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The Banner argument proves the lookup succeeded; only the root is stored.
   */
  private ItemFunctionBannerBinding(@NonNull FrameLayout rootView, @NonNull Banner mBanner) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_function_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id resource is named mBanner, so a failed lookup produces a message ending in
      // id/mBanner.
      Banner mBanner = rootView.findViewById(R.id.mBanner);
      if (mBanner == null) {
        id = R.id.mBanner;
        break missingId;
      }

      // A root that is not a FrameLayout passes the lookup and then throws ClassCastException at
      // this cast.
      return new ItemFunctionBannerBinding((FrameLayout) rootView, mBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
