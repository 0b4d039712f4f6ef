/*
 * Wraps the fragment_notication_child layout, whose root view is itself a SwipeRefreshLayout
 * containing a RecyclerView. inflate builds the view tree and passes it to bind, which also
 * accepts a view inflated elsewhere and checks the one child it must find.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_schoolmessage.R;

public final class FragmentNoticationChildBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  private FragmentNoticationChildBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticationChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticationChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, so root stays the inflated SwipeRefreshLayout.
    // Attaching happens next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notication_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticationChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root itself rather than a looked-up child, so it can never be
      // reported missing. Only mRecyclerView can reach the error path below.
      SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentNoticationChildBinding((SwipeRefreshLayout) rootView, mRecyclerView,
          mSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
