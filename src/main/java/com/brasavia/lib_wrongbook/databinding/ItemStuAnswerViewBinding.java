/*
 * Builds the binding for a student answer item with a web-view container, an image RecyclerView,
 * an answer text and an order badge drawn as a SuperTextView. Both inflate overloads end in bind.
 * bind resolves the four children by ID in order and stops at the first one missing, throwing with
 * that child's resource name. Only the item's ConstraintLayout is exposed, through getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemStuAnswerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemStuAnswerViewBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flWebview,
      @NonNull RecyclerView rvImageList, @NonNull TextView tvAnswerContent,
      @NonNull SuperTextView tvAnswerOrder) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemStuAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a standalone item, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStuAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides the layout params, and attachment happens separately, so the returned view
    // remains the item root that the lookups start from.
    View root = inflater.inflate(LayoutIds.item_stu_answer_view, parent, false);
    // Attaching needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStuAnswerViewBinding bind(@NonNull View rootView) {
    // Each lookup reassigns this variable first, so after an early exit it names the failing
    // child.
    int id;
    missingId: {
      id = IdRes2.fl_webview;
      FrameLayout flWebview = rootView.findViewById(id);
      if (flWebview == null) {
        break missingId;
      }

      // rv_image_list must be an androidx RecyclerView. The unchecked assignment from findViewById
      // throws ClassCastException for any other class.
      id = IdRes2.rv_image_list;
      RecyclerView rvImageList = rootView.findViewById(id);
      if (rvImageList == null) {
        break missingId;
      }

      id = IdRes2.tv_answer_content;
      TextView tvAnswerContent = rootView.findViewById(id);
      if (tvAnswerContent == null) {
        break missingId;
      }

      // tv_answer_order is checked last. A missing badge means the web-view container, the image
      // list and the answer text were all found.
      id = IdRes2.tv_answer_order;
      SuperTextView tvAnswerOrder = rootView.findViewById(id);
      if (tvAnswerOrder == null) {
        break missingId;
      }

      // Reached only when all four children resolve. The cast requires the root element to be a
      // ConstraintLayout.
      return new ItemStuAnswerViewBinding((ConstraintLayout) rootView, flWebview, rvImageList,
          tvAnswerContent, tvAnswerOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing tv_answer_content yields "Missing required view with ID: " followed
    // by its package:id/tv_answer_content name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
