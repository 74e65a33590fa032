/*
 * setProgress stores a value and invalidates. onDraw paints the whole ring in the faint unfinished
 * colour, then paints the finished part over it, both from the same start angle with round caps.
 */
package com.melvavio.one.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (288 degrees, the gap at the bottom) whose coloured part shows progress out of 100.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 288f;
    private static final int MAX = 100;
    private static final int FINISHED_COLOR = 0xFFFFD23F;
    private static final int UNFINISHED_COLOR = 0x66FFFFFF;
    private static final float STROKE_WIDTH_DP = 4f;

    private int progress;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is given in dp and converted to pixels with the screen density.
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the stroke, which is centred on the oval, stays inside
        // the view.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // In Canvas angles 270 degrees points straight up, so starting at 270 - 144 = 126 centres
        // the ring on the top and leaves a 72-degree gap at the bottom.
        float startAngle = 270 - ARC_ANGLE / 2;
        // The share of MAX times the ring's angle; for example, progress 25 gives 72 degrees.
        float finishedSweep = progress / (float) MAX * ARC_ANGLE;

        paint.setColor(UNFINISHED_COLOR);
        canvas.drawArc(rect, startAngle, ARC_ANGLE, false, paint);
        // Skipped at zero or below, so only the unfinished ring shows.
        if (finishedSweep > 0) {
            paint.setColor(FINISHED_COLOR);
            canvas.drawArc(rect, startAngle, finishedSweep, false, paint);
        }
    }
}
