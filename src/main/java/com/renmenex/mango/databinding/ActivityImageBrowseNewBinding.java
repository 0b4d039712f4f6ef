/*
 * Wraps one inflated screen layout and exposes its child views as typed fields, so callers avoid
 * repeated lookups. Both inflate methods inflate the layout LayoutIds.activity_image_browse_new
 * and hand the root to bind, and bind can also be called on a view inflated elsewhere. bind looks
 * up each required child by its ViewIds id and builds the object through the private constructor
 * only when every lookup succeeds; otherwise it throws, naming the first missing id. The result
 * holds references to the existing views and creates none of its own.
 */
package com.renmenex.mango.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renmenex.mango.LayoutIds;
import com.renmenex.mango.ViewIds;

/**
 * Implementing ViewBinding lets generic code reach the root view through getRoot without knowing
 * this class.
 */
public final class ActivityImageBrowseNewBinding implements ViewBinding {

    /**
     * The same view that was passed to bind, cast to RelativeLayout, and returned unchanged by
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView next;

    @NonNull
    public final ImageView pre;

    @NonNull
    public final TextView refresh;

    @NonNull
    public final TextView rotate;

    @NonNull
    public final TextView titleText;

    /**
     * Called only from bind, after every argument has been found; bind requires the three layout
     * arguments to exist, but only the other views become fields, and nextButton, preButton,
     * refreshText and rotateButton are stored as next, pre, refresh and rotate.
     */
    private ActivityImageBrowseNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView hintText,
            @NonNull ImageView backButton, @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
            @NonNull ViewPager2 viewPager, @NonNull ImageView nextButton, @NonNull ImageView preButton,
            @NonNull TextView refreshText, @NonNull ConstraintLayout titleLayout, @NonNull TextView rotateButton,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.hintText = hintText;
        this.backButton = backButton;
        this.viewPager = viewPager;
        this.next = nextButton;
        this.pre = preButton;
        this.refresh = refreshText;
        this.rotate = rotateButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBrowseNewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached, so any of its layout attributes that need
        // a parent to be resolved are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBrowseNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because inflate then returns the
        // layout root rather than the parent, and bind needs the root; the root is added by hand
        // afterwards. If attachToParent is true and parent is null, addView throws a
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.activity_image_browse_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBrowseNewBinding bind(@NonNull View rootView) {
        View view = rootView;
        // Leaves the block with id set to the first view that is not found.
        int id;
        // Each lookup assigns id before calling findViewById, so a break leaves id set to the
        // missing view. The order only decides which id is reported when several are missing: if
        // both pre and rotate are absent, pre is reported.
        missingId: {
            id = ViewIds.hint;
            TextView hintText = (TextView) view.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.iv_back;
            ImageView backButton = (ImageView) view.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.ll_left;
            LinearLayout leftLayout = (LinearLayout) view.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = ViewIds.ll_right;
            LinearLayout rightLayout = (LinearLayout) view.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            id = ViewIds.mViewPager2;
            ViewPager2 viewPager = (ViewPager2) view.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = ViewIds.next;
            ImageView nextButton = (ImageView) view.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = ViewIds.pre;
            ImageView preButton = (ImageView) view.findViewById(id);
            if (preButton == null) {
                break missingId;
            }

            id = ViewIds.refresh;
            TextView refreshText = (TextView) view.findViewById(id);
            if (refreshText == null) {
                break missingId;
            }

            id = ViewIds.rl_title;
            ConstraintLayout titleLayout = (ConstraintLayout) view.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            id = ViewIds.rotate;
            TextView rotateButton = (TextView) view.findViewById(id);
            if (rotateButton == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            TextView titleText = (TextView) view.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ActivityImageBrowseNewBinding((RelativeLayout) view, hintText, backButton, leftLayout,
                    rightLayout, viewPager, nextButton, preButton, refreshText, titleLayout, rotateButton, titleText);
        }
        // getResourceName turns the numeric id into its resource name for the message, and it
        // throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
