/*
 * Inflates or wraps the custom choice child item layout and checks for three child views:
 * cl_item_spell, option and view_line. Both inflate forms end in bind, which returns a binding
 * holding the ConstraintLayout root or throws naming the first of those ids that is absent.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemWordCustomChoiceChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemWordCustomChoiceChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemSpell, @NonNull TextView option, @NonNull View viewLine) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off but with the parent lets the root receive layout params, while the
    // attachToParent flag alone decides whether the root is added.
    View root = inflater.inflate(Layout.item_word_custom_choice_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id left on that lookup; only when all three views
    // exist is the constructor reached.
    missingId: {
      id = ViewIds.cl_item_spell;
      ConstraintLayout clItemSpell = rootView.findViewById(id);
      if (clItemSpell == null) {
        break missingId;
      }

      id = ViewIds.option;
      TextView option = rootView.findViewById(id);
      if (option == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemWordCustomChoiceChildBinding((ConstraintLayout) rootView, clItemSpell, option,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
