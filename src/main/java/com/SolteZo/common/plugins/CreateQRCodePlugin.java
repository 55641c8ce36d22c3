/*
 * Turns a createQRCode call from a web page into a QR code image, returned as a JPEG data URL.
 * handleEvent reads url, width and height from the event parameters, falling back to 200 by 200,
 * and passes them to createQRImage with error-correction code 0. createQRImage encodes the text
 * with ZXing into a BitMatrix and paints it black on white into an ARGB bitmap. It then hands the
 * bitmap to bitmapToBase64 for JPEG compression and Base64 encoding. A null from either step is
 * reported by handleEvent as an empty result with an error message.
 */
package com.SolteZo.common.plugins;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class CreateQRCodePlugin extends H5SimplePlugin
{
    private static final String TAG = "CreateQRCodePlugin";
    /**
     * Holds the bridge context of the latest event seen by interceptEvent or handleEvent;
     * handleEvent sends its reply through its own parameter.
     */
    H5BridgeContext h5BridgeContext;

    public CreateQRCodePlugin() {
        // Boolean.FALSE unboxes to false, so this log call never runs; the statement only
        // references ClassVerifier.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Page-scoped registration for a single event, createQRCode, which is also the action
     * onPrepare adds to the filter and handleEvent compares against.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = CreateQRCodePlugin.class.getName();
        config.scope = "page";
        config.setEvents(new String[]{"createQRCode"});
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("createQRCode");
    }

    @Override
    public void onRelease() {
    }

    /**
     * Records the bridge context and returns false, so the event is not claimed at the intercept
     * stage.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        h5BridgeContext = bridgeContext;
        return false;
    }

    /**
     * Returns null for a null bitmap or an IOException; otherwise it returns the JPEG bytes at
     * quality 100, Base64-encoded with the DEFAULT flags.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                // everything compress wrote.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns true for every action, but only createQRCode produces a reply; a call that reaches
     * the url check sends one result object through bridgeContext.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        h5BridgeContext = bridgeContext;
        if (event.getAction().equals("createQRCode")) {
            JSONObject jsonObject = event.getParam();
            log("jsonObject:" + jsonObject.toString());
            String qrCodeUrl = jsonObject.getString("url");
            int width = 200;
            int height = 200;
            // A missing width makes getInteger return null, and unboxing it throws; the catch
            // keeps the default, so {"url":"x"} renders at 200 by 200. Height below works the same
            // way.
            try {
                width = jsonObject.getInteger("width");
                if (TextUtils.isEmpty(String.valueOf(width))) {
                    width = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                height = jsonObject.getInteger("height");
                if (TextUtils.isEmpty(String.valueOf(height))) {
                    height = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(qrCodeUrl)) {
                JSONObject jbs = new JSONObject();
                jbs.put("result", "");
                jbs.put("errorMessage", "url为空");
                bridgeContext.sendBridgeResult(jbs);
            } else {
                // Error-correction code 0 selects level L in createQRImage.
                String base64 = createQRImage(qrCodeUrl, width, height, 0);
                JSONObject jbs = new JSONObject();
                if (base64 == null) {
                    jbs.put("result", "");
                    jbs.put("errorMessage", "二维码生成失败");
                } else {
                    // The MIME prefix turns the Base64 text into a data URL that a page can use
                    // directly as an image source.
                    jbs.put("result", "data:image/jpeg;base64," + base64);
                }
                bridgeContext.sendBridgeResult(jbs);
            }

        }
        return true;
    }

    /**
     * Returns null for an empty url or for a WriterException from the encoder; other runtime
     * exceptions are not caught here and propagate to the caller.
     */
    public static String createQRImage(String url, final int width, final int height, int errorCorrection) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 根据参数选择容错级别，默认为 M
            ErrorCorrectionLevel level;
            // Codes 0 to 3 map to levels L, M, Q and H in that order, and any other value falls
            // back to M.
            switch (errorCorrection) {
                case 0:
                    level = ErrorCorrectionLevel.L;
                    break;
                case 1:
                    level = ErrorCorrectionLevel.M;
                    break;
                case 2:
                    level = ErrorCorrectionLevel.Q;
                    break;
                case 3:
                    level = ErrorCorrectionLevel.H;
                    break;
                default:
                    level = ErrorCorrectionLevel.M;
                    break;
            }
            //设置容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            //设置边空距离
            hints.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // The buffer is row-major, so pixel (x, y) sits at y * width + x; with width 200 the
            // point (3, 2) lands at index 403. Only the requested width by height region of the
            // matrix is read.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Opaque black for a set module, opaque white otherwise.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the buffer rows are packed with no padding between them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmapToBase64(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 二维码去白边
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        // tempM is the margin counted on both sides. The result is the matrix cropped to the
        // enclosing rectangle of its set bits, plus margin on every side: for rec {10, 10, 180,
        // 180} and margin 5 it is 190 by 190, and source bit (10, 10) lands at (5, 5).
        int tempM = margin * 2;
        // getEnclosingRectangle gives the left, top, width and height of the set bits, in that
        // order.
        int[] rec = matrix.getEnclosingRectangle();   //获取二维码图案的属性
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {   //循环，将二维码图案绘制到新的bitMatrix中
            for (int j = margin; j < resHeight - margin; j++) {
                // Subtracts the margin and adds the rectangle's top-left corner to find the
                // matching source bit.
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Writes to the framework trace logger under the class tag.
     */
    void log(String log) {
        LoggerFactory.getTraceLogger().info(TAG, log);
    }
}
