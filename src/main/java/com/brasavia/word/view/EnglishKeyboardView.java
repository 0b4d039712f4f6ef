/*
 * Shows a three-row QWERTY letter keyboard with shift, delete, toggle, dash, space and done keys,
 * and reports each press to a single KeyListener as a KeyItem. The letter rows are RecyclerViews
 * with 10, 9 and 7 spans, fed by KeyAdapter from key lists that initKeys builds once. The function
 * keys are plain views wired to onClick. keyState holds a capital bit: shift flips it, and
 * setKeyState rewrites the shared label lists in place, rebinds the adapters and swaps the shift
 * icon. onSizeChanged derives keyWidth, which setKeyState uses to indent the middle row, so the
 * first setKeyState is posted after construction.
 */
package com.brasavia.word.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.word.DimenIds;
import com.brasavia.word.Drawable2;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.drabelia.mkbase.ext.ResourceExtKt;

import java.util.ArrayList;
import java.util.List;

public class EnglishKeyboardView extends ConstraintLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Bit flag in keyState; when it is set, letter labels are upper case and the shift key shows
     * the selected icon. Only this bit is ever toggled, so any other bits pass through unchanged.
     */
    public static final int KEY_STATE_CAPITAL = 0x01;

    private GridLayoutManager levelOneLayout;
    private GridLayoutManager levelTwoLayout;
    private GridLayoutManager levelThreeLayout;
    private RecyclerView levelOneList;
    private RecyclerView levelTwoList;
    private RecyclerView levelThreeList;
    private KeyAdapter levelOneAdapter;
    private KeyAdapter levelTwoAdapter;
    private KeyAdapter levelThreeAdapter;
    private List<KeyItem> levelOneKeys;
    private List<KeyItem> levelTwoKeys;
    private List<KeyItem> levelThreeKeys;
    private SuperTextView shiftKey;

    private TextView toggleKey;
    private TextView dashKey;
    private TextView doneKey;

    private KeyListener keyListener;

    /**
     * Width in pixels of one key in the ten-key top row, computed in onSizeChanged. It stays 0
     * until the first size change, and while it is 0 the middle row gets no padding.
     */
    private int keyWidth;
    /**
     * Pixel gap between keys, read from the dp_5 dimension in initKeys; it must be set before
     * onSizeChanged reads it.
     */
    private int keySpacing;


    private int keyState = 0;


    /**
     * Receives every key press. Letter keys arrive with code 0 and their current label, delete as
     * code -1 and done as -2 (both with an empty label), and toggle, dash and space with code 0
     * and the character they insert.
     */
    public interface KeyListener {
        void onKey(KeyItem keyItem);
    }

    public EnglishKeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public EnglishKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setSwitchView(View switchView) {

    }

    /**
     * Adds a full-width, 1 px high grey view as the last child, after the inflated keyboard.
     */
    private void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DADADA"));

        LayoutParams viewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        this.addView(divider, viewParams);
    }


    private void initView(final Context context) {
        // initKeys runs first so that keySpacing and the key lists exist before any size change or
        // the posted setKeyState reads them.
        initKeys();
        initViews(context);
        addDivider(context);

        // Post a runnable, so it won't run before this view has width and height
        post(this::applyInitialState);
    }

    private void initKeys() {
        keySpacing = ResourceExtKt.getDimenPixelSize(DimenIds.dp_5);

        levelOneKeys = new ArrayList<>(10);
        levelTwoKeys = new ArrayList<>(9);
        levelThreeKeys = new ArrayList<>(7);
        // Splits the QWERTY string by index: 0–9 go to row one, 10–18 to row two and 19–25 to row
        // three. The one-argument constructor leaves each code at 0.
        for (int i = 0; i < 26; i++) {
            if (i < 10) {
                levelOneKeys.add(new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + ""));
            } else if (i >= 10 && i < 19) {
                levelTwoKeys.add(new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + ""));
            } else {
                levelThreeKeys.add(new KeyItem("qwertyuiopasdfghjklzxcvbnm".charAt(i) + ""));
            }
        }
    }

    private void initViews(Context context) {
        // Inflates into this view, so the find calls below look up children of the keyboard
        // itself.
        inflate(context, Layout.item_english_keyboard_view, this);
        levelOneList = findViewById(ViewIds.rv_level_1);
        levelTwoList = findViewById(ViewIds.rv_level_2);
        levelThreeList = findViewById(ViewIds.rv_level_3);


        levelOneAdapter = new KeyAdapter();
        levelTwoAdapter = new KeyAdapter();
        levelThreeAdapter = new KeyAdapter();
        // All three adapters report to onItemClick, which reads the tapped KeyItem from whichever
        // adapter fired.
        levelOneAdapter.setOnItemClickListener(this);
        levelTwoAdapter.setOnItemClickListener(this);
        levelThreeAdapter.setOnItemClickListener(this);

        levelOneList.setAdapter(levelOneAdapter);
        levelTwoList.setAdapter(levelTwoAdapter);
        levelThreeList.setAdapter(levelThreeAdapter);

        // Span counts equal the row sizes, so each row fits on one grid line; setKeyState sets
        // them again on every call.
        levelOneLayout = new GridLayoutManager(getContext(), 10);
        levelTwoLayout = new GridLayoutManager(getContext(), 9);
        levelThreeLayout = new GridLayoutManager(getContext(), 7);

        levelOneList.setLayoutManager(levelOneLayout);
        levelTwoList.setLayoutManager(levelTwoLayout);
        levelThreeList.setLayoutManager(levelThreeLayout);

        shiftKey = findViewById(ViewIds.key_shift);
        shiftKey.setOnClickListener(this);
        findViewById(ViewIds.key_delete).setOnClickListener(this);
        toggleKey = findViewById(ViewIds.key_toggle);
        toggleKey.setOnClickListener(this);
        dashKey = findViewById(ViewIds.key_dash);
        dashKey.setOnClickListener(this);
        findViewById(ViewIds.key_space).setOnClickListener(this);
        doneKey = findViewById(ViewIds.key_done);
        doneKey.setOnClickListener(this);
    }

    private void applyInitialState() {
        setKeyState(0);
    }

    /**
     * Clears each row's decorations and then adds a fresh GridSpaceDecoration built from the dp_3
     * pixel size and 0, so repeated setKeyState calls rebuild the spacing rather than only adding
     * to it.
     */
    private void resetItemDecorations() {
        for (int i = 0; i < levelOneList.getItemDecorationCount(); i++) {
            levelOneList.removeItemDecorationAt(i);
        }
        for (int i = 0; i < levelTwoList.getItemDecorationCount(); i++) {
            levelTwoList.removeItemDecorationAt(i);
        }
        for (int i = 0; i < levelThreeList.getItemDecorationCount(); i++) {
            levelThreeList.removeItemDecorationAt(i);
        }

        int space = ResourceExtKt.getDimenPixelSize(DimenIds.dp_3);
        levelOneList.addItemDecoration(
                new GridSpaceDecoration(space, 0)
        );
        levelTwoList.addItemDecoration(
                new GridSpaceDecoration(space, 0)
        );
        levelThreeList.addItemDecoration(
                new GridSpaceDecoration(space, 0)
        );
    }

    /**
     * Clears only the capital bit and re-renders, and does nothing when the bit is already clear,
     * so it can be called freely without rebinding the rows when shift is off.
     */
    public void releaseShift() {
        if ((keyState & KEY_STATE_CAPITAL) != 0) {
            keyState &= ~KEY_STATE_CAPITAL;
            setKeyState(keyState);
        }
    }

    @Override
    public void onClick(View v) {
        // Shift toggles only the capital bit, keeping any other bits, then re-renders through
        // setKeyState.
        if (v.getId() == ViewIds.key_shift) {
            if ((keyState & KEY_STATE_CAPITAL) != 0) {
                keyState &= ~KEY_STATE_CAPITAL;
                setKeyState(keyState);
            } else {
                keyState |= KEY_STATE_CAPITAL;
                setKeyState(keyState);
            }
        } else if (v.getId() == ViewIds.key_toggle) {
            // Function keys build a fresh KeyItem per press; the codes 0, -1 and -2 are what tell
            // the listener text, delete and done apart.
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(0, "\'"));
            }
        } else if (v.getId() == ViewIds.key_delete) {
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(-1, ""));
            }
        } else if (v.getId() == ViewIds.key_dash) {
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(0, "."));
            }
        } else if (v.getId() == ViewIds.key_space) {
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(0, " "));
            }
        } else if (v.getId() == ViewIds.key_done) {
            if (keyListener != null) {
                keyListener.onKey(new KeyItem(-2, ""));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends a copy instead of the row's own KeyItem, because setKeyState rewrites those shared
        // labels in place; the copy keeps the case shown at the moment of the tap.
        KeyItem key = (KeyItem) adapter.getItem(position);
        if (keyListener != null) {
            keyListener.onKey(new KeyItem(key.code, key.label));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Ten keys and nine gaps share the inner width: with w = 1080, no padding and a 15 px gap,
        // keyWidth = (1080 - 135) / 10 = 94 after integer division.
        keyWidth = (w - getPaddingStart() - getPaddingEnd() - keySpacing * 9) / 10;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Applies a whole key state: stores it, resets span counts and decorations, indents the middle
     * row, recases every label and rebinds all three adapters. onClick and releaseShift derive
     * their next state from the stored value.
     */
    public void setKeyState(int keyState) {
        this.keyState = keyState;
        boolean isCapital = (keyState & KEY_STATE_CAPITAL) != 0;


        shiftKey.setVisibility(View.VISIBLE);

        dashKey.setVisibility(View.VISIBLE);

        levelOneLayout.setSpanCount(10);
        levelTwoLayout.setSpanCount(9);
        levelThreeLayout.setSpanCount(7);

        resetItemDecorations();

        // Half a key of padding on each side centres the nine-key row under the ten-key row; with
        // keyWidth 94 that is 47 px per side.
        levelTwoList.setPadding(keyWidth / 2, 0, keyWidth / 2, 0);

        for (KeyItem key : levelOneKeys) {
            // Labels are changed in place, so recasing works in both directions any number of
            // times; setNewData then hands the same list back so the adapter redraws it.
            key.label = isCapital ? key.label.toUpperCase() : key.label.toLowerCase();
        }
        levelOneAdapter.setNewData(levelOneKeys);
        for (KeyItem key : levelTwoKeys) {
            key.label = isCapital ? key.label.toUpperCase() : key.label.toLowerCase();
        }
        levelTwoAdapter.setNewData(levelTwoKeys);
        for (KeyItem key : levelThreeKeys) {
            key.label = isCapital ? key.label.toUpperCase() : key.label.toLowerCase();
        }
        levelThreeAdapter.setNewData(levelThreeKeys);

        shiftKey.setDrawable(getContext().getResources()
                .getDrawable(isCapital ? Drawable2.icon_capital_selected : Drawable2.icon_capital));
    }


    /**
     * A key or a key press: code is 0 for text, -1 for delete and -2 for done, and label is the
     * text shown or inserted.
     */
    public static class KeyItem {
        public int code = 0;
        public String label;

        public KeyItem(String label) {
            this.label = label;
        }

        public KeyItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    public static class KeyAdapter extends BaseQuickAdapter<KeyItem, BaseViewHolder> {

        public KeyAdapter() {
            super(Layout.item_custom_keyboard_key);
        }


        @Override
        protected void convert(BaseViewHolder helper, KeyItem item) {
            helper.setText(ViewIds.tv_key, item.label);
        }
    }
}
