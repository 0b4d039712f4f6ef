/*
 * Turns the fragment_study_list layout into a typed binding object. It exposes the empty-state
 * layout, the collection icon, the header and three text views as renamed public fields. bind
 * looks up nine views, including a ViewPager2, stopping at the first null and throwing with that
 * id's resource name. Otherwise it builds the binding, whose constructor copies six of those views
 * into fields and whose getRoot returns the ConstraintLayout root.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentStudyListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view found under cl_empty.
     */
    @NonNull
    public final ConstraintLayout emptyLayout;

    /**
     * Holds the ImageView found under the collection id.
     */
    @NonNull
    public final ImageView collectionImage;

    @NonNull
    public final WordHeaderView headerView;

    /**
     * Holds tv_last_back.
     */
    @NonNull
    public final TextView lastBackText;

    /**
     * Holds tv_last_word. It shares the TextView type with the neighbouring fields, so only
     * parameter order separates them.
     */
    @NonNull
    public final TextView lastWordText;

    @NonNull
    public final TextView wordStudyText;

    /**
     * Parameter names follow the ids, while the fields carry different names. The mapping is
     * cl_empty to emptyLayout, collection to collectionImage, mHeaderView to headerView, and the
     * three tv_ views to their text fields. imageView2, textView6 and viewPager must exist but are
     * not stored.
     */
    private FragmentStudyListBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout clEmpty, @NonNull ImageView collection,
                                     @NonNull ImageView imageView2, @NonNull WordHeaderView mHeaderView,
                                     @NonNull TextView textView6, @NonNull TextView tvLastBack,
                                     @NonNull TextView tvLastWord, @NonNull TextView tvWordStudy,
                                     @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.emptyLayout = clEmpty;
        this.collectionImage = collection;
        this.headerView = mHeaderView;
        this.lastBackText = tvLastBack;
        this.lastWordText = tvLastWord;
        this.wordStudyText = tvWordStudy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStudyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStudyListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. attachToParent true adds the
        // root afterwards and requires a non-null parent.
        View root = inflater.inflate(Layout.fragment_study_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStudyListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId:
        {
            id = ViewIds.cl_empty;
            ConstraintLayout clEmpty = rootView.findViewById(id);
            if (clEmpty == null) {
                break missingId;
            }

            // Lookups run in a fixed order. If both collection and view_pager were missing, the
            // error would name collection, because it is checked first.
            id = ViewIds.collection;
            ImageView collection = rootView.findViewById(id);
            if (collection == null) {
                break missingId;
            }

            id = ViewIds.imageView2;
            ImageView imageView2 = rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ViewIds.mHeaderView;
            WordHeaderView mHeaderView = rootView.findViewById(id);
            if (mHeaderView == null) {
                break missingId;
            }

            id = ViewIds.textView6;
            TextView textView6 = rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            id = ViewIds.tv_last_back;
            TextView tvLastBack = rootView.findViewById(id);
            if (tvLastBack == null) {
                break missingId;
            }

            id = ViewIds.tv_last_word;
            TextView tvLastWord = rootView.findViewById(id);
            if (tvLastWord == null) {
                break missingId;
            }

            id = ViewIds.tv_word_study;
            TextView tvWordStudy = rootView.findViewById(id);
            if (tvWordStudy == null) {
                break missingId;
            }

            // view_pager is the last requirement, so its absence is reported only after the other
            // eight lookups succeed.
            id = ViewIds.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // tvLastBack, tvLastWord and tvWordStudy are consecutive TextView arguments. Their
            // order here decides which field each one fills.
            return new FragmentStudyListBinding((ConstraintLayout) rootView, clEmpty, collection,
                    imageView2, mHeaderView, textView6, tvLastBack, tvLastWord, tvWordStudy, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
