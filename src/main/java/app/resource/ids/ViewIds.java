package app.resource.ids;

public final class ViewIds {
    private ViewIds() {}
    public static final int cpv_stop = com.jlwx.student.R.id.cpv_stop;
    public static final int img_audio_start = com.jlwx.student.R.id.img_audio_start;
}
