/*
 * Per-page state that GraffitiView.bind reads: image address, image rotation, stroke list, drawing
 * and zoom flags, and background colour. The stroke list is handed out by reference, so strokes
 * drawn in GraffitiPaintView go straight into it and are still there after switching pages.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页画板的数据：底图地址、旋转角度、笔迹
 */
public class GraffitiPage {
    /**
     * Never null: setSource maps null to the empty string, which GraffitiView treats as no image.
     */
    private String source = "";
    private float rotation;
    /**
     * Mutable and shared; getPaths returns this same list, not a copy.
     */
    private final List<Path> paths = new ArrayList<>();
    // 是否处于画笔状态
    private boolean allowDraw;
    // 非画笔状态下可双指缩放
    private boolean canZoom;
    /**
     * Transparent by default, so the view has no visible background fill unless one is set.
     */
    private int backgroundColor = Color.TRANSPARENT;

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public String getImage() {
        return source;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public List<Path> getPaths() {
        return paths;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isCanZoom() {
        return canZoom;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
