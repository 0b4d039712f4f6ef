/*
 * Binds the scan layout, whose root is a FrameLayout. inflate inflates the layout and hands the
 * root to bind. bind requires each of five child ids to resolve, then builds the binding. The
 * binding exposes only the root through getRoot, so its main guarantee is that all five views
 * exist. It does not give typed access to them.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.king.zxing.ViewfinderView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Only the root is stored. The other arguments reach the constructor solely because bind found
   * them.
   */
  private ActivityScanBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivTorch, @NonNull RelativeLayout rlTitle, @NonNull SurfaceView surfaceView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, otherwise addView throws
   * NullPointerException. false leaves the root detached.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // The first failed lookup breaks out with id still set to that view's id. For example, if
    // surfaceView is absent, the error names that id and viewfinderView is never searched.
    missingId: {
      id = IdRes2.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = IdRes2.ivTorch;
      ImageView ivTorch = rootView.findViewById(id);
      if (ivTorch == null) {
        break missingId;
      }

      id = IdRes2.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = IdRes2.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = IdRes2.viewfinderView;
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast runs after every lookup succeeds, so a non-FrameLayout root fails with
      // ClassCastException rather than a missing-view message.
      return new ActivityScanBinding((FrameLayout) rootView, ivBack, ivTorch, rlTitle, surfaceView,
          viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
