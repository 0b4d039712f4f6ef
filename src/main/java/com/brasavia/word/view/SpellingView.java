/*
 * Shows a word or phrase as a 15-column grid of single-character cells and lets the user pick
 * cells to fill in. setWord breaks the text into 15-character lines with wrapText, pads each line
 * with '#', and turns every character into a ChoiceItem; ASCII letters, '.' and the apostrophe are
 * editable and everything else is fixed. Taps move the adapter's selection to an editable cell,
 * setItemText and deleteItemText pass edits to the adapter, and getInputText reads the grid back
 * as a string. showResult switches the background and shows a right or wrong icon.
 */
package com.brasavia.word.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.word.DrawableIds;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.brasavia.word.adapter.ChoiceViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpellingView extends ConstraintLayout {
    private Context context;
    private RecyclerView recyclerView;
    private ChoiceViewAdapter adapter;
    private ImageView chooseIcon;
    private ConstraintLayout backView;
    private GridLayoutManager layoutManager;


    public SpellingView(Context context) {
        this(context,null);
    }

    public SpellingView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public SpellingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(Layout.item_spelling_view,this);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(ViewIds.rv_recyclerViews);
        // The 15 spans match the line length that setWord passes to wrapText, so each wrapped line
        // fills exactly one grid row.
        layoutManager = new GridLayoutManager(context,15,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChoiceViewAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        chooseIcon = findViewById(ViewIds.iv_choose);
        // The result icon stays hidden until showResult, and setWord hides it again.
        chooseIcon.setVisibility(View.GONE);
        backView = findViewById(ViewIds.cl_back);
        backView.setBackgroundResource(DrawableIds.back_green_bg);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClicked(adapter,view,position);
        });
    }
    
    /**
     * Returns false for ASCII letters, '.' and the apostrophe, and true for anything else, such as
     * '#', space or '-'. setWord uses this to mark cells as fixed.
     */
    private Boolean isNonLetter(char character){
        if((character>='a'&&character<='z')||(character>='A'&&character<='Z')){
            return false;
        }else if(character == '.' || character == '\''){
            return false;
        }else {
            return true;
        }
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Fixed cells ignore taps; any other tap moves the selection and redraws the whole grid to
        // show it.
        if (this.adapter.getItem(position).isFixed()) return;
        this.adapter.setSelectedIndex(position);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Splits the padding with the smaller half on the left: padWithHash(5, "cat") gives
     * "##cat###". Zero or negative padding returns the word unchanged.
     */
    public static String padWithHash(int numberOfPadding, String word) {
        if (numberOfPadding > 0) {
            int leftCount = numberOfPadding / 2;
            int rightCount = numberOfPadding - leftCount;
            for (int i = 0; i < leftCount; i++) {
                word = "#" + word;
            }
            for (int j = 0; j < rightCount; j++) {
                word += "#";
            }
        }
        return word;
    }
    /**
     * Returns null when beginIndex is past the end and clamps endIndex to the length, so
     * safeSubstring("abc", 2, 15) gives "c".
     */
    public static String safeSubstring(String str, int beginIndex, int endIndex){
        if(beginIndex > str.length()){
            return null;
        }else if(endIndex > str.length()){
            return str.substring(beginIndex,str.length());
        }else {
            return str.substring(beginIndex, endIndex);
        }
    }
    public void setItemText(int itemId, String text) {
      if(adapter !=null)
          adapter.fillChar(itemId, text);
    }

    /**
     * Returns -1 when there is no adapter.
     */
    public int getFocusPosition() {
        if (adapter != null) {
            return adapter.getSelectedIndex();
        }
        return -1;
    }

    /**
     * Skips '#' padding cells and cells that are marked but not fixed, and appends every other
     * cell's character in grid order.
     */
    public String getInputText() {
        String msg = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!(adapter.getData().get(i).getChar() == '#')
                    && !((adapter.getData().get(i).isMarked() && !adapter.getData().get(i).isFixed()))) {
                msg = msg + adapter.getData().get(i).getChar();
            }
        }
        return msg;
    }

    public void deleteItemText(int position) {
        if (adapter != null) {
            adapter.deleteChar(position);
        }
    }
    /**
     * Greedily packs separator-ended pieces into lines of at most count characters, each padded
     * with '#' on both sides to exactly count. Text containing '-' is split only on hyphens,
     * otherwise on spaces. With count 15, "good morning everyone" gives "#good morning #" and
     * "###everyone####".
     */
    public List<String> wrapText(String text, int count) {
        List<String> sliceWordList = new ArrayList();
        char[] charList = text.toCharArray();
        List<Integer> seprateCharCount = new ArrayList();
        if(text.contains("-")){
            for (int i = 0; i < charList.length; i++) {
                if (charList[i] == '-') {
                    seprateCharCount.add(i);
                }
            }
            String[] strArray = text.split("-");
            // split drops the separators, so each one is added back to the end of the piece before
            // it; the last piece gets none.
            for (int i = 0; i < seprateCharCount.size(); i++) {
                strArray[i] += charList[seprateCharCount.get(i)];
            }

            List<String> strList = new ArrayList<String>();
            for (String data : strArray) {
                strList.add(data);
            }
            int currentLen = 0;
            String currentText = "";
            for (String word : strList) {
                if (word.length() + currentLen <= count) {
                    currentLen += word.length();
                    currentText += word;
                } else {
                    // A piece longer than count fits no line, so the word layout is dropped and
                    // the whole text is cut into count-sized chunks. For length 20 and count 15:
                    // needLine 1, needSpace 5, emptyCount 10, needLine becomes 2, so the first 15
                    // characters come out, then the last 5 padded 5 on each side. Since pieces
                    // keep their separator, a 15-letter word followed by a space also lands here.
                    if (word.length() > count) {
                        sliceWordList.clear();
                        int needLine = text.length() / count;
                        int needSpace = text.length() - count * needLine;
                        int emptyCount = (count - needSpace) % count;
                        if ((text.length() % count) != 0) {
                            needLine++;
                        }
                        for (int i = 0; i < needLine; i++) {
                            if (i == needLine - 1) {
                                sliceWordList.add(padWithHash(emptyCount, safeSubstring(text, i * count,count*(i+1))));
                            } else {
                                sliceWordList.add(safeSubstring(text, i * count,count*(i+1)));
                            }

                        }
                        return sliceWordList;
                    } else {
                        // The piece does not fit, so the current line is closed and centred with
                        // count - currentLen hashes, and the piece starts the next line.
                        sliceWordList.add(padWithHash(count - currentLen, currentText));
                        currentLen = word.length();
                        currentText = word;
                    }
                }
            }
            // Closes the last open line the same way.
            sliceWordList.add(padWithHash(count - currentLen, currentText));

        } else {
            for (int i = 0; i < charList.length; i++) {
                if (charList[i] == ' ') {
                    seprateCharCount.add(i);
                }
            }
            String[] strArray = text.split(" ");
            for (int i = 0; i < seprateCharCount.size(); i++) {
                strArray[i] += charList[seprateCharCount.get(i)];
            }

            List<String> strList = new ArrayList<String>();
            for (String data : strArray) {
                strList.add(data);
            }
            int currentLen = 0;
            String currentText = "";
            for (String word : strList) {
                if (word.length() + currentLen <= count) {
                    currentLen += word.length();
                    currentText += word;
                } else {
                    // Same layout as the hyphen branch, with spaces as the separators.
                    if (word.length() > count) {
                        sliceWordList.clear();
                        int needLine = text.length() / count;
                        int needSpace = text.length() - count * needLine;
                        int emptyCount = (count - needSpace) % count;
                        if ((text.length() % count) != 0) {
                            needLine++;
                        }
                        for (int i = 0; i < needLine; i++) {
                            if (i == needLine - 1) {
                                sliceWordList.add(padWithHash(emptyCount, safeSubstring(text, i * count,count*(i+1))));
                            } else {
                                sliceWordList.add(safeSubstring(text, i * count,count*(i+1)));
                            }

                        }
                        return sliceWordList;
                    } else {
                        sliceWordList.add(padWithHash(count - currentLen, currentText));
                        currentLen = word.length();
                        currentText = word;
                    }
                }
            }
            sliceWordList.add(padWithHash(count - currentLen, currentText));


        }
        return sliceWordList;
    }
    //设置单词
    public void setWord(String text) {
        String wrappedText = "";
        // The padded lines are joined, so cell i sits at row i / 15, column i % 15 of the 15-span
        // grid.
        for (String line : wrapText(text,15)) {
            wrappedText = wrappedText + line;
        }
        char[] charList = wrappedText.toCharArray();
        List<ChoiceViewAdapter.ChoiceItem> itemList = new ArrayList<>();

        for (int i = 0 ; i < charList.length; i++) {
            ChoiceViewAdapter.ChoiceItem item = new ChoiceViewAdapter.ChoiceItem();
            item.setFixed(isNonLetter(charList[i]));
            // Every cell starts marked; getInputText skips marked cells unless they are fixed.
            item.setMarked(true);
            item.setChar(charList[i]);
            item.resetState(false);
            itemList.add(item);
        }
        adapter.setNewData(itemList);
        // Start, end and the selection are all set from the adapter's first or last free cell, so
        // input begins at the first non-fixed cell.
        adapter.setStartIndex(adapter.findFirstFree());
        adapter.setEndIndex(adapter.findLastFree());
        chooseIcon.setVisibility(View.GONE);
        backView.setBackgroundResource(DrawableIds.background_green_bg);
        adapter.setSelectedIndex(adapter.findFirstFree());
    }

    /**
     * Shows the result icon, with a green background and the right icon or a red background and
     * the mistake icon. setWord hides the icon and resets the background.
     */
    public void showResult(boolean isRight){
        chooseIcon.setVisibility(View.VISIBLE);
        if(isRight){
            backView.setBackgroundResource(DrawableIds.green_bg);
            chooseIcon.setImageResource(DrawableIds.icon_right_pre);
        }else{
            backView.setBackgroundResource(DrawableIds.red_bg);
            chooseIcon.setImageResource(DrawableIds.icon_mistake_pre);
        }
    }
}
