/*
 * Binds the fragment_pen_search layout, exposing its header and device RecyclerView, and builds a
 * LayoutUnBindPenBinding for an included sub-layout. inflate and inflateWithParent inflate the
 * layout and delegate to bind. bind checks four ids in order and throws on the first one that is
 * absent.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final RecyclerView deviceList;

  /**
   * Receives the nested binding already built by bind, so constructing this class also means the
   * included sub-layout went through its own bind first.
   */
  private FragmentPenSearchBinding(@NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout clHavePen, @NonNull CommonHeaderView header,
      @NonNull LayoutUnBindPenBinding clUnBindPenTip2, @NonNull RecyclerView deviceList) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.deviceList = deviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenSearchBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // attachToRoot stays false so the layout root is returned. The optional addView attaches it
    // and requires parent to be non-null when attachParent is true.
    final View view = inflater.inflate(LayoutIds.fragment_pen_search, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cl_have_pen;
      ConstraintLayout clHavePen = rootView.findViewById(id);
      if (clHavePen == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The included layout is looked up as a plain View so its own binding class can take it. A
      // missing include still goes through the missingId path like any other id.
      id = ViewIds.cl_un_bind_pen_tip2;
      View clUnBindPenTip2 = rootView.findViewById(id);
      if (clUnBindPenTip2 == null) {
        break missingId;
      }
      // Anything thrown by the nested bind passes straight out of this method rather than through
      // the missingId message below.
      LayoutUnBindPenBinding binding_clUnBindPenTip2 = LayoutUnBindPenBinding.bind(clUnBindPenTip2);

      id = ViewIds.rv_device_list;
      RecyclerView deviceList = rootView.findViewById(id);
      if (deviceList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, else ClassCastException.
      return new FragmentPenSearchBinding((LinearLayout) rootView, clHavePen, header,
          binding_clUnBindPenTip2, deviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
