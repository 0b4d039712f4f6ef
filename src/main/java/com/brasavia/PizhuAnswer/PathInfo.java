/*
 * Records strokes as plain point lists that can be serialized and saved, and rebuilds drawable
 * PaintPath objects from them. Each gesture calls lineStart, then lineMove any number of times,
 * then lineEnd, in that order. transfer turns every stored stroke back into a Path and a matching
 * Paint.
 */
package com.brasavia.PizhuAnswer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//基本路径数据类型
public class PathInfo implements Serializable {
    private static final long serialVersionUID = -5568568529548959041L;

    /**
     * One recorded stroke: its pen mode and its points in touch order.
     */
    static class SerPath implements Serializable {
        private static final long serialVersionUID = -900016536427010833L;
        private PaintPath.PenMode penMode = PaintPath.PenMode.PEN;
        private List<SerPoint> mPoints = new ArrayList<>();

    }

    class SerPoint implements Serializable {
        private static final long serialVersionUID = -2262755099592284491L;
        private float x;
        private float y;

        public SerPoint(float x1, float y1) {
            x = x1;
            y = y1;
        }
    }

    public List<SerPath> mSerPaths = new ArrayList<>();

    /**
     * The stroke being recorded; lineMove and lineEnd need a prior lineStart. It is kept after
     * lineEnd and is serialized with the rest.
     */
    public SerPath mCurPath;

    /**
     * Returns a new list in the same order as mSerPaths, so index i of the result matches stroke
     * i.
     */
    public List<PaintPath> transfer() {
        List<PaintPath> plist = new ArrayList<>();
        for (SerPath p : mSerPaths) {
            Paint paint = createPaint(p);
            Path path = createPath(p);
            plist.add(new PaintPath(path, paint, p.penMode));
        }
        return plist;
    }

    private Paint createPaint(SerPath p) {
        // Only PEN and ERASER get a paint; any other mode returns null.
        Paint paint = null;
        if (p.penMode == PaintPath.PenMode.PEN) {
            paint = new Paint();
            paint.setAntiAlias(true);         //抗锯齿
            paint.setDither(true); // 使用防抖动  默认值为false
            paint.setColor(Color.BLACK);      //画笔黑色
            paint.setStrokeWidth(3F);            //画笔宽度
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND); // 画笔笔刷类型 设为圆形
            paint.setStrokeJoin(Paint.Join.ROUND); // 线段连接处   设为圆弧型
        } else if (p.penMode == PaintPath.PenMode.ERASER) {
            paint = new Paint();
            paint.setAntiAlias(true);  //去除锯齿
            paint.setColor(0x00000000);  //设置透明
            paint.setDither(false); // 不使用防抖动
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(50);   //设置笔触宽度
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//图像合成模式
        }
        return paint;
    }

    private Path createPath(SerPath p) {
        Path path = new Path();
        int size = p.mPoints.size();
        // Strokes with fewer than 3 points come back as an empty path, so a tap or a two-point
        // stroke draws nothing after reloading.
        if (size < 3) {
            return path;
        }
        SerPoint serPoint = p.mPoints.get(0);
        path.moveTo(serPoint.x, serPoint.y);
        float x = serPoint.x;
        float y = serPoint.y;
        // Repeats the live smoothing: each curve uses the previous point as control and ends at
        // the midpoint. Points (0,0), (10,10), (20,0) give moveTo(0,0), quadTo(0,0,5,5), then
        // lineTo(20,0).
        for (int i = 1; i < size - 1; i++) {
            serPoint = p.mPoints.get(i);
            float cx = (serPoint.x + x) / 2;
            float cy = (serPoint.y + y) / 2;
            path.quadTo(x, y, cx, cy);
            x = serPoint.x;
            y = serPoint.y;
        }
        serPoint = p.mPoints.get(size - 1);
        path.lineTo(serPoint.x, serPoint.y);
        return path;
    }

    public void lineStart(float x, float y, PaintPath.PenMode penMode) {
        mCurPath = new SerPath();
        mCurPath.penMode = penMode;
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    public void lineMove(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    public void lineEnd(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
        // Commits the stroke with its final point; at the same moment CropView2 appends the
        // matching PaintPath, keeping both lists aligned.
        mSerPaths.add(mCurPath);
    }
}
