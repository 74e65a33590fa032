/*
 * onDraw paints the full-width track, then, when current / max is above zero, a gradient bar from
 * the left edge over it. The setters only store a value and invalidate, so a change shows on the
 * next draw.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar: a light track with a green-to-orange filled part for current / max.
 */
public class SpringProgressView extends View {

    private static final int TRACK_COLOR = 0xFFE6E6E6;
    private static final int[] FILL_COLORS = {0xFF43BE60, 0xFF85F8BC, 0xFFFFB23F};

    private float maxCount = 100f;
    private float currentCount;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height makes both ends full semicircles.
        float radius = height / 2;

        paint.setShader(null);
        paint.setColor(TRACK_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // A max of zero or less gives no fill instead of a division by it, so only the track
        // shows.
        float fraction = maxCount > 0 ? currentCount / maxCount : 0;
        if (fraction <= 0) {
            return;
        }
        // The fill is never narrower than the height, so its rounded ends still form a circle. For
        // example, width 200, height 20 and 5 of 100 give 10, which is raised to 20.
        float fillWidth = Math.max(width * fraction, height);
        // The gradient spans the fill, not the track, so every fill shows all of FILL_COLORS from
        // its start to its end.
        paint.setShader(new LinearGradient(0, 0, fillWidth, 0, FILL_COLORS, null, Shader.TileMode.CLAMP));
        rect.set(0, 0, fillWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
