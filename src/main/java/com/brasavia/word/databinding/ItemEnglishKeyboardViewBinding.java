/*
 * Wraps the English keyboard item layout in a binding that holds its root, after checking that the
 * layout contains ten expected child views. Both inflate overloads end in bind. The short form
 * passes a null parent and no attach. The long form inflates, adds the root to the parent if
 * asked, then binds. bind looks up the ids in a fixed order and either returns a binding around
 * the root or throws an exception naming the first id it could not find.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemEnglishKeyboardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so instances come only from bind, which has already confirmed that every child view
   * is present; only rootView is stored.
   */
  private ItemEnglishKeyboardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView keyDash, @NonNull SuperTextView keyDelete, @NonNull TextView keyDone,
      @NonNull SuperTextView keyShift, @NonNull TextView keySpace, @NonNull TextView keyToggle,
      @NonNull RecyclerView rvLevel1, @NonNull RecyclerView rvLevel2,
      @NonNull RecyclerView rvLevel3, @NonNull View viewTopBg) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params for the root,
    // while adding the view is left to the attachToParent check below.
    View root = inflater.inflate(Layout.item_english_keyboard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below with id still holding the
    // failing id, and only a full pass reaches the return; if key_dash and key_shift are both
    // absent, key_dash is the one reported.
    missingId: {
      id = ViewIds.key_dash;
      TextView keyDash = rootView.findViewById(id);
      if (keyDash == null) {
        break missingId;
      }

      id = ViewIds.key_delete;
      SuperTextView keyDelete = rootView.findViewById(id);
      if (keyDelete == null) {
        break missingId;
      }

      id = ViewIds.key_done;
      TextView keyDone = rootView.findViewById(id);
      if (keyDone == null) {
        break missingId;
      }

      id = ViewIds.key_shift;
      SuperTextView keyShift = rootView.findViewById(id);
      if (keyShift == null) {
        break missingId;
      }

      id = ViewIds.key_space;
      TextView keySpace = rootView.findViewById(id);
      if (keySpace == null) {
        break missingId;
      }

      id = ViewIds.key_toggle;
      TextView keyToggle = rootView.findViewById(id);
      if (keyToggle == null) {
        break missingId;
      }

      id = ViewIds.rv_level_1;
      RecyclerView rvLevel1 = rootView.findViewById(id);
      if (rvLevel1 == null) {
        break missingId;
      }

      id = ViewIds.rv_level_2;
      RecyclerView rvLevel2 = rootView.findViewById(id);
      if (rvLevel2 == null) {
        break missingId;
      }

      id = ViewIds.rv_level_3;
      RecyclerView rvLevel3 = rootView.findViewById(id);
      if (rvLevel3 == null) {
        break missingId;
      }

      id = ViewIds.view_top_bg;
      View viewTopBg = rootView.findViewById(id);
      if (viewTopBg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type fails
      // here with ClassCastException even after every child lookup has passed.
      return new ItemEnglishKeyboardViewBinding((ConstraintLayout) rootView, keyDash, keyDelete,
          keyDone, keyShift, keySpace, keyToggle, rvLevel1, rvLevel2, rvLevel3, viewTopBg);
    }
    // The numeric id is turned into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
