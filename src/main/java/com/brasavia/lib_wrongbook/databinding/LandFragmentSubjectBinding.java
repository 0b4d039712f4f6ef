/*
 * Inflates or wraps the land_fragment_subject layout: a header, a title view, three
 * icon/title/count blocks and a list. inflate builds the view tree and passes it to bind. bind
 * looks up fifteen child ids in a fixed order, stops at the first one missing and reports it by
 * resource name; otherwise it builds the binding. Callers get the root through getRoot and the
 * list and three count views as public fields. The other views must still exist for bind to
 * succeed.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class LandFragmentSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * stvCount1 to stvCount3 come from the ids stv_count1 to stv_count3, numbered like the img_icon
   * and stv_title ids of the same three blocks.
   */
  @NonNull
  public final SuperTextView stvCount1;

  @NonNull
  public final SuperTextView stvCount2;

  @NonNull
  public final SuperTextView stvCount3;

  private LandFragmentSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout cl2, @NonNull ConstraintLayout cl3,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout clRoot,
      @NonNull CommonHeaderView commonTitle, @NonNull ImageView imgIcon1,
      @NonNull ImageView imgIcon2, @NonNull ImageView imgIcon3, @NonNull RecyclerView mRecyclerView,
      @NonNull SuperTextView stvCount1, @NonNull SuperTextView stvCount2,
      @NonNull SuperTextView stvCount3, @NonNull SuperTextView stvTitle1,
      @NonNull SuperTextView stvTitle2, @NonNull SuperTextView stvTitle3) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.stvCount1 = stvCount1;
    this.stvCount2 = stvCount2;
    this.stvCount3 = stvCount3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params for it without attaching. When
    // attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(LayoutIds.land_fragment_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandFragmentSubjectBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in the order below, so when several views are missing, the message names the
    // earliest one. With both cl2 and stv_title3 absent, the break after cl2 leaves id at cl2, and
    // stv_title3 is never looked up.
    missingId: {
      id = IdRes2.cl1;
      ConstraintLayout cl1 = rootView.findViewById(id);
      if (cl1 == null) {
        break missingId;
      }

      id = IdRes2.cl2;
      ConstraintLayout cl2 = rootView.findViewById(id);
      if (cl2 == null) {
        break missingId;
      }

      id = IdRes2.cl3;
      ConstraintLayout cl3 = rootView.findViewById(id);
      if (cl3 == null) {
        break missingId;
      }

      id = IdRes2.cl_header;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      // The root itself fills the clRoot slot with no lookup, so id is not changed here. If the
      // root is not a ConstraintLayout, this cast throws ClassCastException instead of the
      // missing-view message.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = IdRes2.common_title;
      // CommonHeaderView is a custom view type. A view at common_title of another class fails the
      // assignment with ClassCastException rather than reaching the null check.
      CommonHeaderView commonTitle = rootView.findViewById(id);
      if (commonTitle == null) {
        break missingId;
      }

      id = IdRes2.img_icon1;
      ImageView imgIcon1 = rootView.findViewById(id);
      if (imgIcon1 == null) {
        break missingId;
      }

      id = IdRes2.img_icon2;
      ImageView imgIcon2 = rootView.findViewById(id);
      if (imgIcon2 == null) {
        break missingId;
      }

      id = IdRes2.img_icon3;
      ImageView imgIcon3 = rootView.findViewById(id);
      if (imgIcon3 == null) {
        break missingId;
      }

      // The layout id here is literally mRecyclerView, the same spelling as the field it fills.
      id = IdRes2.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = IdRes2.stv_count1;
      SuperTextView stvCount1 = rootView.findViewById(id);
      if (stvCount1 == null) {
        break missingId;
      }

      id = IdRes2.stv_count2;
      SuperTextView stvCount2 = rootView.findViewById(id);
      if (stvCount2 == null) {
        break missingId;
      }

      id = IdRes2.stv_count3;
      SuperTextView stvCount3 = rootView.findViewById(id);
      if (stvCount3 == null) {
        break missingId;
      }

      id = IdRes2.stv_title1;
      SuperTextView stvTitle1 = rootView.findViewById(id);
      if (stvTitle1 == null) {
        break missingId;
      }

      id = IdRes2.stv_title2;
      SuperTextView stvTitle2 = rootView.findViewById(id);
      if (stvTitle2 == null) {
        break missingId;
      }

      id = IdRes2.stv_title3;
      SuperTextView stvTitle3 = rootView.findViewById(id);
      if (stvTitle3 == null) {
        break missingId;
      }

      return new LandFragmentSubjectBinding((ConstraintLayout) rootView, cl1, cl2, cl3, clHeader,
          clRoot, commonTitle, imgIcon1, imgIcon2, imgIcon3, mRecyclerView, stvCount1, stvCount2,
          stvCount3, stvTitle1, stvTitle2, stvTitle3);
    }
    // getResourceName maps the int id back to its package:type/entry name. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
