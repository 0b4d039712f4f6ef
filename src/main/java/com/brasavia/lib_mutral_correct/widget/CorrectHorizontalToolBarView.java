/*
 * Builds a row of five equal-width text buttons and routes their taps. The pen and undo buttons
 * act directly on the GraffitiAssistant given through setAssistant, while clear, rotate and reset
 * are passed to the ToolBarListener. The mark flag decides which buttons are enabled; the
 * constructor starts with it off, so setMark(true) is needed before annotation works. Enabled
 * state is shown by alpha, 1 when enabled and 0.4 when not, and the pen text turns red while the
 * current page is in drawing mode. Assistant and listener may both be null, and each handler
 * checks before using them.
 */
package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiAssistant;

/**
 * 批改工具栏：画笔、撤销、清空、旋转、还原
 */
public class CorrectHorizontalToolBarView extends LinearLayout {

    /**
     * Receives taps on the rotate, clear and reset buttons; what each one does is left to the
     * implementer.
     */
    public interface ToolBarListener {
        void onRotate();

        void onClearPaint();

        void onResetImage();
    }

    private final TextView penView;
    private final TextView revokeView;
    private final TextView clearView;
    private final TextView rotateView;
    private final TextView resetView;
    private ToolBarListener listener;
    private GraffitiAssistant assistant;
    /**
     * Whether annotation is allowed; setRevokeEnabled combines it with its argument, so undo stays
     * disabled while this is false.
     */
    private boolean mark;

    public CorrectHorizontalToolBarView(Context context) {
        this(context, null);
    }

    public CorrectHorizontalToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are added left to right in this order, each taking an equal share of the width.
        penView = addButton("画笔");
        revokeView = addButton("撤销");
        clearView = addButton("清空");
        rotateView = addButton("旋转");
        resetView = addButton("还原");
        // Toggles drawing on the current page and refreshes the pen colour; does nothing until an
        // assistant is set.
        penView.setOnClickListener(v -> {
            if (assistant != null) {
                assistant.setDrawing(!assistant.isDrawing());
                updatePen();
            }
        });
        revokeView.setOnClickListener(v -> {
            if (assistant != null) {
                assistant.revoke();
            }
        });
        // Undo is disabled after clearing whether or not a listener handled the tap.
        clearView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClearPaint();
            }
            setRevokeEnabled(false);
        });
        // setMark never changes this button's enabled state, so rotate works whether or not
        // marking is allowed.
        rotateView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRotate();
            }
        });
        resetView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResetImage();
            }
            setRevokeEnabled(false);
        });
        // Starts with marking off: pen, clear, reset and undo are disabled and dimmed until
        // setMark(true).
        setMark(false);
        setRevokeEnabled(false);
    }

    private TextView addButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        // 8dp of padding converted to pixels; at density 2 this is 16px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1 splits the row evenly among the buttons.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the reference; GraffitiAssistant's constructor calls this, and the pen colour is
     * not refreshed until setMark or a pen tap.
     */
    public void setAssistant(GraffitiAssistant assistant) {
        this.assistant = assistant;
    }

    /**
     * 是否可以批注：不可批注时关掉画笔，只留旋转
     */
    public void setMark(boolean mark) {
        this.mark = mark;
        // The page-count check guards the assistant calls, which look up the switcher's current
        // page; with no pages nothing is switched off.
        if (!mark && assistant != null && assistant.getPageCount() > 0 && assistant.isDrawing()) {
            assistant.setDrawing(false);
        }
        penView.setEnabled(mark);
        clearView.setEnabled(mark);
        resetView.setEnabled(mark);
        // Turning marking back on does not re-enable undo; that waits for setRevokeEnabled(true).
        if (!mark) {
            revokeView.setEnabled(false);
        }
        updatePen();
    }

    public void setRevokeEnabled(boolean enabled) {
        // Undo is enabled only when the caller asks for it and marking is allowed; its alpha then
        // follows the result.
        revokeView.setEnabled(enabled && mark);
        revokeView.setAlpha(revokeView.isEnabled() ? 1f : 0.4f);
    }

    private void updatePen() {
        // The pen is red only when a page exists and it is in drawing mode; otherwise it is dark
        // grey.
        boolean drawing = assistant != null && assistant.getPageCount() > 0 && assistant.isDrawing();
        penView.setTextColor(Color.parseColor(drawing ? "#F24B4B" : "#333333"));
        // Alpha reflects the enabled state set in setMark, so this must run after those setEnabled
        // calls.
        penView.setAlpha(penView.isEnabled() ? 1f : 0.4f);
        clearView.setAlpha(clearView.isEnabled() ? 1f : 0.4f);
        resetView.setAlpha(resetView.isEnabled() ? 1f : 0.4f);
    }
}
