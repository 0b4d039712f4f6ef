/*
 * Binds the views of the fragment_pen_correct layout to typed fields, so callers reach its header,
 * its drawing TouchView and its text views without their own lookups. A caller can inflate the
 * layout through inflate or inflateWithParent, which both hand the root to bind, or can pass an
 * already inflated root straight to bind. bind looks up each required id in a fixed order inside a
 * labeled block, and on the first null it leaves the block and throws with that id's resource
 * name. Every field is final once built.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.graffiti2.TouchView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenCorrectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final TouchView touchView;

  @NonNull
  public final TextView tvCorrectName;

  @NonNull
  public final TextView tvLinkState;

  @NonNull
  public final TextView tvSave;

  private FragmentPenCorrectBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clBottom, @NonNull CommonHeaderView header,
      @NonNull TouchView touchView, @NonNull TextView tvCorrectName, @NonNull TextView tvLinkName,
      @NonNull TextView tvLinkState, @NonNull TextView tvSave) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.touchView = touchView;
    this.tvCorrectName = tvCorrectName;
    this.tvLinkState = tvLinkState;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container and
    // nothing is attached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenCorrectBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // attachToRoot stays false so the returned view is the layout root itself, not the parent.
    // Attaching, when asked, is done by the explicit addView below.
    final View view = inflater.inflate(LayoutIds.fragment_pen_correct, parent, false);
    // Precondition: parent must be non-null whenever attachParent is true, since addView is called
    // on it directly.
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenCorrectBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the message can name the exact view
    // that was absent.
    int id;
    // Any break skips the return and lands on the throw. For example, if tv_linkName is absent,
    // the four earlier checks pass, id is left at tv_linkName, and the exception names it.
    missingId: {
      id = ViewIds.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.touchView;
      TouchView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      id = ViewIds.tv_correct_name;
      TextView tvCorrectName = rootView.findViewById(id);
      if (tvCorrectName == null) {
        break missingId;
      }

      id = ViewIds.tv_linkName;
      TextView tvLinkName = rootView.findViewById(id);
      if (tvLinkName == null) {
        break missingId;
      }

      id = ViewIds.tv_linkState;
      TextView tvLinkState = rootView.findViewById(id);
      if (tvLinkState == null) {
        break missingId;
      }

      id = ViewIds.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPenCorrectBinding((ConstraintLayout) rootView, clBottom, header, touchView,
          tvCorrectName, tvLinkName, tvLinkState, tvSave);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
