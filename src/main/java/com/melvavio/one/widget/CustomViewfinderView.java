/*
 * Draws the overlay for a ZXing embedded barcode scanner. It darkens the view except for a circle
 * at its centre and animates a gradient scan line down the framing rectangle. Each onDraw
 * refreshes the base class sizes, returns early until both framing rectangles exist, draws the
 * mask, then shows either the result bitmap or the scan line. The scan line moves 5 px per frame
 * and schedules a redraw of only the frame rectangle 16 ms later. The candidate result-point lists
 * shift forward one generation on each pass.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.melvavio.one.Utils.DensityUtils;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {
    private final int screenWidth;
    private final int screenHeight;
    /** 扫描线偏移值 */
    public int scanLineOffset = 0;
    /**
     * Paired one-to-one with gradientColors: transparent from the start to 0.30, green peaking at
     * 0.65, and transparent again at 1.0, so the line fades in and out horizontally.
     */
    public float[] gradientPositions = new float[] { 0.30f, 0.5f, 0.65f, 0.8f, 1.0f };
    public int[] gradientColors = new int[] { 0x00FFFFFF, 0xFF85F8BC, 0xFF43BE60, 0xFF85F8BC, 0x00FFFFFF, };

    public LinearGradient gradient;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The screen size is read once at construction from the default display's metrics.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // refreshSizes fills these rectangles from the camera preview, so nothing is drawn before
        // the preview size is known.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 设置画笔的颜色
        paint.setColor(Color.parseColor("#FFFFFF"));
        // 设置透明度为1，几乎完全透明
        paint.setAlpha(1);

        // 创建一个画笔对象
        Paint paint = new Paint();
        // 设置画笔颜色为透明
        paint.setColor(Color.TRANSPARENT);
        //画笔样式为填充
        paint.setStyle(Paint.Style.FILL);
        //设置画笔的透明度（0-255）
        paint.setAlpha(200);
        //抗锯齿
        paint.setAntiAlias(true);

        // The clear circle is centred on the view itself, not on the framing rectangle.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // 中间的圆形扫描区域，不绘制遮罩
        Path path = new Path();
        // The circle's radius is 96.5 dp, converted to pixels by DensityUtils.
        path.addCircle(centerX, centerY, DensityUtils.dpToPx(getContext(), 96.5f), Path.Direction.CW);

        // 保存canvas的状态
        canvas.save();

        try {
            // 仅在硬件加速时用clipPath挖去圆形区域
            if (canvas.isHardwareAccelerated()) {
                // The DIFFERENCE clip leaves the circle out of the dark mask that is filled next.
                // Without hardware acceleration, or if the clip throws, the mask also covers the
                // circle.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            }
        } catch (Exception e) {
            // 忽略裁剪失败
        }

        // 绘制背景遮罩
        canvas.drawColor(Color.parseColor("#90000000"));

        // 恢复canvas的状态
        canvas.restore();

        // Once a scan result exists, its bitmap replaces the scan line inside the frame at alpha
        // 160.
        if (this.resultBitmap != null) {
            paint.setAlpha(160);
            canvas.drawBitmap(this.resultBitmap, null, frame, paint);
        } else {
            //扫码线x的位置
            int lineDrawX = frame.left - 100;
            //扫描框中线的位置
            int frameMiddleY = frame.height() / 2 + frame.top;
            // The line steps 5 px per frame and resets once it passes the frame height. For
            // example, a 600 px frame wraps after 121 frames, which at 16 ms each is about 2
            // seconds.
            scanLineOffset += 5;
            if (scanLineOffset > frame.height()) {
                scanLineOffset = 0;
            }
            int scanLineY = frame.top + scanLineOffset;
            // The gradient starts 100 px left of the frame and ends 40 px short of its right edge.
            // Because CLAMP extends the end colours, both ends of the 10 px-tall bar stay
            // transparent.
            gradient = new LinearGradient(lineDrawX, scanLineY, frame.right - 40, scanLineY + 10, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            paint.setColor(0xFF43BE60);
            canvas.drawRect(lineDrawX, scanLineY, frame.right - 1, scanLineY + 10, paint);
            paint.setShader(null);

            // Ratio of the on-screen frame to the preview frame; for example, a 600 px frame over
            // a 480 px preview gives 1.25.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // With no new candidates, the previous generation is dropped. Otherwise, the current
            // points become the last generation and a fresh list collects the next ones, so each
            // point survives two frames.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                }
            }
            if (currentLast != null) {
                // The previous generation uses alpha 80, half the 160 used for current points, so
                // older candidates look fainter.
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                }
            }
            // 只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
