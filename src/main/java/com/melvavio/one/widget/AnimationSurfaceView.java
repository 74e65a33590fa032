/*
 * Plays a looping frame animation from a bitmap array on a translucent SurfaceView that is placed
 * above other windows. When the surface is created, a background thread starts a loop that draws
 * one frame and then sleeps frameDelay milliseconds, and keeps going until surfaceDestroyed clears
 * running. setBitmaps supplies the frames; while no array is set, the loop only sleeps. The
 * drawing thread holds the holder's lock for the whole loop, so the nested lock in drawFrame is
 * simply re-entered.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private String logTag = getClass().getSimpleName();
    /**
     * At 60 ms per frame the animation runs at about 1000 / 60 ≈ 16.7 frames per second.
     */
    private long frameDelay = 60; //帧绘制时间间隔（毫秒）
    private boolean running = true;
    private final SurfaceHolder holder;
    private Thread thread;
    //动画帧计数器
    private int frameIndex = 0;
    private Bitmap[] bitmaps = null;

    public AnimationSurfaceView(Context context) {
        this(context, null);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取SurfaceHolder
        holder = getHolder();
        //添加监听回调
        holder.addCallback(this);
        //显示在其它window之上
        setZOrderOnTop(true);
        //设置surface背景是半透明的
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(logTag, "surfaceCreated: ");

        //开启子线程
        thread = new Thread(this);
        //启动线程，在线程的run方法中循环绘制
        thread.start();

        running = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false; //停止线程

        // Waiting one frame interval gives the drawing loop time to see running as false and
        // finish its current frame before the surface is torn down.
        try {
            Thread.sleep(frameDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The lock is held until the loop ends, so another thread that synchronizes on the holder
        // waits until drawing stops.
        synchronized (holder) {
            while (running) {//控制循环条件,决定何时停止绘画
                try {
                    drawFrame();

                    Thread.sleep(frameDelay);//睡眠指定毫秒时间
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 绘制帧
     */
    private void drawFrame() {
        Canvas canvas = null;

        if (bitmaps != null) {
            Surface surface = holder.getSurface();

            // Returning here skips the frame without advancing frameIndex, so the animation
            // resumes from the same frame once the surface is valid again.
            if (surface == null || !surface.isValid()) {
                return;
            }

            // If lockCanvas gives no canvas, the drawing call throws, the catch below logs it, and
            // the finally block still advances the frame.
            try {
                //绘图之前需要对画布Canvas进行锁定以便获取，注意：在任何时间都只能有一个锁定操作
                canvas = holder.lockCanvas();

                // Each frame is first cleared to transparent and then scaled from the whole bitmap
                // to fill the view's full width and height.
                synchronized (holder) {
                    //先将画布清空为透明色（可以理解为刷新）
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    //在canvas中绘制指定目标Rect的Bitmap
                    //背景是透明色，所以能看到view后面的背景（需要设置holder.setFormat(PixelFormat.TRANSLUCENT)）
                    canvas.drawBitmap(bitmaps[frameIndex], null, new Rect(0, 0, getWidth(), getHeight()), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //动画帧切换
                frameIndex++;
                //图片循环
                if (frameIndex == bitmaps.length) {
                    frameIndex = 0;
                }

                /* 当且仅当，canvas被锁定才执行unlock */
                if (canvas != null && surface != null && surface.isValid()) {
                    // Only a canvas that was actually locked on a still-valid surface is posted;
                    // posting at all is what makes the frame appear.
                    try {
                        //必须先解锁canvas，释放canvas锁，然后postSurface才会生效
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
