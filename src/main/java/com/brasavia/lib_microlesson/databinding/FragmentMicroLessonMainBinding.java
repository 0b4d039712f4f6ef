/*
 * Binds the fragment_micro_lesson_main layout: a LinearLayout root holding a MagicIndicator with
 * ID magic_indicator and a ViewPager with ID view_pager. bind checks the indicator and then the
 * pager, stopping at the first one absent, and exposes both as final public fields alongside
 * getRoot. Both inflate overloads end by calling bind, so the same checks apply whichever one is
 * used.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMicroLessonMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    private FragmentMicroLessonMainBinding(@NonNull LinearLayout rootView,
                                           @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static FragmentMicroLessonMainBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached and added by hand only if attachToParent is true, so the
        // returned binding's root is the inflated LinearLayout in both cases.
        View view = inflater.inflate(LayoutIds.fragment_micro_lesson_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static FragmentMicroLessonMainBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            // Order matters for the error message. If both views are missing, the message names
            // magic_indicator, because the block breaks out at the first failed lookup and id
            // keeps that value.
            id = MicroLessonIds.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = MicroLessonIds.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException, even though both lookups have already succeeded.
            return new FragmentMicroLessonMainBinding((LinearLayout) rootView, magicIndicator,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static FragmentMicroLessonMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
