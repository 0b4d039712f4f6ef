// Stand-in for MagicIndicator's CommonNavigator (not served on Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with the adapter's indicator under them. In
 * adjust mode the titles share the width; otherwise they keep their own width and the row scrolls,
 * keeping the current title in the middle.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int currentIndex;
    private final List<PositionData> positions = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        init();
    }

    private void init() {
        removeAllViews();
        positions.clear();
        Context context = getContext();
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout indicatorContainer = new FrameLayout(context);
        FrameLayout content = new FrameLayout(context);
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = null;
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            // Each title gets weight 1 here, while the library's adapter has an overridable title
            // weight (1 by default) that the navigator uses in adjust mode.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= count) currentIndex = Math.max(count - 1, 0);
        selectTitles();
    }

    private void selectTitles() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (!(child instanceof IPagerTitleView)) continue;
            if (i == currentIndex) ((IPagerTitleView) child).onSelected(i, count);
            else ((IPagerTitleView) child).onDeselected(i, count);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // The library takes text bounds from titles that implement its measurable title
            // interface, as its SimplePagerTitleView does; this stub instead measures the text of
            // any TextView and assumes it is centred.
            if (v instanceof TextView) {
                // The text is centred in the title, so its bounds follow from its measured size.
                TextView tv = (TextView) v;
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                int textHeight = (int) (fm.descent - fm.ascent);
                data.mContentLeft = data.mLeft + (data.width() - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
                data.mContentTop = data.mTop + (v.getHeight() - textHeight) / 2;
                data.mContentBottom = data.mContentTop + textHeight;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
                data.mContentTop = data.mTop;
                data.mContentBottom = data.mBottom;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
        scrollTo(currentIndex, 0f);
    }

    /** Keeps the title at this point between two titles in the middle of the scrolling row. */
    private void scrollTo(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) return;
        int current = Math.min(Math.max(position, 0), positions.size() - 1);
        int next = Math.min(current + 1, positions.size() - 1);
        float center = positions.get(current).horizontalCenter()
                + (positions.get(next).horizontalCenter() - positions.get(current).horizontalCenter()) * offset;
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    /**
     * Unlike the library, which also passes the scroll to the titles' onEnter and onLeave, this
     * stub only moves the indicator and the row, so titles change only on selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (titleContainer != null) selectTitles();
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
