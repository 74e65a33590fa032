// Replacement for android-gif-drawable (pl.droidsonroids.gif; the served one needs a native library this host
// cannot load): shows the GIF's first frame, decoded with BitmapFactory. Its duration is the sum of the frame
// delays read from the file; it counts as running until its loops have played.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private final Bitmap firstFrame;
    private final int duration;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final long startTime = SystemClock.uptimeMillis();
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        this(read(res.openRawResource(id)));
    }

    public GifDrawable(File file) throws IOException {
        this(read(new FileInputStream(file)));
    }

    private GifDrawable(byte[] bytes) throws IOException {
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (firstFrame == null) {
            // A plain IOException here; the library throws its GifIOException subclass for
            // undecodable data.
            throw new IOException("not an image");
        }
        duration = readDuration(bytes);
        loopCount = readLoopCount(bytes);
    }

    /**
     * 播放次数，0 为无限循环
     */
    public void setLoopCount(int loopCount) {
        // Any value is kept; the library rejects one outside 0 to 65535 with
        // IllegalArgumentException.
        this.loopCount = loopCount;
    }

    /**
     * 播放一遍的时长（毫秒）
     */
    public int getDuration() {
        return duration;
    }

    public boolean isRunning() {
        // Judged only by time since construction; the library's follows start() and stop(), which
        // this stub lacks.
        return loopCount == 0 || SystemClock.uptimeMillis() - startTime < (long) duration * loopCount;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Sum of the delays (hundredths of a second) of the graphic control extensions: 21 F9 04 flags delay(2).
     */
    private static int readDuration(byte[] b) {
        int total = 0;
        for (int i = 0; i + 5 < b.length; i++) {
            if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xf9 && b[i + 2] == 4) {
                total += ((b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8) * 10;
                i += 7;
            }
        }
        return total;
    }

    /**
     * The NETSCAPE2.0 extension's loop count (0 = forever); a GIF without it plays once.
     */
    private static int readLoopCount(byte[] b) {
        for (int i = 0; i + 18 < b.length; i++) {
            if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xff && b[i + 2] == 11
                    && new String(b, i + 3, 11).equals("NETSCAPE2.0")) {
                return (b[i + 16] & 0xff) | (b[i + 17] & 0xff) << 8;
            }
        }
        return 1;
    }
}
