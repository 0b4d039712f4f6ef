package app.layout;

public final class DrawableIds {
    private DrawableIds() {}

    public static final int auto_homework_50 = com.jlwx.student.R.drawable.auto_homework_50;
    public static final int auto_homework_60 = com.jlwx.student.R.drawable.auto_homework_60;
    public static final int auto_homework_80 = com.jlwx.student.R.drawable.auto_homework_80;
    public static final int auto_homework_95 = com.jlwx.student.R.drawable.auto_homework_95;
}
