/*
 * Shows one page at a time from a GraffitiAssistant using a single reused Page view: show binds
 * the chosen GraffitiPage to that view and reports it to the PageChangeListener. setAssistant
 * links both objects by calling assistant.attach(this) and then goes to page 0; the assistant
 * calls reset again whenever its page list is replaced. setCurrentItem ignores indexes outside the
 * page range, and reset shows nothing while there are no pages.
 */
package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiAssistant;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiPage;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiView;

/**
 * 逐页切换批改画板：一个画板视图，切页时换上对应页的底图和笔迹
 */
public class SlideSwitcher extends FrameLayout {

    public interface PageChangeListener {
        void onPageChanged(Page pageView, int newPage);
    }

    /**
     * 显示中的画板页
     */
    public static class Page extends GraffitiView {
        public Page(Context context) {
            super(context);
        }
    }

    /**
     * The only child; every page change rebinds it instead of creating a view per page.
     */
    private final Page page;
    private GraffitiAssistant assistant;
    private PageChangeListener pageChangeListener;
    /**
     * Index of the page bound to the view; reset sets it to 0 even when no page is bound.
     */
    private int currentItem = 0;

    public SlideSwitcher(Context context) {
        this(context, null);
    }

    public SlideSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new Page(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setAssistant(GraffitiAssistant assistant) {
        this.assistant = assistant;
        // attach comes first so the paint listener is on the view before reset shows page 0; a
        // null assistant throws here.
        assistant.attach(this);
        reset();
    }

    public Page getCurrentPage() {
        return page;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 页数据换了之后回到第一页
     */
    public void reset() {
        currentItem = 0;
        // With an empty list the view keeps whatever it last showed.
        if (assistant != null && assistant.getPageCount() > 0) {
            show(0);
        }
    }

    public void setCurrentItem(int item) {
        // Ignored before an assistant is set or when item is outside 0 to pageCount minus 1, so
        // callers need not check the range.
        if (assistant == null || item < 0 || item >= assistant.getPageCount()) {
            return;
        }
        show(item);
    }

    private void show(int item) {
        currentItem = item;
        GraffitiPage board = assistant.getPage(item);
        // The listener fires even when the same item is shown again.
        page.bind(board);
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page, item);
        }
    }
}
