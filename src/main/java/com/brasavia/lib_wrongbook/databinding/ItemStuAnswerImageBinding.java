/*
 * Inflates or wraps an item that shows a single student-answer image inside a ConstraintLayout.
 * bind confirms that the img_stu_answer ImageView is present and returns the binding, or throws
 * with its resource name if it is not.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemStuAnswerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemStuAnswerImageBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView imgStuAnswer) {
    // The image passed in is not kept, so callers reach it through getRoot.
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemStuAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the item is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStuAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so that bind gets the item root
    // instead of the parent.
    View root = inflater.inflate(LayoutIds.item_stu_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStuAnswerImageBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a failure here always reports img_stu_answer.
    missingId: {
      id = IdRes2.img_stu_answer;
      ImageView imgStuAnswer = rootView.findViewById(id);
      if (imgStuAnswer == null) {
        break missingId;
      }

      // The cast requires the item's root element to be a ConstraintLayout.
      return new ItemStuAnswerImageBinding((ConstraintLayout) rootView, imgStuAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
