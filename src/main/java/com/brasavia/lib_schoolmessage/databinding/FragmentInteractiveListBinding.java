/*
 * Binds the fragment_interactive_list layout, exposing its ConstraintLayout root, the RecyclerView
 * under mRecyclerView and the SwipeRefreshLayout under mSwipeRefreshLayout. bind checks the two
 * views in that order and throws, naming the first missing one.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public final class FragmentInteractiveListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Looked up with the same ViewIds.mRecyclerView constant as the chat binding; findViewById
     * searches only within this layout's root, so the two do not collide.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentInteractiveListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentInteractiveListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates against root for layout params and attaches only when attachToRoot is true, which
     * needs a non-null root; the result always goes through bind.
     */
    @NonNull
    public static FragmentInteractiveListBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.fragment_interactive_list, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * id is set before each lookup so the failure branch reports the right view. If the recycler
     * exists but the swipe layout does not, the message names mSwipeRefreshLayout.
     */
    @NonNull
    public static FragmentInteractiveListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.mRecyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.mSwipeRefreshLayout;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout; any other class throws
            // ClassCastException.
            return new FragmentInteractiveListBinding((ConstraintLayout) rootView, recyclerView,
                    swipeRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
