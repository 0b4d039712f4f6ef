/*
 * Binds a year-picker row whose root is a LinearLayout holding a year label and a divider. The
 * inflate overloads create the row and pass it to bind. bind checks both children in order, throws
 * naming the first missing one, and otherwise returns a binding exposing the LinearLayout.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemSelectYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private ItemSelectYearBinding(@NonNull LinearLayout root, @NonNull TextView tvYear,
      @NonNull View viewLine) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSelectYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the inflater returns it rather than the parent. The
    // addView below then performs any attachment that was requested.
    View root = inflater.inflate(LayoutIds.item_select_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectYearBinding bind(@NonNull View rootView) {
    int id;
    // tv_year is checked before view_line. If both are absent, only tv_year is reported.
    missingId: {
      id = IdRes2.tv_year;
      TextView tvYear = rootView.findViewById(id);
      if (tvYear == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a LinearLayout.
      return new ItemSelectYearBinding((LinearLayout) rootView, tvYear, viewLine);
    }
    // id names the lookup that failed. For a missing view_line, the message ends with the entry
    // name view_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
