package com.alipay.mobile.scan.ui;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/**
 * The view laid over the camera preview by BaseScanFragment: finder, ray and the crop of the
 * preview frame that is decoded.
 */
public abstract class BaseScanTopView extends RelativeLayout {

    public BaseScanTopView(Context context) {
        super(context);
    }

    public BaseScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScanTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The part of a preview frame to decode, as (left, top, width, height); null = whole frame. */
    public abstract Rect computeCropRect(Camera camera, int previewWidth, int previewHeight);

    public abstract float getCropWidth();

    public abstract void onCameraClosed();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void setTranslucentStatus(Bundle bundle);

    public abstract void showResult(BQCScanResult scanResult);

    public abstract void startRay();

    public abstract void stopRay();
}
