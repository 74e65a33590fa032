/*
 * The outline view never joins the view hierarchy. This view copies its layout params, text and
 * text size to it, measures it and lays it out alongside itself, and draws it onto its own canvas
 * before its own text.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView with an outline round its letters. The outline is a second TextView made from the
 * same attributes, drawn with a stroke paint just before the text itself.
 */
public class StrokeTextView extends TextView {

    private static final int STROKE_COLOR = 0xFF7A3E0E;
    private static final float STROKE_WIDTH_DP = 2f;

    /**
     * Built from the same attributes and style, so its font, padding and text start out identical;
     * only its paint style, colour and background differ.
     */
    private final TextView outlineView;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineView = new TextView(context, attrs, defStyleAttr);
        TextPaint paint = outlineView.getPaint();
        // This is 2 dp in pixels. The stroke is centred on the glyph edge, and its inner half is
        // covered by the fill drawn afterwards.
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        outlineView.setTextColor(STROKE_COLOR);
        outlineView.setGravity(getGravity());
        outlineView.setBackground(null);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Mirrored so the outline measures and lays out against the same params as this view.
        outlineView.setLayoutParams(params);
    }

    /**
     * Called by the TextView constructor too, before the outline exists.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (outlineView != null) {
            outlineView.setText(text, type);
            // Asks for a new layout because new text may need a new size for both views.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Copied in px (unit 0) on every measure, so a text size changed on this view after
        // construction also reaches the outline.
        outlineView.setTextSize(0, getTextSize());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline gets the same bounds, so its size matches this view when it is drawn at this
        // canvas's origin.
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first so this view's text lands on top of the outline.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }
}
