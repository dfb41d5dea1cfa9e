// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this
// project from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A rounded line at the bottom, under the selected title, sliding to the next one as the pager
 * scrolls. Mode 0 spans the whole tab; any other mode draws a line of the set width, centred.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private List<View> titleViews = Collections.emptyList();
    private int position;
    private float positionOffset;
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = Collections.emptyList();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Accepts any value; MagicIndicator's setMode throws IllegalArgumentException for anything but
     * 0 (match edge), 1 (wrap content) and 2 (exactly).
     */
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

    /**
     * Moves the line's left edge.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    /**
     * Moves the line's right edge.
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /**
     * Colours by page, repeating when there are fewer colours than pages.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titleViews.size();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        View current = titleViews.get(position);
        View next = titleViews.get(Math.min(position + 1, count - 1));
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current))
                * startInterpolator.getInterpolation(positionOffset);
        float right = lineRight(current) + (lineRight(next) - lineRight(current))
                * endInterpolator.getInterpolation(positionOffset);
        if (!colors.isEmpty()) {
            int from = colors.get(position % colors.size());
            int to = colors.get(Math.min(position + 1, count - 1) % colors.size());
            paint.setColor((Integer) evaluator.evaluate(positionOffset, from, to));
        }
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float lineLeft(View title) {
        // Every nonzero mode centres a line of the set width here, whereas in MagicIndicator mode
        // 1 fits the line to the title's content and only mode 2 uses lineWidth.
        return mode == 0 ? title.getLeft() : title.getLeft() + (title.getWidth() - lineWidth) / 2;
    }

    private float lineRight(View title) {
        return mode == 0 ? title.getRight() : lineLeft(title) + lineWidth;
    }
}
