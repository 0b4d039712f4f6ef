/*
 * A drawing surface that lets the user write or erase freehand strokes over its area and, while
 * cropping is on, move a rectangular crop frame or resize it by its corners. Touch events drive
 * both modes. When drawing, each gesture builds a Path wrapped in a PaintPath, records the same
 * points into a PathInfo, and renders the stroke into an ALPHA_8 cache bitmap that onDraw copies
 * to the screen. In crop mode the same events move the four cornerPoints instead. onLayout must
 * run before touches or drawing, because it sets viewWidth, viewHeight and cornerPoints. Strokes
 * are stored under the current user's id joined to the question id: setQuestionId loads them, and
 * PathInfoStore writes them back after clearPaths, undo and savePaths.
 */
package com.brasavia.PizhuAnswer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.drabelia.mkbase.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class CropView2 extends View {
    private final static int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    /**
     * Dims the four regions outside the crop frame in onDraw.
     */
    private final static int MASK_COLOR = Color.parseColor("#80000000");
    /**
     * Colour of the corner handle lines drawn in crop mode.
     */
    private final static int BORDER_COLOR = Color.parseColor("#FF287FDF");

    /**
     * Crop frame corners as {x, y} pairs in view pixels, indexed 0 top-left, 1 top-right, 2
     * bottom-left, 3 bottom-right. The array is created in onLayout, so it is null before the
     * first layout. Neighbouring corners share a coordinate (0 and 1 share y, 0 and 2 share x),
     * and moveCorners updates neighbours together to keep the frame rectangular.
     */
    public int[][] cornerPoints;
    private int viewHeight, viewWidth;
    /**
     * Touch position of the previous event, truncated to int; each ACTION_MOVE derives the offsets
     * from it and then overwrites it.
     */
    private int lastX = 0, lastY = 0;
    /**
     * Movement since the previous event; clampOffset or the minimum-size check may zero it before
     * it is applied.
     */
    private int offsetX = 0, offsetY = 0;

    /**
     * Corner grabbed at ACTION_DOWN, or -1 until one is grabbed; it keeps its last value after the
     * gesture, and wholeMove decides whether it is used.
     */
    private int activeCorner = -1;
    private PaintPath.PenMode penMode = PaintPath.PenMode.PEN;

    /**
     * Set by computeDragMode: 0 when the drag pushes the active corner away from the frame, 1
     * otherwise, -1 before any move.
     */
    private int dragMode = -1;
    /**
     * While true, touches move the crop frame instead of drawing, and onDraw adds the mask and the
     * corner handles.
     */
    private boolean cropping = false;
    /**
     * True unless ACTION_DOWN landed within 50 px of a corner; in crop mode it makes a drag
     * translate all four corners together. It is reset to true on ACTION_UP and ACTION_CANCEL.
     */
    private boolean wholeMove = true;
    /**
     * When true, the next onDraw replays every stored PaintPath into the cache once; it is set
     * after detaching and after loading a question's strokes.
     */
    private boolean needsRedraw = true;

    private Path currentPath;

    private Canvas cacheCanvas;
    /**
     * Holds only alpha, so ink is stored as coverage and eraser strokes clear it back to zero. A
     * stroke cannot be taken back out, which is why undo and clearPaths rebuild it by replaying
     * paintPaths.
     */
    private Bitmap cacheBitmap;
    /**
     * Finished strokes in drawing order, kept index-aligned with pathInfo.mSerPaths: ACTION_UP
     * appends to both, and undo and clearPaths remove from both.
     */
    private List<PaintPath> paintPaths = new ArrayList<>();
    /**
     * Stroke under construction, set at ACTION_DOWN in drawing mode and cleared to null at
     * ACTION_UP.
     */
    private PaintPath currentPaintPath;

    private Paint penPaint;
    private Paint eraserPaint;

    private Paint maskPaint;
    private Paint clearStrokePaint;
    private Paint handlePaint;
    private String questionId;
    /**
     * Holds the same strokes as raw point lists; this is what PathInfoStore persists, and
     * setQuestionId replaces it.
     */
    private PathInfo pathInfo = new PathInfo();

    //外部调用者使用的变量

    public int cropWidth;
    /**
     * Frame side lengths minus 12, set by onLayout and updateCropSize; ACTION_MOVE stops a side
     * from shrinking further once its value is 120 or less.
     */
    public int cropHeight;

    /**
     * Focusable in touch mode so the view can take focus; the paints are built once here and
     * shared by every live stroke.
     */
    public CropView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        initPaints();
    }

    /**
     * 根据按下的角点与拖动方向生成拖动模式：0 向外拖动，1 其他方向
     */
    private void computeDragMode() {
        // The outward direction for each corner points away from the frame: up-left for 0,
        // up-right for 1, down-left for 2, down-right for 3. A zero component still counts as
        // outward, so corner 1 dragged by (5, 0) gives mode 0, while (5, 3) gives mode 1.
        switch (activeCorner) {
            case 0:
                if (offsetX <= 0 && offsetY <= 0) {
                    dragMode = 0;
                } else {
                    dragMode = 1;
                }
                break;
            case 1:
                if (offsetX >= 0 && offsetY <= 0) {
                    dragMode = 0;
                } else {
                    dragMode = 1;
                }
                break;
            case 2:
                if (offsetX <= 0 && offsetY >= 0) {
                    dragMode = 0;
                } else {
                    dragMode = 1;
                }
                break;
            case 3:
                if (offsetX >= 0 && offsetY >= 0) {
                    dragMode = 0;
                } else {
                    dragMode = 1;
                }
                break;

        }
    }

    // 偏移会使裁剪框越出视图时，将偏移量置零
    private void clampOffset() {
        // X and Y are tested separately, so a frame touching the left edge can still slide
        // vertically. Example: corner 0 at x 10 with offsetX -10 gives 0 <= 0, so offsetX becomes
        // 0 and offsetY is kept.
        if (this.wholeMove) {
            if (this.cornerPoints[0][0] + this.offsetX <= 0 || this.cornerPoints[1][0] + this.offsetX >= this.viewWidth) {
                this.offsetX = 0;
            }

            if (this.cornerPoints[0][1] + this.offsetY <= 0 || this.cornerPoints[2][1] + this.offsetY >= this.viewHeight) {
                this.offsetY = 0;
            }
        } else {
            // A single corner is tested against the view edges it could cross; any failed test
            // zeroes both components, so that corner does not move on this event.
            switch (this.activeCorner) {
                case 0:
                    if (this.cornerPoints[0][0] + this.offsetX > 0 && this.cornerPoints[0][1] + this.offsetY < this.viewHeight && this.cornerPoints[0][1] + this.offsetY > 0) {
                        break;
                    } else {
                        this.offsetX = 0;
                        this.offsetY = 0;
                    }
                    break;
                case 1:
                    if (this.cornerPoints[1][0] + this.offsetX >= this.viewWidth || this.cornerPoints[1][1] + this.offsetY <= 0) {
                        this.offsetX = 0;
                        this.offsetY = 0;
                    }
                    break;
                case 2:
                    if (this.cornerPoints[2][0] + this.offsetX <= 0 || this.cornerPoints[2][1] + this.offsetY >= this.viewHeight) {
                        this.offsetX = 0;
                        this.offsetY = 0;
                    }
                    break;
                case 3:
                    if (this.cornerPoints[3][0] + this.offsetX >= this.viewWidth || this.cornerPoints[3][1] + this.offsetY >= this.viewHeight) {
                        this.offsetX = 0;
                        this.offsetY = 0;
                    }
            }
        }
    }

    /**
     * 找到距离按下点不超过50的第一个裁剪角点
     *
     * @return 角点下标，没有则返回-1
     */
    private int findCornerIndex(float touchX, float touchY) {
        // Corners are tested in index order and the first one within 50 px wins, not the nearest.
        // For example, a touch at (30, 0) with corner 0 at (0, 0) is 30 px away and returns 0.
        double minDistance = 50;
        int cornerIndex = -1;
        for (int i = 0; i < cornerPoints.length; i++) {
            float cornerX = cornerPoints[i][0];
            float cornerY = cornerPoints[i][1];
            double distance = Math.sqrt((float) Math.pow(touchX - cornerX, 2) + (float) Math.pow(touchY - cornerY, 2));

            if (distance <= minDistance) {
                cornerIndex = i;
                break;
            }
        }

        return cornerIndex;
    }

    /**
     * 此方法仅用于移动四个角点坐标
     *
     * @param cornerIndex 0 左上角     1 右上角     2 左下角    3 右下角
     */
    private void moveCorners(int cornerIndex, int offsetX, int offsetY) {
        //偏移距离达到100个像素时，不再更新角点坐标
        if (Math.abs(offsetX) < 100 && Math.abs(offsetY) < 100) {
            // The two corners that share an edge with the moved one follow it. For corner 0 moved
            // by (5, -4), corner 0 becomes (x+5, y-4), corner 1's y drops by 4 and corner 2's x
            // grows by 5, while corner 3 stays put.
            switch (cornerIndex) {
                case 0:
                    cornerPoints[0][0] += offsetX;
                    cornerPoints[0][1] += offsetY;
                    cornerPoints[1][1] += offsetY;
                    cornerPoints[2][0] += offsetX;
                    break;
                case 1:
                    cornerPoints[1][0] += offsetX;
                    cornerPoints[1][1] += offsetY;
                    cornerPoints[0][1] += offsetY;
                    cornerPoints[3][0] += offsetX;
                    break;
                case 2:
                    cornerPoints[2][0] += offsetX;
                    cornerPoints[2][1] += offsetY;
                    cornerPoints[0][0] += offsetX;
                    cornerPoints[3][1] += offsetY;
                    break;
                case 3:
                    cornerPoints[3][0] += offsetX;
                    cornerPoints[3][1] += offsetY;
                    cornerPoints[1][0] += offsetX;
                    cornerPoints[2][1] += offsetY;
                    break;
            }
        }
    }

    //初始化 笔、橡皮擦、mask画笔
    private void initPaints() {
        // These settings match the PEN branch of PathInfo.createPaint, so strokes rebuilt from
        // saved data look like live ones.
        this.penPaint = new Paint();
        this.penPaint.setAntiAlias(true);         //抗锯齿
        this.penPaint.setDither(true); // 使用防抖动  默认值为false
        this.penPaint.setColor(Color.BLACK);      //画笔黑色
        this.penPaint.setStrokeWidth(3F);            //画笔宽度
        this.penPaint.setStyle(Paint.Style.STROKE);
        this.penPaint.setStrokeCap(Paint.Cap.ROUND); // 画笔笔刷类型 设为圆形
        this.penPaint.setStrokeJoin(Paint.Join.ROUND); // 线段连接处   设为圆弧型

        // The CLEAR mode sets covered pixels to zero alpha, so a 50 px eraser stroke drawn into
        // the alpha-only cache removes earlier ink.
        this.eraserPaint = new Paint();
        this.eraserPaint.setAntiAlias(true);  //去除锯齿
        this.eraserPaint.setColor(0x00000000);  //设置透明
        this.eraserPaint.setDither(false); // 不使用防抖动
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeWidth(50);   //设置笔触宽度
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//图像合成模式

        this.maskPaint = new Paint();
        this.maskPaint.setColor(MASK_COLOR);
        this.maskPaint.setAntiAlias(true);

        // Stroke style with the CLEAR mode and no width set, so it draws the Paint default
        // hairline; onDraw uses it to outline the frame on the view canvas.
        this.clearStrokePaint = new Paint();
        this.clearStrokePaint.setColor(TRANSPARENT_COLOR);
        clearStrokePaint.setAntiAlias(true);
        this.clearStrokePaint.setStyle(Paint.Style.STROKE);
        this.clearStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.handlePaint = new Paint();
        this.handlePaint.setColor(BORDER_COLOR);
        this.handlePaint.setStrokeWidth(6.0F);
        this.handlePaint.setAntiAlias(true);
    }

    /**
     * Left and top come from corner 0, right from corner 1 and bottom from corner 2, then 12 is
     * subtracted as onLayout does. For example, x values 100 and 400 give cropWidth 288.
     */
    private void updateCropSize() {
        float cropLeft = cornerPoints[0][0];
        float cropTop = cornerPoints[0][1];
        float cropRight = cornerPoints[1][0];
        float cropBottom = cornerPoints[2][1];

        //得到裁剪框
        this.cropWidth = ((int) Math.abs(cropLeft - cropRight) - 12);
        this.cropHeight = ((int) Math.abs(cropTop - cropBottom) - 12);
    }

    //清除笔记
    public void clearPaths() {
        // With nothing recorded it returns early, so no save and no redraw happen.
        if (pathInfo.mSerPaths.isEmpty()) return;
        pathInfo.mSerPaths.clear();
        this.paintPaths.clear();
        // The old cache is replaced by a new blank bitmap of the view size.
        this.cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8);
        this.cacheCanvas = new Canvas(cacheBitmap);
        if (this.paintPaths != null && !this.paintPaths.isEmpty()) {
            for (PaintPath paintPath : this.paintPaths) {
                if (paintPath != null) {
                    this.cacheCanvas.drawPath(paintPath.path, paintPath.paint);
                }
            }
        }
        // Saves the now-empty record under "<user id>-<questionId>", the same key setQuestionId
        // loads from.
        PathInfoStore.saveAsync(UserInfoHelper.getUserInfoModel(AppContextHolder.getAppContext()).getData().getId() + "-" + questionId, pathInfo);
        invalidate();
    }

    public void savePaths() {
        // ACTION_UP does not save, so new strokes reach storage only through this call or a later
        // clear or undo.
        PathInfoStore.saveAsync(UserInfoHelper.getUserInfoModel(AppContextHolder.getAppContext()).getData().getId() + "-" + questionId, pathInfo);
    }

    /**
     * Counts undo calls made before the posted reset runs; only the first call in that window does
     * any work.
     */
    int undoPending = 0;//防抖的待撤销数
    //撤销上一步的操作
    public void undo() {
        undoPending++;
        // Later calls in the same message cycle stop here, so two taps delivered before the reset
        // Runnable runs remove a single stroke.
        if (undoPending != 1) return;
        if (!pathInfo.mSerPaths.isEmpty()) {
            // undoPending is 1 at this point, so the last entry is removed from both lists,
            // keeping them aligned.
            pathInfo.mSerPaths.remove(pathInfo.mSerPaths.size() - undoPending);
            this.paintPaths.remove(this.paintPaths.size() - undoPending);
            // The cache is rebuilt from nothing by replaying the remaining strokes in order, so
            // eraser strokes again clear only the ink drawn before them.
            this.cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8);
            this.cacheCanvas = new Canvas(cacheBitmap);
            if (this.paintPaths != null && !this.paintPaths.isEmpty()) {
                for (PaintPath paintPath : this.paintPaths) {
                    if (paintPath != null) {
                        this.cacheCanvas.drawPath(paintPath.path, paintPath.paint);
                    }
                }
            }
            PathInfoStore.saveAsync(UserInfoHelper.getUserInfoModel(AppContextHolder.getAppContext()).getData().getId() + "-" + questionId, pathInfo);
            invalidate();
        }
        //在下一次消息处理时重置待撤销数
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so undo needs a thread that has one,
        // such as the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                undoPending = 0;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();

        // The cache bitmap is released on detach; the needsRedraw flag below makes the next onDraw
        // replay all strokes into whatever cache exists then.
        if (cacheBitmap != null) cacheBitmap.recycle();
        cacheBitmap = null;
        cacheCanvas = null;
        needsRedraw = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cache is recreated here only when the view already has a size; before the first
        // layout, onSizeChanged creates it instead.
        if (this.cacheBitmap == null && this.getWidth() > 0 && this.getHeight() > 0) {
            this.cacheBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ALPHA_8);
            this.cacheCanvas = new Canvas(this.cacheBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //裁剪时沿裁剪框画一圈清除色
        if (this.cropping) {
            canvas.drawRect(this.cornerPoints[0][0], this.cornerPoints[0][1], this.cornerPoints[3][0], this.cornerPoints[3][1], this.clearStrokePaint);
        }

        // The cache is drawn inside an offscreen layer, which restore() then composites back onto
        // the view canvas.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Stored strokes are replayed only once after a load or a reattach; live strokes go into
        // the cache from onTouchEvent, so ordinary frames just copy the bitmap.
        if (!this.paintPaths.isEmpty() && this.needsRedraw) {
            for (PaintPath paintPath : this.paintPaths) {
                if (paintPath != null) {
                    this.cacheCanvas.drawPath(paintPath.path, paintPath.paint);
                }
            }
            needsRedraw = false;
        }

        // An ALPHA_8 bitmap is drawn in the Paint's colour, black by default, so the stored
        // coverage appears as black ink.
        canvas.drawBitmap(this.cacheBitmap, 0, 0, new Paint());
        canvas.restore();

        if (this.cropping) {
            //画四块遮罩区
            //上
            canvas.drawRect(0.0F, 0.0F, (float) this.viewWidth, (float) this.cornerPoints[0][1], this.maskPaint);
            // Together with the top strip, these three complete the mask: left of the frame, full
            // width below it, and right of it. A frame from (100,200) to (400,600) in a 1080x1920
            // view leaves only that rectangle undimmed.
            canvas.drawRect(0.0F, (float) this.cornerPoints[0][1], (float) this.cornerPoints[0][0], (float) this.cornerPoints[2][1], this.maskPaint);
            canvas.drawRect(0.0F, (float) this.cornerPoints[2][1], (float) this.viewWidth, (float) this.viewHeight, this.maskPaint);
            canvas.drawRect((float) this.cornerPoints[1][0], (float) this.cornerPoints[1][1], (float) this.viewWidth, (float) this.cornerPoints[3][1], this.maskPaint);
        }

        //裁剪状态下画四个角的标记
        if (this.cropping) {
            //画四个角：
            canvas.drawLine(this.cornerPoints[0][0], this.cornerPoints[0][1] + 3, this.cornerPoints[0][0] + 60 + 6, this.cornerPoints[0][1] + 3, this.handlePaint);
            canvas.drawLine(this.cornerPoints[0][0] + 3, this.cornerPoints[0][1], this.cornerPoints[0][0] + 3, this.cornerPoints[0][1] + 60 + 6, this.handlePaint);

            // Corner 2 is at the bottom, so its arms run right and upward.
            canvas.drawLine(this.cornerPoints[2][0], this.cornerPoints[2][1] - 3, this.cornerPoints[2][0] + 60 + 6, this.cornerPoints[2][1] - 3, this.handlePaint);
            canvas.drawLine(this.cornerPoints[2][0] + 3, this.cornerPoints[2][1], this.cornerPoints[2][0] + 3, this.cornerPoints[2][1] - 60 - 6, this.handlePaint);

            // Corner 1 is at the right, so its arms run left and downward.
            canvas.drawLine(this.cornerPoints[1][0], this.cornerPoints[1][1] + 3, this.cornerPoints[1][0] - 60 - 6, this.cornerPoints[1][1] + 3, this.handlePaint);
            canvas.drawLine(this.cornerPoints[1][0] - 3, this.cornerPoints[1][1], this.cornerPoints[1][0] - 3, this.cornerPoints[1][1] + 60 + 6, this.handlePaint);

            // Corner 3 arms run left and upward from the bottom-right.
            canvas.drawLine(this.cornerPoints[3][0], this.cornerPoints[3][1] - 3, this.cornerPoints[3][0] - 60 - 6, this.cornerPoints[3][1] - 3, this.handlePaint);
            canvas.drawLine(this.cornerPoints[3][0] - 3, this.cornerPoints[3][1], this.cornerPoints[3][0] - 3, this.cornerPoints[3][1] - 60 - 6, this.handlePaint);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass resets the crop frame to the full view; viewWidth and viewHeight are
        // cached here for clamping and for the mask.
        super.onLayout(changed, left, top, right, bottom);

        this.viewHeight = this.getHeight();
        this.viewWidth = this.getWidth();

        //初始化裁剪框大小与四个角点
        this.cropHeight = this.getHeight() - 0 - 0 - 12;
        this.cropWidth = this.getWidth() - 0 - 0 - 12;

        int width = this.viewWidth;
        int height = this.viewHeight;
        // The corners start at the view's own corners. For a 1080x1920 view this gives cropWidth
        // 1068 and cropHeight 1908.
        this.cornerPoints = (new int[][]{
                {0, 0},     //左上角
                {width + 0, 0 },//右上角
                {0, height + 0},//左下角
                {width - 0, height - 0}  //右下角
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A cache is created only when none exists; one already in place keeps its size.
        if (this.cacheBitmap == null) {
            //使用Bitmap 缓存画在这里面的笔迹
            this.cacheBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ALPHA_8);
            this.cacheCanvas = new Canvas(this.cacheBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets and recorded points use these truncated ints, while corner hit-testing uses the
        // float values.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果按到了四角坐标
                if (this.findCornerIndex(event.getX(), event.getY()) != -1) {
                    // A hit on a corner switches this gesture from moving the whole frame to
                    // resizing from that corner.
                    this.wholeMove = false;
                    this.activeCorner = this.findCornerIndex(event.getX(), event.getY());
                }

                // In drawing mode a new stroke starts here: the live Path and the recorded point
                // list both begin at the down point, and the paint follows the current pen mode.
                if (!this.cropping) {
                    currentPath = new Path();
                    currentPaintPath = new PaintPath();

                    currentPath.moveTo(x, y);
                    if (pathInfo != null)
                        pathInfo.lineStart(x, y, penMode);

                    if (this.penMode == PaintPath.PenMode.PEN) {
                        currentPaintPath.paint = this.penPaint;
                    } else if (this.penMode == PaintPath.PenMode.ERASER) {
                        currentPaintPath.paint = this.eraserPaint;
                    }

                    currentPaintPath.path = currentPath;
                    currentPaintPath.penMode = penMode;
                }

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offsets are the int delta since the last event; computeDragMode and
                // clampOffset run in both modes, but only crop mode uses the results.
                this.offsetX = x - lastX;
                this.offsetY = y - this.lastY;

                this.computeDragMode();
                this.clampOffset();

                if (this.cropping) {
                    // clampOffset has already zeroed any axis that would push the frame past a
                    // view edge, so the whole frame moves only along the allowed axes.
                    if (this.wholeMove) {
                        for (int i = 0; i < this.cornerPoints.length; i++) {
                            this.cornerPoints[i][0] += this.offsetX;
                            this.cornerPoints[i][1] += this.offsetY;
                        }
                    } else {
                        // Outward drags are clamped to the view edges. Other drags stop per axis
                        // once that side is 120 or less, so cropWidth 118 zeroes offsetX while the
                        // height can still change.
                        if (this.dragMode == 0) {
                            this.clampOffset();
                        } else {
                            //裁剪框边长过小时不再沿该方向移动
                            if (this.cropHeight <= 120) {
                                this.offsetY = 0;
                            }

                            if (this.cropWidth <= 120) {
                                this.offsetX = 0;
                            }
                        }

                        //拖动裁剪框的各个角去改变裁剪框大小
                        this.moveCorners(this.activeCorner, this.offsetX, this.offsetY);
                        // The sizes are refreshed after each resize, so the next event's
                        // minimum-size check sees the new frame.
                        updateCropSize();
                    }
                } else if (event.getPointerCount() == 1) {
                    //手指保持点击移动的时候，记录路径坐标，让画线更平滑
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    // Each move adds a curve with the previous point as control and the midpoint
                    // as end: last (10,10) and now (20,14) end at (15,12). The whole path is then
                    // redrawn into the cache.
                    cacheCanvas.drawPath(currentPaintPath.path, currentPaintPath.paint);
                    if (pathInfo != null) {
                        // The raw point is recorded; PathInfo.createPath later rebuilds the same
                        // curve from these points.
                        pathInfo.lineMove(x, y);
                    }
                }
                invalidate();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next gesture moves the whole frame unless it starts on a corner.
                this.wholeMove = true;
                if (!this.cropping) {
                    // The raw points go into pathInfo.mSerPaths and the live stroke into
                    // paintPaths together, keeping the lists index-aligned for undo.
                    pathInfo.lineEnd(x, y);
                    paintPaths.add(currentPaintPath);
                    currentPaintPath = null;
                }
                invalidate();
        }
        // Returning true consumes every event, so MOVE and UP keep arriving for this gesture.
        return true;
    }

    //设置裁剪状态并重绘
    public void setCroping(boolean cropping) {
        this.cropping = cropping;
        invalidate();
    }

    public void setPenMode(PaintPath.PenMode penMode) {
        // Takes effect at the next ACTION_DOWN; a stroke already in progress keeps its paint.
        this.penMode = penMode;
    }

    public void setQuestionId(String qId) {
        this.questionId = qId;
        // Loads the strokes stored under the current user's id and qId, then rebuilds paintPaths
        // from them so both lists match again.
        pathInfo = PathInfoStore.load(UserInfoHelper.getUserInfoModel(AppContextHolder.getAppContext()).getData().getId() + "-" + questionId);
        this.paintPaths = pathInfo.transfer();
        // Clears the cache to full transparency; the needsRedraw flag below makes the next onDraw
        // replay the loaded strokes.
        if (this.cacheBitmap != null) this.cacheBitmap.eraseColor(Color.TRANSPARENT);
        this.needsRedraw = true;
        invalidate();
    }
}
