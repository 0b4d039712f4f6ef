/*
 * Binds an input widget's child views into a parent supplied by the caller instead of creating a
 * separate root. The edit field, clear icon and leading icon are exposed as public fields.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class LayoutInputViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText edtInput;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView iconView;

  /**
   * The root stored here is whatever view bind was given, which after inflate is the caller's
   * parent.
   */
  private LayoutInputViewBinding(@NonNull View rootView, @NonNull EditText editInput,
      @NonNull ImageView clearView, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.edtInput = editInput;
    this.ivClear = clearView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the layout's views into the non-null parent,
   * so bind runs on the parent and getRoot returns that parent. A null parent is rejected with
   * NullPointerException("parent") before any inflation.
   */
  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.layout_input_view, parent);
    return bind(parent);
  }

  /**
   * findViewById searches the given view's whole subtree. If the parent already holds another view
   * with one of these IDs, that view may be returned instead of the newly inflated one.
   */
  @NonNull
  public static LayoutInputViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = LoginResIds.edt_Input;
      EditText editInput = (EditText) rootView.findViewById(id);
      if (editInput == null) {
        break missingId;
      }

      id = LoginResIds.iv_Clear;
      ImageView clearView = (ImageView) rootView.findViewById(id);
      if (clearView == null) {
        break missingId;
      }

      id = LoginResIds.iv_Icon;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      return new LayoutInputViewBinding(rootView, editInput, clearView, iconView);
    }
    // Names the first ID that was missing, using its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
