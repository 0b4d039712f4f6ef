// Stand-in for MagicIndicator's LinePagerIndicator (not served on Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** A line at the bottom under the current title that slides along as the pager scrolls. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** As wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** As wide as {@link #setLineWidth}, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        int currentIndex = Math.min(Math.max(position, 0), positions.size() - 1);
        int nextIndex = Math.min(currentIndex + 1, positions.size() - 1);
        PositionData current = positions.get(currentIndex), next = positions.get(nextIndex);
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        rect.set(left, getHeight() - lineHeight - yOffset, right, getHeight() - yOffset);
        // The library blends the colours of the current and next title by the offset; this stub
        // switches straight to the current title's colour.
        if (colors != null && !colors.isEmpty()) paint.setColor(colors.get(currentIndex % colors.size()));
        invalidate();
    }

    private float left(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) return d.mContentLeft;
        if (mode == MODE_EXACTLY) return d.horizontalCenter() - lineWidth / 2;
        return d.mLeft;
    }

    private float right(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) return d.mContentRight;
        if (mode == MODE_EXACTLY) return d.horizontalCenter() + lineWidth / 2;
        return d.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** One colour per title, repeating. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
