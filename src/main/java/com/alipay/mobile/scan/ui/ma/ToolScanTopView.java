/*
 * Scan overlay for codes: inflates a finder frame and an animated ray, maps the ray's on-screen
 * box into camera preview coordinates for cropping, and shows each decoded text in a toast and a
 * dialog. The hosting activity is kept from the context so the status bar flag and
 * OpenUrlClickListener can reach it. The dialog is kept in alertDialog for that listener to
 * dismiss.
 */
package com.alipay.mobile.scan.ui.ma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.scan.ui.BaseScanTopView;
import com.alipay.mobile.scan.ui.ScaleFinderView;
import com.alipay.mobile.scan.ui.ScanRayView;
import com.alipay.mobile.scan.ui.ScanType;
import com.alipay.phone.scancode.R;

public class ToolScanTopView extends BaseScanTopView {

    private ScaleFinderView scaleFinderView;
    private ScanRayView     scanRayView;

    Activity                activity;

    AlertDialog alertDialog;
    public ToolScanTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolScanTopView(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    private void initView(Context context) {
        // The context must be an Activity or this cast throws; the activity is used later for the
        // window and for finishing.
        activity = ((Activity) context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_ma_tool_top, this, true);

        scaleFinderView = (ScaleFinderView) findViewById(R.id.scale_finder_view);
        scaleFinderView.setScanType(ScanType.SCAN_MA);
        scanRayView = (ScanRayView) findViewById(R.id.scan_ray_view);
        scanRayView.setFinderView(scaleFinderView);

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public Rect computeCropRect(Camera camera, int previewWidth, int previewHeight) {
        // Without a camera, or if its preview size can't be read, the result is null and no crop
        // is given.
        if (camera == null) {
            return null;
        }

        int[] location = new int[2];
        scanRayView.getLocationOnScreen(location);
        //放大yzm_scan_ray_view,进行裁剪
        int left_offset = (int) (scanRayView.getWidth() * 0.05);
        int top_offset = (int) (scanRayView.getHeight() * 0.05);
        Rect cropFrame = new Rect(location[0], location[1], location[0] + scanRayView.getWidth(),
                location[1] + scanRayView.getHeight());

        Rect frame = null;
        Camera.Size previewSize;
        try {
            previewSize = camera.getParameters().getPreviewSize();
            if (previewSize == null) {
                return null;
            }
        } catch (Exception e) {
            return frame;
        }

        // Screen axes are swapped against the preview, so screen y scales to preview x and screen
        // x to preview y. For example, a preview width of 1920 with previewHeight 1920 gives
        // coefficientX 1.0.
        double coefficientY = previewSize.height / (double) previewWidth;
        double coefficientX = previewSize.width / (double) previewHeight;
        frame = new Rect((int) ((cropFrame.top - top_offset) * coefficientX),
                (int) ((cropFrame.left - left_offset) * coefficientY),
                (int) ((cropFrame.bottom + top_offset) * coefficientX),
                (int) ((cropFrame.right + left_offset) * coefficientY));

        int frameWidth = frame.width();
        int frameHeight = frame.height();
        // Only left and top are clamped at zero. Right and bottom are then replaced by the width
        // and height measured above, capped at the preview size, so from here on they hold sizes
        // rather than edges.
        frame.left = frame.left >= 0 ? frame.left : 0;
        frame.top = frame.top >= 0 ? frame.top : 0;
        frame.right = frameWidth > previewSize.width ? previewSize.width : frameWidth;
        frame.bottom = frameHeight > previewSize.height ? previewSize.height : frameHeight;

        // 对齐到4的倍数
        Rect rec = new Rect(frame.left / 4 * 4, frame.top / 4 * 4, frame.right / 4 * 4,
                frame.bottom / 4 * 4);

        // The longer side becomes the square's edge, and right and bottom of the result stay as
        // width and height.
        int maxSize = Math.max(rec.right, rec.bottom);
        int wd_coefficient;
        Rect rect;

        // 以高度/宽度较大值为裁剪边长，并向上或向左偏移 宽/高差值的1/2
        // 高大于宽为true,宽大于高为false
        if (rec.right < rec.bottom) {
            // Half the gap, rounded down to a multiple of 4, shifts the start left. Width 400 and
            // height 480 give 80/8*4 = 40, so left drops by 40 and the square is 480 by 480.
            wd_coefficient = (rec.bottom - rec.right) / 8 * 4;
            rect = new Rect(rec.left - wd_coefficient, rec.top, maxSize, maxSize);

        } else {

            // A wider box shifts the start up the same way; equal sides give 0.
            wd_coefficient = (rec.right - rec.bottom) / 8 * 4;
            rect = new Rect(rec.left, rec.top - wd_coefficient, maxSize, maxSize);

        }
        return rect;

    }



    @Override
    public float getCropWidth() {
        return scanRayView.getWidth() * 1.1f;
    }

    @Override
    public void startRay() {
        scanRayView.startScanning();
    }

    @Override
    public void stopRay() {
        scanRayView.stopScanning();
    }

    @Override
    public void setTranslucentStatus(Bundle bundle) {
        // The translucent status flag only exists from API 19, so older devices keep an opaque
        // bar; the bundle is not read.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void showResult(BQCScanResult scanResult) {
        // The cast throws if the engine hands over any result other than MaScanResult.
        MaScanResult maScanResult = (MaScanResult)scanResult;
        String url = maScanResult.text;
        if (!TextUtils.isEmpty(url)) {

        }
        Toast.makeText(getContext(),url,Toast.LENGTH_LONG).show();
        // The field is overwritten, so the listener dismisses this dialog, and its button passes
        // the same text on as the page URL.
        alertDialog = new AlertDialog.Builder(getContext()).setMessage(url).setPositiveButton("open",
                new OpenUrlClickListener(this, url)).create();
        alertDialog.show();
    }

}
