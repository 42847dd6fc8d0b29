package com.galrafen.beauty.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers: shrinking an image until its JPEG data fits a byte limit, and drawing QR codes.
 */
public class BitmapUtil {

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality and then the size until the data is at
     * most maxBytes, and returns the decoded result. A null bitmap gives null.
     */
    public static Bitmap compressImgSize(Bitmap image, int maxBytes) {
        if (image == null) {
            return null;
        }
        Bitmap current = image;
        byte[] data = toJpeg(current, 100);
        int quality = 100;
        while (data.length > maxBytes && quality > 10) {
            quality -= 15;
            data = toJpeg(current, quality);
        }
        // Quality alone was not enough: scale down by the square root of the size ratio.
        while (data.length > maxBytes && current.getWidth() > 1 && current.getHeight() > 1) {
            double ratio = Math.sqrt((double) maxBytes / data.length) * 0.9;
            int w = Math.max(1, (int) (current.getWidth() * ratio));
            int h = Math.max(1, (int) (current.getHeight() * ratio));
            current = Bitmap.createScaledBitmap(current, w, h, true);
            data = toJpeg(current, quality);
        }
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : current;
    }

    /**
     * Decodes the image file, subsampled so its pixels roughly fit maxBytes, then compresses it
     * like {@link #compressImgSize(Bitmap, int)}. Gives null when the file cannot be decoded.
     */
    public static Bitmap compressImgSize(String srcPath, int maxBytes) {
        long fileSize = new File(srcPath).length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (fileSize / ((long) options.inSampleSize * options.inSampleSize) > maxBytes) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap == null ? null : compressImgSize(bitmap, maxBytes);
    }

    /**
     * Draws a black-on-white QR code of content, size pixels square.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
