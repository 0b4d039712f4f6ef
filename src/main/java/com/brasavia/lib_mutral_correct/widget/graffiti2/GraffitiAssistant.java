/*
 * Holds the page list and ties it to the switcher and the toolbar. The constructor copies the
 * pages and registers itself with the toolbar, and attach, called from SlideSwitcher.setAssistant,
 * gives the paint listener to the shared page view. The drawing flag is stored on each
 * GraffitiPage and mirrored onto the view, so each page gets its own state back when it is bound
 * again. setDrawing, isDrawing, getCurrentView and revoke all read the switcher, so they need
 * attach to have run first.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import com.brasavia.lib_mutral_correct.widget.CorrectHorizontalToolBarView;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板页管理：页数据 + 当前显示的画板 + 工具栏的画笔/撤销
 */
public class GraffitiAssistant {
    /**
     * Own copy of the pages; later changes to the caller's list do not affect it.
     */
    private final List<GraffitiPage> boards = new ArrayList<>();
    private final CorrectHorizontalToolBarView toolBarView;
    private final GraffitiPaintView.OnPaintListener paintListener;
    private SlideSwitcher switcher;

    public GraffitiAssistant(List<GraffitiPage> boards, CorrectHorizontalToolBarView toolBarView,
                             GraffitiPaintView.OnPaintListener paintListener) {
        this.boards.addAll(boards);
        this.toolBarView = toolBarView;
        this.paintListener = paintListener;
        toolBarView.setAssistant(this);
    }

    public void attach(SlideSwitcher switcher) {
        this.switcher = switcher;
        // The listener goes on the single shared view, so it covers every page.
        switcher.getCurrentPage().setOnPaintListener(paintListener);
    }

    /**
     * Replaces the pages and, once attached, sends the switcher back to the first page.
     */
    public void setBoards(List<GraffitiPage> list) {
        boards.clear();
        boards.addAll(list);
        if (switcher != null) {
            switcher.reset();
        }
    }

    public int getPageCount() {
        return boards.size();
    }

    public GraffitiPage getPage(int index) {
        // An out-of-range index gives null instead of throwing; setDrawing and isDrawing rely on
        // this when the list is empty.
        if (index >= 0 && index < boards.size()) {
            return boards.get(index);
        }
        return null;
    }

    public GraffitiView getCurrentView() {
        return switcher.getCurrentPage();
    }

    /**
     * 工具栏画笔开关：当前页进入/退出画笔状态
     */
    public void setDrawing(boolean drawing) {
        GraffitiPage page = getPage(switcher.getCurrentItem());
        if (page != null) {
            // Both are set: the page keeps the flag for later rebinds, and the view applies it
            // now.
            page.setAllowDraw(drawing);
            getCurrentView().setAllowDraw(drawing);
        }
    }

    public boolean isDrawing() {
        GraffitiPage page = getPage(switcher.getCurrentItem());
        return page != null && page.isAllowDraw();
    }

    public void revoke() {
        getCurrentView().getPaintView().revoke();
        // Undo stays enabled while strokes remain; the toolbar still combines this with its mark
        // flag.
        toolBarView.setRevokeEnabled(!getCurrentView().getPaintView().isPaintEmpty());
    }
}
