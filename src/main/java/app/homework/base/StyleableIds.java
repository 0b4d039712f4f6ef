package app.homework.base;

/**
 * Styleable attributes of the homework views; each is the generated R value.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] NoDataTipView = com.jlwx.student.R.styleable.NoDataTipView;
    public static final int NoDataTipView_tipImage = com.jlwx.student.R.styleable.NoDataTipView_tipImage;
    public static final int NoDataTipView_tipString = com.jlwx.student.R.styleable.NoDataTipView_tipString;
}
