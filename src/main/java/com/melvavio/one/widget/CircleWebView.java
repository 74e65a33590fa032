/*
 * Gives a WebView rounded corners by rendering it into an off-screen bitmap, erasing a wedge at
 * each corner, and then copying that bitmap to the real canvas. onMeasure records the view size,
 * and draw reads the scroll offset on every frame. The corner helpers build their paths in
 * scrolled coordinates, because the WebView draws its visible area at the scroll offset. radius
 * defaults to 20 pixels; setRadius does not invalidate, so a new value shows on the next redraw.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebView extends WebView {
    private float radius = 20f;
    private int viewWidth;
    private int viewHeight;
    private int scrollX;
    private int scrollY;
    private Paint cornerPaint;
    private Paint drawPaint;

    public CircleWebView(Context context) {
        this(context, null);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT with an opaque paint removes the destination pixels wherever a path is filled,
        // which leaves the corner wedges transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        drawPaint = new Paint();
        // No transfer mode, so the finished bitmap is composited normally.
        drawPaint.setXfermode(null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        scrollX = this.getScrollX();
        scrollY = this.getScrollY();

        // The bitmap must reach the scroll offset plus the view size, because super.draw puts the
        // visible area at the scroll position. For example, scrolling 300 px down in an 800
        // px-tall view needs a bitmap 1100 px tall. ARGB_4444 keeps an alpha channel for the
        // erased corners at 16 bits per pixel.
        Bitmap bitmap = Bitmap.createBitmap(scrollX + viewWidth, scrollY + viewHeight, Bitmap.Config.ARGB_4444);
        Canvas newCanvas = new Canvas(bitmap);
        //先把WebView内容绘制到离屏bitmap上
        super.draw(newCanvas);

        drawTopLeftCorner(newCanvas);
        drawTopRightCorner(newCanvas);
        drawBottomLeftCorner(newCanvas);
        drawBottomRightCorner(newCanvas);

        // Drawn at the origin so the scrolled region lands where super.draw would have put it; the
        // bitmap is created and recycled again on every frame.
        canvas.drawBitmap(bitmap, 0, 0, drawPaint);
        bitmap.recycle();
    }

    /**
     * Each corner path runs along the two edges that meet at the corner, then back along a quarter
     * arc of a square with sides of 2 × radius, enclosing only the area outside the rounded
     * corner.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, radius);
        path.lineTo(scrollX, scrollY);
        path.lineTo(radius, scrollY);
        path.arcTo(new RectF(scrollX, scrollY, scrollX + radius * 2, scrollY + radius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, scrollY + viewHeight - radius);
        path.lineTo(scrollX, scrollY + viewHeight);
        path.lineTo(scrollX + radius, scrollY + viewHeight);
        path.arcTo(new RectF(scrollX, scrollY + viewHeight - radius * 2, scrollX + radius * 2, scrollY + viewHeight), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth - radius, scrollY + viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight - radius);
        // Example with width 400, height 300, radius 20 and no scroll: the path goes (380,300) →
        // (400,300) → (400,280), then the arc in (360,260,400,300) sweeps from 0° to 90°, from the
        // right side to the bottom, ending back at (380,300).
        path.arcTo(new RectF(scrollX + viewWidth - radius * 2, scrollY + viewHeight - radius * 2, scrollX + viewWidth, scrollY + viewHeight), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth, scrollY + radius);
        path.lineTo(scrollX + viewWidth, scrollY);
        path.lineTo(scrollX + viewWidth - radius, scrollY);
        path.arcTo(new RectF(scrollX + viewWidth - radius * 2, scrollY, scrollX + viewWidth, scrollY + radius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
