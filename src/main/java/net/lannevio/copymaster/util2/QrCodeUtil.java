/*
 * Turns text into a bitmap. ZXing encodes the text as a QR code into a bit matrix at SIZE by SIZE,
 * and each set module becomes a black pixel and each clear one a white pixel.
 */
package net.lannevio.copymaster.util2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes of deposit addresses.
 */
public final class QrCodeUtil {
    static final int SIZE = 400;

    private QrCodeUtil() {}

    /** A black-on-white QR bitmap of the text, SIZE pixels square; null for empty text or text too long to encode. */
    public static Bitmap createQrCode(String text) {
        if (text == null || text.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets non-ASCII text encode, and a margin of 1 module keeps the blank border around
        // the code narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row at y * width + x, which is the layout createBitmap expects
        // with width as the row stride. At 400 by 400 that is 160,000 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
