/*
 * Holds one drawable stroke: its Path, the Paint to draw it with and its pen mode; the fields are
 * package-private so CropView2 and PathInfo can set them directly.
 */
package com.brasavia.PizhuAnswer;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintPath {
    Paint paint;
    Path path;
    PenMode penMode;

    public PaintPath() {

    }

    public PaintPath(Path path, Paint paint, PenMode penMode) {
        this.path = path;
        this.paint = paint;
        this.penMode = penMode;
    }

    public enum PenMode {
        NONE,
        PEN,
        ERASER
    }
}
