/*
 * Inflates or wraps the item_subject_piece layout and checks that its icon, styled text, subject
 * name, total count and background views are all present. Both inflate overloads hand the new tree
 * to bind. bind looks up the five child ids in a fixed order and returns a binding around the root
 * ConstraintLayout, or throws naming the first id it could not find.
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

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemSubjectPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSubjectPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSubjectIcon, @NonNull SuperTextView stvView,
      @NonNull TextView tvSubjectName, @NonNull TextView tvTotalWrongCount,
      @NonNull ConstraintLayout viewBackground) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, while attaching
    // is left to the next step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_subject_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate ends in bind, so the missing-view check runs on freshly inflated
    // views too.
    return bind(root);
  }

  @NonNull
  public static ItemSubjectPieceBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks straight out to the error path, so the return is reached only when
    // all five views were found. For example, if tv_subject_name is absent, id still holds that id
    // at the break, and its resource name goes into the message.
    missingId: {
      id = IdRes2.iv_subject_icon;
      ImageView ivSubjectIcon = rootView.findViewById(id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = IdRes2.stv_view;
      SuperTextView stvView = rootView.findViewById(id);
      if (stvView == null) {
        break missingId;
      }

      id = IdRes2.tv_subject_name;
      TextView tvSubjectName = rootView.findViewById(id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = IdRes2.tv_total_wrong_count;
      TextView tvTotalWrongCount = rootView.findViewById(id);
      if (tvTotalWrongCount == null) {
        break missingId;
      }

      id = IdRes2.view_background;
      ConstraintLayout viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ItemSubjectPieceBinding((ConstraintLayout) rootView, ivSubjectIcon, stvView,
          tvSubjectName, tvTotalWrongCount, viewBackground);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
