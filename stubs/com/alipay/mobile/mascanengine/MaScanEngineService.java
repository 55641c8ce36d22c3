// Stand-in for the scan SDK's code ("MA") engine service: decodes QR and bar codes with zxing,
// from a picked picture or from a camera preview frame (NV21).
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class MaScanEngineService {

    /** Decodes a picture; null when it holds no code. */
    public MaScanResult process(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    /**
     * Decodes one NV21 preview frame. crop is (left, top, width, height) in frame pixels, as the
     * scan top view computes it; it is clipped to the frame, and null means the whole frame.
     */
    public MaScanResult process(byte[] nv21, int width, int height, Rect crop) {
        int x = 0, y = 0, w = width, h = height;
        if (crop != null) {
            x = Math.max(0, crop.left);
            y = Math.max(0, crop.top);
            w = Math.min(crop.right, width - x);
            h = Math.min(crop.bottom, height - y);
            if (w <= 0 || h <= 0) {
                x = 0; y = 0; w = width; h = height;
            }
        }
        return decode(new PlanarYUVLuminanceSource(nv21, width, height, x, y, w, h, false));
    }

    private MaScanResult decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return new MaScanResult(result.getText());
        } catch (NotFoundException e) {
            return null;
        }
    }
}
