/*
 * Wraps the inflated fragment_pen_home layout, whose root must be a LinearLayout. bind runs
 * fifteen findViewById lookups in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. On success, the constructor receives all fifteen views plus the root. Ten of
 * them are exposed as public final fields; the rest are only checked for presence. Both inflate
 * methods end in bind.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.recyclerview.RefreshRecyclerView;
import com.jlwx.student.R;

public final class FragmentPenHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ConstraintLayout container found under id cl_have_pen.
   */
  @NonNull
  public final ConstraintLayout clHavePen;

  /**
   * The shared header view, found under id cl_header, the same id the pen guide layout uses for
   * its header.
   */
  @NonNull
  public final CommonHeaderView header;

  /**
   * The ConstraintLayout container found under id cl_un_bind_pen.
   */
  @NonNull
  public final ConstraintLayout clUnBindPen;

  /**
   * A ConstraintLayout Group from id group_tip2. Setting its visibility applies to every view the
   * Group references in the layout.
   */
  @NonNull
  public final Group groupTip2;

  /**
   * The list view from the common view package, found under id rc_recyclerView.
   */
  @NonNull
  public final RefreshRecyclerView rcRecyclerView;

  /**
   * Typed as a plain TextView, unlike the SuperTextView fields, so any TextView or subclass at id
   * stv_connect passes the lookup.
   */
  @NonNull
  public final TextView stvConnect;

  /**
   * Found under stv_start_search, the id the pen guide layout also uses. The lookup searches only
   * this root's tree, so the two layouts never collide.
   */
  @NonNull
  public final SuperTextView stvStartSearch;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvPenMac;

  @NonNull
  public final TextView tvUserName;

  /**
   * Receives every looked-up view but keeps only the root and the ten public fields.
   */
  private FragmentPenHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHavePen, @NonNull CommonHeaderView header,
      @NonNull ConstraintLayout clUnBindPen, @NonNull View clUnBindPenTip1,
      @NonNull View clUnBindPenTip2, @NonNull Group groupTip2, @NonNull ImageView ivPenIcon,
      @NonNull RefreshRecyclerView rcRecyclerView, @NonNull SuperTextView stCheckReport,
      @NonNull TextView stvConnect, @NonNull SuperTextView stvStartSearch,
      @NonNull TextView tvBattery, @NonNull TextView tvPenMac, @NonNull TextView tvUserName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clHavePen = clHavePen;
    this.header = header;
    this.clUnBindPen = clUnBindPen;
    this.groupTip2 = groupTip2;
    this.rcRecyclerView = rcRecyclerView;
    this.stvConnect = stvConnect;
    this.stvStartSearch = stvStartSearch;
    this.tvBattery = tvBattery;
    this.tvPenMac = tvPenMac;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_pen_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup stores its id and breaks out of this block, so the checks after it never
    // run.
    missingId: {
      ConstraintLayout clHavePen = rootView.findViewById(R.id.cl_have_pen);
      if (clHavePen == null) {
        id = R.id.cl_have_pen;
        break missingId;
      }
      CommonHeaderView header = rootView.findViewById(R.id.cl_header);
      if (header == null) {
        id = R.id.cl_header;
        break missingId;
      }
      ConstraintLayout clUnBindPen = rootView.findViewById(R.id.cl_un_bind_pen);
      if (clUnBindPen == null) {
        id = R.id.cl_un_bind_pen;
        break missingId;
      }
      // The two tip views and viewLine are looked up as plain View, so a widget of any type at
      // those ids satisfies the check.
      View clUnBindPenTip1 = rootView.findViewById(R.id.cl_un_bind_pen_tip1);
      if (clUnBindPenTip1 == null) {
        id = R.id.cl_un_bind_pen_tip1;
        break missingId;
      }
      View clUnBindPenTip2 = rootView.findViewById(R.id.cl_un_bind_pen_tip2);
      if (clUnBindPenTip2 == null) {
        id = R.id.cl_un_bind_pen_tip2;
        break missingId;
      }
      Group groupTip2 = rootView.findViewById(R.id.group_tip2);
      if (groupTip2 == null) {
        id = R.id.group_tip2;
        break missingId;
      }
      ImageView ivPenIcon = rootView.findViewById(R.id.iv_pen_icon);
      if (ivPenIcon == null) {
        id = R.id.iv_pen_icon;
        break missingId;
      }
      RefreshRecyclerView rcRecyclerView = rootView.findViewById(R.id.rc_recyclerView);
      if (rcRecyclerView == null) {
        id = R.id.rc_recyclerView;
        break missingId;
      }
      // This is the only lookup typed as SuperTextView that is not kept as a field.
      SuperTextView stCheckReport = rootView.findViewById(R.id.st_check_report);
      if (stCheckReport == null) {
        id = R.id.st_check_report;
        break missingId;
      }
      TextView stvConnect = rootView.findViewById(R.id.stv_connect);
      if (stvConnect == null) {
        id = R.id.stv_connect;
        break missingId;
      }
      SuperTextView stvStartSearch = rootView.findViewById(R.id.stv_start_search);
      if (stvStartSearch == null) {
        id = R.id.stv_start_search;
        break missingId;
      }
      TextView tvBattery = rootView.findViewById(R.id.tv_battery);
      if (tvBattery == null) {
        id = R.id.tv_battery;
        break missingId;
      }
      TextView tvPenMac = rootView.findViewById(R.id.tv_pen_mac);
      if (tvPenMac == null) {
        id = R.id.tv_pen_mac;
        break missingId;
      }
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        id = R.id.view_line;
        break missingId;
      }
      // The root is cast to LinearLayout only here, after all fifteen lookups succeed.
      return new FragmentPenHomeBinding((LinearLayout) rootView, clHavePen, header, clUnBindPen,
          clUnBindPenTip1, clUnBindPenTip2, groupTip2, ivPenIcon, rcRecyclerView, stCheckReport,
          stvConnect, stvStartSearch, tvBattery, tvPenMac, tvUserName, viewLine);
    }
    // id holds whichever lookup broke out first. With both tv_battery and tv_pen_mac missing, the
    // message names tv_battery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
