package com.brasavia.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.R;

import java.util.Locale;

/**
 * 填空键盘: an on-screen keyboard for one blank of a question page. show() opens it for a blank with
 * that blank's text in the input box; every change of the text reaches the listener as code -3
 * with the whole text, and the done key as code -2. It starts hidden.
 */
public class CustomKeyboardView extends FrameLayout implements View.OnClickListener {

    /**
     * The text of the blank changed; KeyboardEvent.text is the whole new text.
     */
    private static final int CODE_INPUT = -3;
    /**
     * The done key: go on to the next blank (the listener hides the keyboard after the last one).
     */
    private static final int CODE_DONE = -2;

    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] SYMBOL_ROWS = {"1234567890", "@#$%&*()+", ",.?!:;/"};

    private final EditText input;
    private final View shiftKey;
    private final TextView toggleKey;
    private final RecyclerView levelTwoList;
    private final KeyAdapter[] rowAdapters = new KeyAdapter[3];

    private boolean capital;
    private boolean symbols;
    /**
     * True while show() puts the blank's text in, so that no input event is sent for it.
     */
    private boolean settingText;

    @Nullable
    private KeyPosition keyPosition;
    @Nullable
    private KeyboardListener listener;
    @Nullable
    private View switchView;

    public CustomKeyboardView(Context context) {
        this(context, null);
    }

    public CustomKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_custom_keyboard_view, this, true);
        input = findViewById(R.id.tv_input);
        // Keys come only from this keyboard, never from the system's.
        input.setShowSoftInputOnFocus(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    send(CODE_INPUT);
                }
            }
        });

        int[] rowIds = {R.id.rv_level_1, R.id.rv_level_2, R.id.rv_level_3};
        for (int i = 0; i < rowIds.length; i++) {
            RecyclerView row = findViewById(rowIds[i]);
            rowAdapters[i] = new KeyAdapter();
            row.setLayoutManager(new GridLayoutManager(context, LETTER_ROWS[i].length()));
            row.setAdapter(rowAdapters[i]);
        }
        levelTwoList = findViewById(R.id.rv_level_2);

        shiftKey = findViewById(R.id.key_shift);
        toggleKey = findViewById(R.id.key_toggle);
        int[] keyIds = {R.id.key_shift, R.id.key_delete, R.id.key_toggle, R.id.key_apostrophe,
                R.id.key_dash, R.id.key_space, R.id.key_done, R.id.stv_hide_board};
        for (int id : keyIds) {
            findViewById(id).setOnClickListener(this);
        }
        updateKeys();
        setVisibility(GONE);
    }

    /**
     * The view hidden while the keyboard shows (for example the page's previous/next bar), and
     * shown again when it hides.
     */
    public void setSwitchView(View switchView) {
        this.switchView = switchView;
    }

    /**
     * Opens the keyboard for the blank at keyPosition; key events go to listener until the next
     * show().
     */
    public void show(KeyPosition keyPosition, KeyboardListener listener) {
        this.keyPosition = keyPosition;
        this.listener = listener;
        settingText = true;
        input.setText(keyPosition.text == null ? "" : keyPosition.text);
        settingText = false;
        input.setHint(keyPosition.prefix);
        input.setSelection(input.length());
        input.requestFocus();
        setVisibility(VISIBLE);
        if (switchView != null) {
            switchView.setVisibility(GONE);
        }
    }

    public void showKeyboard(KeyPosition keyPosition, KeyboardListener listener) {
        show(keyPosition, listener);
    }

    public void hide() {
        setVisibility(GONE);
        if (switchView != null) {
            switchView.setVisibility(VISIBLE);
        }
    }

    public void hideKeyboard() {
        hide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.key_shift) {
            capital = !capital;
            updateKeys();
        } else if (id == R.id.key_toggle) {
            symbols = !symbols;
            updateKeys();
        } else if (id == R.id.key_delete) {
            delete();
        } else if (id == R.id.key_apostrophe) {
            type("'");
        } else if (id == R.id.key_dash) {
            type("-");
        } else if (id == R.id.key_space) {
            type(" ");
        } else if (id == R.id.key_done) {
            send(CODE_DONE);
        } else if (id == R.id.stv_hide_board) {
            hide();
        }
    }

    /**
     * Replaces the selection (or inserts at the cursor) with text.
     */
    private void type(String text) {
        Editable editable = input.getText();
        int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
        int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    /**
     * Deletes the selection, or the character before the cursor.
     */
    private void delete() {
        Editable editable = input.getText();
        int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
        int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
        if (start != end) {
            editable.delete(start, end);
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    private void send(int code) {
        if (listener == null || keyPosition == null) {
            return;
        }
        KeyboardEvent event = new KeyboardEvent(code, keyPosition, input.getText().toString());
        // A listener implements the one of these that its code names; the others do nothing.
        listener.onKeyEvent(event);
        listener.onKeyboardEvent(event);
        listener.onKeyboardInput(event);
    }

    private void updateKeys() {
        String[] rows = symbols ? SYMBOL_ROWS : LETTER_ROWS;
        for (int i = 0; i < rows.length; i++) {
            String keys = capital && !symbols ? rows[i].toUpperCase(Locale.ROOT) : rows[i];
            rowAdapters[i].setKeys(keys);
        }
        shiftKey.setSelected(capital);
        shiftKey.setAlpha(capital ? 1f : 0.6f);
        toggleKey.setText(symbols ? "ABC" : "123");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half a key on each side staggers the nine-key row under the ten-key row.
        levelTwoList.setPadding(w / 20, 0, w / 20, 0);
    }

    private final class KeyAdapter extends RecyclerView.Adapter<KeyHolder> {
        private String keys = "";

        void setKeys(String keys) {
            this.keys = keys;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_keyboard_key, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
            String key = String.valueOf(keys.charAt(position));
            holder.keyText.setText(key);
            holder.itemView.setOnClickListener(v -> type(key));
        }

        @Override
        public int getItemCount() {
            return keys.length();
        }
    }

    private static final class KeyHolder extends RecyclerView.ViewHolder {
        final TextView keyText;

        KeyHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.tv_key);
        }
    }

    /**
     * The blank being typed into. Callers read its parts under several names, so each part is
     * kept under all of them.
     */
    public static class KeyPosition {
        /**
         * The page (question) holding the blank.
         */
        public final int position;
        public final int pageIndex;
        public final int pagePosition;
        public final int quesIndex;
        /**
         * The blank's index on the page, from 0.
         */
        public final int index;
        public final int blankIndex;
        /**
         * How many blanks the page has.
         */
        public final int count;
        public final int blankCount;
        public final int subIndex;
        /**
         * The blank's text when the keyboard opens.
         */
        public final String text;
        /**
         * The blank's fixed prefix, handed back unchanged with its answer.
         */
        public final String prefix;
        public final String defaultPrefix;

        public KeyPosition(int position, int index, int count, String text, String prefix) {
            this.position = position;
            this.pageIndex = position;
            this.pagePosition = position;
            this.quesIndex = position;
            this.index = index;
            this.blankIndex = index;
            this.count = count;
            this.blankCount = count;
            this.subIndex = count;
            this.text = text;
            this.prefix = prefix;
            this.defaultPrefix = prefix;
        }
    }

    /**
     * One key event for a blank: code -3 (text changed) or -2 (done), the blank, and the blank's
     * whole text.
     */
    public static class KeyboardEvent {
        public final int code;
        public final int keyCode;
        public final int type;
        public final KeyPosition keyPosition;
        public final KeyPosition position;
        public final String text;
        public final String value;

        public KeyboardEvent(int code, KeyPosition keyPosition, String text) {
            this.code = code;
            this.keyCode = code;
            this.type = code;
            this.keyPosition = keyPosition;
            this.position = keyPosition;
            this.text = text;
            this.value = text;
        }
    }

    /**
     * Receives the keyboard's events. The pages name the callback differently, so each one
     * overrides the method it names and the keyboard calls all three.
     */
    public interface KeyboardListener {
        default void onKeyEvent(KeyboardEvent event) {
        }

        default void onKeyboardEvent(KeyboardEvent event) {
        }

        default void onKeyboardInput(KeyboardEvent event) {
        }
    }
}
