/*
 * Score-entry keypad: a display line sits above four rows of keys built from KEYS, and every tap
 * goes through onKey. Digit keys build a decimal string with at most one decimal place in input;
 * 确定 submits that value and 满分 submits the question's total score from the entity. submit drops
 * any score above the total and any tap made before setEntity; otherwise it clears the input and
 * passes the value to KeyBoardListener. setEntity is expected for each question and also resets
 * the input and redraws the display.
 */
package com.brasavia.lib_mutral_correct.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectEntity;

/**
 * 打分键盘：输入分数确定，或满分一键打分；超过本题满分的分数不交给页面
 */
public class CorrectKeyBoardView extends LinearLayout {

    public interface KeyBoardListener {
        void onScoreInput(float score);
    }

    /**
     * Key labels row by row; onKey switches on these exact strings, so changing a label changes
     * its behaviour. The last row has two keys, so each takes half the width.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3", "满分"},
            {"4", "5", "6", "删除"},
            {"7", "8", "9", "."},
            {"0", "确定"},
    };

    private final TextView inputView;
    /**
     * Typed score text; only onKey, setEntity and submit change it.
     */
    private final StringBuilder input = new StringBuilder();
    private KeyBoardListener listener;
    private HomeWorkCorrectEntity entity;

    public CorrectKeyBoardView(Context context) {
        this(context, null);
    }

    public CorrectKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        inputView = new TextView(context);
        inputView.setGravity(Gravity.CENTER);
        inputView.setTextColor(Color.parseColor("#333333"));
        int pad = dp(8);
        inputView.setPadding(pad, pad, pad, pad);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.parseColor("#333333"));
                keyView.setPadding(pad, pad, pad, pad);
                // Each listener captures its own label, which onKey dispatches on.
                keyView.setOnClickListener(v -> onKey(key));
                rowLayout.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showInput();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setOnKeyBroadClick(KeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * 切到新的一页，输入清空
     */
    public void setEntity(HomeWorkCorrectEntity entity) {
        this.entity = entity;
        input.setLength(0);
        showInput();
    }

    /**
     * Full marks parsed from the question's string, or 0 with no entity or empty text; a
     * non-numeric string makes Float.parseFloat throw NumberFormatException.
     */
    private float totalScore() {
        if (entity == null || TextUtils.isEmpty(entity.question.getTotalScore())) {
            return 0f;
        }
        return Float.parseFloat(entity.question.getTotalScore());
    }

    private void onKey(String key) {
        switch (key) {
            // Full marks bypasses the typed input; with no entity the total is 0, but submit
            // returns early anyway.
            case "满分":
                submit(totalScore());
                return;
            case "删除":
                if (input.length() > 0) {
                    input.setLength(input.length() - 1);
                }
                break;
            case "确定":
                // Empty input is ignored; a trailing dot such as "3." still parses, as 3.0.
                if (input.length() == 0 || ".".contentEquals(input)) {
                    return;
                }
                submit(Float.parseFloat(input.toString()));
                return;
            case ".":
                if (input.indexOf(".") < 0) {
                    // A dot on empty input becomes "0.", and a second dot is ignored.
                    input.append(input.length() == 0 ? "0." : ".");
                }
                break;
            default:
                // 最多一位小数
                int dot = input.indexOf(".");
                // Once a digit follows the dot, further digits are refused: for "2.5" dot is 1 and
                // length minus dot is 2, so a following "7" is dropped.
                if (dot >= 0 && input.length() - dot > 1) {
                    return;
                }
                // A lone leading zero is replaced, so "0" then "5" gives "5" rather than "05", and
                // "0" then "0" stays "0".
                if ("0".contentEquals(input)) {
                    input.setLength(0);
                }
                input.append(key);
                break;
        }
        showInput();
    }

    private void submit(float score) {
        if (entity == null) {
            return;
        }
        // Scores above full marks are dropped without feedback and the input is kept; with total
        // 10, typing 12 and pressing 确定 does nothing.
        if (score > totalScore()) {
            return;
        }
        // The input is cleared and redrawn before the callback runs.
        input.setLength(0);
        showInput();
        if (listener != null) {
            listener.onScoreInput(score);
        }
    }

    private void showInput() {
        // For example, input "8.5" with total "10" shows 得分：8.5（满分10分）.
        String total = entity == null ? "" : entity.question.getTotalScore();
        inputView.setText(String.format("得分：%s（满分%s分）", input, total == null ? "" : total));
    }
}
