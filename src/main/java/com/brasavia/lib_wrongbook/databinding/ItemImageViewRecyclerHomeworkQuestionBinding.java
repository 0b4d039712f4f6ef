/*
 * Builds the binding for a RecyclerView item that pairs an image with a delete icon. Inflation
 * goes through bind, which requires both ImageViews to be present under the root and otherwise
 * throws with the missing ID. Callers get the item's RelativeLayout through getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemImageViewRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private ItemImageViewRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout root,
      @NonNull ImageView dele, @NonNull ImageView img) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params. Attaching is left to the addView below so
    // that bind receives the inflated RelativeLayout rather than the parent it was added to.
    View root = inflater.inflate(LayoutIds.item_image_view_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run dele, then img. findViewById matches rootView itself as well as all of its
    // descendants, and the first null result ends the block.
    missingId: {
      id = IdRes2.dele;
      ImageView dele = rootView.findViewById(id);
      if (dele == null) {
        break missingId;
      }

      id = IdRes2.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // Reached only once both lookups succeed. The cast requires the layout's root element to be
      // a RelativeLayout.
      return new ItemImageViewRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, dele, img);
    }
    // id still holds whichever of the two IDs failed. If img is missing, for example, the message
    // names img even though dele was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
