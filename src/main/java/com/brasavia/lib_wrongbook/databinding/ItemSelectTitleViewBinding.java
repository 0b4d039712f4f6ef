/*
 * Wraps the filter header, which has three selectable sections (grasp, type and year), each made
 * of a ConstraintLayout, an icon and a name label, plus two divider views. Inflation goes through
 * bind, which must find all eleven children by ID before it builds the binding. A missing child
 * stops the search and raises an exception naming that child. The caller reaches the header's
 * ConstraintLayout through getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemSelectTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemSelectTitleViewBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clSelectGrasp, @NonNull ConstraintLayout clSelectType,
      @NonNull ConstraintLayout clSelectYear, @NonNull ImageView ivSelectGraspIcon,
      @NonNull ImageView ivSelectTypeIcon, @NonNull ImageView ivSelectYearIcon,
      @NonNull TextView tvSelectGraspName, @NonNull TextView tvSelectTypeName,
      @NonNull TextView tvSelectYearName, @NonNull View viewLine1, @NonNull View viewLine2) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSelectTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a header with no parent, so the layout's root params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied for layout params only. Keeping attachment separate means the
    // returned view is the header root that bind needs.
    View root = inflater.inflate(LayoutIds.item_select_title_view, parent, false);
    // parent must be non-null when attaching, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTitleViewBinding bind(@NonNull View rootView) {
    // Always holds the ID passed to the most recent findViewById, which is the one that failed if
    // the block exits early.
    int id;
    // The search order is the three containers, then the three icons, then the three name labels,
    // then the two dividers. The first miss ends the search, so a header missing both an icon and
    // a divider reports only the icon.
    missingId: {
      id = IdRes2.cl_select_grasp;
      ConstraintLayout clSelectGrasp = rootView.findViewById(id);
      if (clSelectGrasp == null) {
        break missingId;
      }

      id = IdRes2.cl_select_type;
      ConstraintLayout clSelectType = rootView.findViewById(id);
      if (clSelectType == null) {
        break missingId;
      }

      id = IdRes2.cl_select_year;
      ConstraintLayout clSelectYear = rootView.findViewById(id);
      if (clSelectYear == null) {
        break missingId;
      }

      id = IdRes2.iv_select_grasp_icon;
      ImageView ivSelectGraspIcon = rootView.findViewById(id);
      if (ivSelectGraspIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_select_type_icon;
      ImageView ivSelectTypeIcon = rootView.findViewById(id);
      if (ivSelectTypeIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_select_year_icon;
      ImageView ivSelectYearIcon = rootView.findViewById(id);
      if (ivSelectYearIcon == null) {
        break missingId;
      }

      id = IdRes2.tv_select_grasp_name;
      TextView tvSelectGraspName = rootView.findViewById(id);
      if (tvSelectGraspName == null) {
        break missingId;
      }

      id = IdRes2.tv_select_type_name;
      TextView tvSelectTypeName = rootView.findViewById(id);
      if (tvSelectTypeName == null) {
        break missingId;
      }

      id = IdRes2.tv_select_year_name;
      TextView tvSelectYearName = rootView.findViewById(id);
      if (tvSelectYearName == null) {
        break missingId;
      }

      // The two dividers are searched last. For example, a missing view_line2 means all ten
      // earlier lookups succeeded.
      id = IdRes2.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = IdRes2.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the header's root element
      // to be a ConstraintLayout.
      return new ItemSelectTitleViewBinding((ConstraintLayout) rootView, clSelectGrasp,
          clSelectType, clSelectYear, ivSelectGraspIcon, ivSelectTypeIcon, ivSelectYearIcon,
          tvSelectGraspName, tvSelectTypeName, tvSelectYearName, viewLine1, viewLine2);
    }
    // The failed ID is turned into its package:id/entry name so the message shows which child of
    // the header is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
