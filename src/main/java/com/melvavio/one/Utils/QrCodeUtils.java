/*
 * Builds a QR code picture in three steps. ZXing encodes the text into a bit matrix, the matrix is
 * copied into a bitmap pixel by pixel, and an optional logo is drawn over the centre. The whole
 * picture is then saved as a JPEG. Any encoding or file error returns false instead of throwing.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Encodes the content as a width x height QR code, puts the logo (if any) in its middle at a
     * fifth of the width, and writes it as a JPEG to the path. True once the file is written.
     */
    public static boolean generateQrCode(String content, int width, int height, Bitmap logo, String path) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The high level keeps the code readable with the logo covering its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet border one module wide around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // One int per pixel in row-major order: pixel (x, y) sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                int logoWidth = width / 5;
                // Multiplying before dividing keeps the logo's aspect ratio: width 500 and a 200 x
                // 100 logo give a 100 x 50 logo, placed at left 200 and top 225.
                int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                Canvas canvas = new Canvas(bitmap);
                // A null source rectangle draws the whole logo, scaled into the destination.
                canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }

            FileOutputStream out = new FileOutputStream(path);
            try {
                // Quality is 100, compress's result is returned, and the stream is closed in
                // either case.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The folder for the app's generated pictures.
     */
    public static String getStorageDir(Context context) {
        // Internal storage, private to the app, which needs no storage permission.
        return context.getFilesDir().getAbsolutePath();
    }
}
