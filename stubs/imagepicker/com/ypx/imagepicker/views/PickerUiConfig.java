// Stand-in for ImagePicker's PickerUiConfig (ypx ImagePicker, not served on Maven Central); its setters keep shrunk names.
package com.ypx.imagepicker.views;

/**
 * Colours and views of the picker. The stand-in's picker is one page (a grid with a title bar), with
 * no preview, crop or folder pages, so the setters for those pages' colours and the folder list's
 * direction and margin take their values without anything to apply them to.
 */
public class PickerUiConfig {
    private int themeColor = 0xFF1AAD19;
    private boolean showStatusBar;
    private int pickerBackgroundColor = 0xFF000000;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    /** Theme colour: the complete button. */
    public void y(int color) {
        themeColor = color;
    }

    public int getThemeColor() {
        return themeColor;
    }

    /** Whether the picker leaves the status bar shown. */
    public void v(boolean show) {
        showStatusBar = show;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    /** Background of the grid. */
    public void x(int color) {
        pickerBackgroundColor = color;
    }

    public int getPickerBackgroundColor() {
        return pickerBackgroundColor;
    }

    /** Preview page background. */
    public void s(int color) {
    }

    /** Single-crop page background. */
    public void w(int color) {
    }

    /** Crop view background. */
    public void u(int color) {
    }

    /** Folder list open direction. */
    public void q(int direction) {
    }

    /** Folder list maximum margin. */
    public void r(int margin) {
    }

    /** Video preview background. */
    public void p(int color) {
    }

    public void t(PickerUiProvider provider) {
        pickerUiProvider = provider;
    }

    public PickerUiProvider getPickerUiProvider() {
        return pickerUiProvider;
    }
}
