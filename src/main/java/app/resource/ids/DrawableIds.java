package app.resource.ids;

public final class DrawableIds {
    private DrawableIds() {}
    public static final int interactive_audio_level_blue_bg = com.jlwx.student.R.drawable.interactive_audio_level_blue_bg;
    public static final int interactive_audio_level_gray_bg = com.jlwx.student.R.drawable.interactive_audio_level_gray_bg;
    public static final int interactive_audio_level_green_bg = com.jlwx.student.R.drawable.interactive_audio_level_green_bg;
}
