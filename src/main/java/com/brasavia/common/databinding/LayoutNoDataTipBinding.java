/*
 * Inflates and binds the no-data tip layout: a RelativeLayout root holding a failure panel
 * (rl_fail with iv_fail, tv_fail and tv_fail_retry) and a no-data panel (rl_nodata with
 * tipImageView and tipText). inflate builds the view, optionally attaches it to a parent, and
 * calls bind. bind requires all seven ids, checks them in a fixed order, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutNoDataTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private LayoutNoDataTipBinding(@NonNull RelativeLayout root, @NonNull ImageView ivFail,
      @NonNull RelativeLayout rlFail, @NonNull RelativeLayout rlNodata, @NonNull ImageView tipImage,
      @NonNull TextView tipTextView, @NonNull TextView tvFail, @NonNull TextView tvFailRetry) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNoDataTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form with no parent; nothing is added to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's RelativeLayout rather than parent, and parent
    // only supplies layout params.
    View root = inflater.inflate(LayoutIds.layout_no_data_tip, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The failure views are checked before the no-data views. For example, if tv_fail_retry is
      // the only missing id, six lookups pass and id is tv_fail_retry when the block exits, so the
      // message names it.
      id = IdRes2.iv_fail;
      ImageView ivFail = rootView.findViewById(id);
      if (ivFail == null) {
        break missingId;
      }

      id = IdRes2.rl_fail;
      RelativeLayout rlFail = rootView.findViewById(id);
      if (rlFail == null) {
        break missingId;
      }

      id = IdRes2.rl_nodata;
      RelativeLayout rlNodata = rootView.findViewById(id);
      if (rlNodata == null) {
        break missingId;
      }

      id = IdRes2.tipImageView;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      id = IdRes2.tipText;
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      id = IdRes2.tv_fail;
      TextView tvFail = rootView.findViewById(id);
      if (tvFail == null) {
        break missingId;
      }

      id = IdRes2.tv_fail_retry;
      TextView tvFailRetry = rootView.findViewById(id);
      if (tvFailRetry == null) {
        break missingId;
      }

      // All seven lookups succeeded here. The cast requires a RelativeLayout root, or it throws
      // ClassCastException.
      return new LayoutNoDataTipBinding((RelativeLayout) rootView, ivFail, rlFail, rlNodata,
          tipImage, tipTextView, tvFail, tvFailRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
