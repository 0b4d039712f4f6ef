/*
 * Inflates or wraps the popup word item layout, whose RelativeLayout root must contain a popup_tv
 * text view. Both inflate forms route to bind, which returns a binding holding the root or throws
 * naming popup_tv when that view is absent.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemPopupWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemPopupWordBinding(@NonNull RelativeLayout rootView, @NonNull TextView popupTv) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred: here the parent only supplies layout params, and the root is added
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(Layout.item_popup_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupWordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.popup_tv;
      TextView popupTv = rootView.findViewById(id);
      if (popupTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ItemPopupWordBinding((RelativeLayout) rootView, popupTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
