/*
 * Builds the binding for a month-picker row with a selection icon, an inner LinearLayout and a
 * month label. The inflate overloads create the row and pass it to bind, which looks up the three
 * children in order and throws naming the first one absent. getRoot returns the row's
 * RelativeLayout.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemSelectMonthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private ItemSelectMonthBinding(@NonNull RelativeLayout root, @NonNull ImageView ivSelectIcon,
      @NonNull LinearLayout llLayout, @NonNull TextView tvMonth) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSelectMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // The shorthand for a standalone row: no parent is given, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params. Attaching afterwards keeps the inflated row, not
    // the parent, as the view that bind searches.
    View root = inflater.inflate(LayoutIds.item_select_month, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectMonthBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run iv_select_icon, ll_layout, then tv_month. Each one searches rootView and its
    // whole subtree, and the first miss jumps past the return.
    missingId: {
      id = IdRes2.iv_select_icon;
      ImageView ivSelectIcon = rootView.findViewById(id);
      if (ivSelectIcon == null) {
        break missingId;
      }

      id = IdRes2.ll_layout;
      LinearLayout llLayout = rootView.findViewById(id);
      if (llLayout == null) {
        break missingId;
      }

      id = IdRes2.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemSelectMonthBinding((RelativeLayout) rootView, ivSelectIcon, llLayout, tvMonth);
    }
    // If tv_month is absent, id holds IdRes2.tv_month, and the message ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
