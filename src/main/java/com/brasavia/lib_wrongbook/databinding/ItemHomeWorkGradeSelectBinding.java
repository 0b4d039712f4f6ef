/*
 * Inflates or wraps the grade-select row layout and confirms that it holds an image, a text view
 * and a divider before returning a binding. Both inflate overloads end in bind, which looks each
 * child up by ID in a fixed order and throws on the first one absent. getRoot then gives the row's
 * ConstraintLayout to whatever adapter or container shows it.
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

public final class ItemHomeWorkGradeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemHomeWorkGradeSelectBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView imgSelected, @NonNull TextView tvGradeName, @NonNull View viewLine) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params of the layout's root element are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for its type, and the row
    // itself is returned. Inflating with attach set to true would return the parent instead, and
    // bind would then search the wrong view.
    View root = inflater.inflate(LayoutIds.item_home_work_grade_select, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so leaving the block early leaves it naming exactly the
    // view that was not found.
    int id;
    missingId: {
      id = IdRes2.img_selected;
      ImageView imgSelected = rootView.findViewById(id);
      if (imgSelected == null) {
        break missingId;
      }

      id = IdRes2.tv_grade_name;
      TextView tvGradeName = rootView.findViewById(id);
      if (tvGradeName == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemHomeWorkGradeSelectBinding((ConstraintLayout) rootView, imgSelected,
          tvGradeName, viewLine);
    }
    // getResourceName yields the full package:type/entry form. For example, a missing
    // tv_grade_name gives a message ending in ":id/tv_grade_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
