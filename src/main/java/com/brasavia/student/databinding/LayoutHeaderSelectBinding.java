/*
 * Binds the layout_header_select layout and exposes four of its views as public final fields for
 * callers to use. bind looks up five views by id in order, including cl_avatar, and throws with
 * the resource name of the first one missing. The fields are filled only when all five are found.
 * inflate creates the LinearLayout root and always routes through bind.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.jlwx.student.R;

public final class LayoutHeaderSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from the view with id ch_header; field names here do not match their ids.
   */
  @NonNull
  public final CommonHeaderView header;

  /**
   * Taken from the view with id iv_select_avatar.
   */
  @NonNull
  public final ImageView selectAvatar;

  /**
   * Taken from the view with id rv_select.
   */
  @NonNull
  public final RecyclerView selectList;

  /**
   * Taken from the view with id tv_sure.
   */
  @NonNull
  public final TextView sureText;

  private LayoutHeaderSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView header, @NonNull ConstraintLayout clAvatar,
      @NonNull ImageView selectAvatar, @NonNull RecyclerView selectList,
      @NonNull TextView sureText) {
    this.rootView = rootView;
    this.header = header;
    this.selectAvatar = selectAvatar;
    this.selectList = selectList;
    this.sureText = sureText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      CommonHeaderView header = rootView.findViewById(R.id.ch_header);
      if (header == null) {
        id = R.id.ch_header;
        break missingId;
      }
      // cl_avatar is required: bind throws if it is absent.
      ConstraintLayout clAvatar = rootView.findViewById(R.id.cl_avatar);
      if (clAvatar == null) {
        id = R.id.cl_avatar;
        break missingId;
      }
      ImageView selectAvatar = rootView.findViewById(R.id.iv_select_avatar);
      if (selectAvatar == null) {
        id = R.id.iv_select_avatar;
        break missingId;
      }
      RecyclerView selectList = rootView.findViewById(R.id.rv_select);
      if (selectList == null) {
        id = R.id.rv_select;
        break missingId;
      }
      TextView sureText = rootView.findViewById(R.id.tv_sure);
      if (sureText == null) {
        id = R.id.tv_sure;
        break missingId;
      }
      return new LayoutHeaderSelectBinding((LinearLayout) rootView, header, clAvatar, selectAvatar,
          selectList, sureText);
    }
    // The fields are final and set only in the constructor, which runs after every null check, so
    // a binding never exists with any of them null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
