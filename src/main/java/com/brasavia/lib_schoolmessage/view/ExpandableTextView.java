/*
 * A vertical layout with a text body and a touch toggle that limits the body to collapsedLines (3)
 * or opens it to 100 lines. The nullable expanded flag holds the state: true or false shows the
 * toggle in that state, and null hides it. setCommendInfo sets the text and either applies a given
 * state or, when given null, clears measured so the next onMeasure counts lines and picks
 * collapsed or no toggle. Each toggle reports the new state to the listener.
 */
package com.brasavia.lib_schoolmessage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.config.Flags;
import com.drabelia.mkbase.ext.TextSelectionExtKt;

import generated.resources.schoolmessage.Ids;
import generated.resources.schoolmessage.Layouts;

public class ExpandableTextView extends LinearLayout {
    private SuperTextView expandView;
    private TextView contentView;
    private Boolean expanded;
    /**
     * false means the next onMeasure must choose from the line count. Only setCommendInfo(info,
     * null) clears it, so the check runs once after each such call.
     */
    private boolean measured;
    private int collapsedLines;

    public ExpandableTextView(Context context) {
        super(context);
        measured = true;
        collapsedLines = 3;
        initView(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measured = true;
        collapsedLines = 3;
        initView(context);
    }


    private void toggleExpand() {
        measured = true;
        if (expanded == null) {
            return;
        }
        if (!expanded) {
            // 100 serves as the expanded limit, so text longer than 100 lines is still cut off
            // when expanded.
            contentView.setMaxLines(100);
            expandView.setText("收起");
            expandView.setDrawableRotate(180f);
            expanded = true;
        } else {
            contentView.setMaxLines(collapsedLines);
            expandView.setText("展开全文");
            expandView.setDrawableRotate(-1000f);
            expanded = false;
        }
        if (expandListener != null) {
            expandListener.onExpandChanged(expanded);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(Layouts.layout_expandable_textview, this);
        setOrientation(LinearLayout.VERTICAL);
        contentView = findViewById(Ids.tv_content);
        expandView = findViewById(Ids.stv_expand);
        // The toggle fires on ACTION_DOWN, and false is returned, so the event is not consumed and
        // the toggle's own touch handling still runs.
        expandView.setOnTouchListener((v, event) -> onContentTouch(v, event));
        TextSelectionExtKt.applySelectionPolicy(contentView, Flags.ModeFlags.studentWeb, false);
        TextSelectionExtKt.applySuperTextSelectionPolicy(expandView, Flags.ModeFlags.studentWeb, false);
    }

    private boolean onContentTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleExpand();
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            // The line count is known only after super.onMeasure, and the body was set to 100
            // lines, so the count is the full text. For example, 5 lines against 3 caps the body
            // and shows the toggle, while 3 lines sets expanded to null and hides it.
            if (contentView.getLineCount() > collapsedLines) {
                expandView.setVisibility(VISIBLE);
                expandView.setText("展开全文");
                expandView.setDrawableRotate(-1000f);
                contentView.setMaxLines(collapsedLines);
                expanded = false;
            } else {
                expanded = null;
                expandView.setVisibility(GONE);
                contentView.setMaxLines(100);
            }
            // Visibility and max lines have just changed, so a second measure gives the final
            // size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setCommendInfo(CharSequence info, Boolean setExpand) {
        expanded = setExpand;
        if (expanded != null) {
            measured = true;
            expandView.setVisibility(VISIBLE);
            if (expanded) {
                contentView.setMaxLines(100);
                expandView.setText("收起");
                expandView.setDrawableRotate(180f);
            } else {
                contentView.setMaxLines(collapsedLines);
                expandView.setText("展开全文");
                expandView.setDrawableRotate(-1000f);
            }
        } else {
            measured = false;
            expandView.setVisibility(GONE);
            contentView.setMaxLines(100);
        }
        contentView.setText(info);
    }

    private OnExpandChangeListener expandListener;

    public void setExpandChange(OnExpandChangeListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(boolean newExpanded);
    }
}
