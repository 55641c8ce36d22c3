/*
 * ImageView that shows a looping, downward-growing animation as the scan ray and keeps a linked
 * finder overlay's scan frame aligned with its own bounds. startScanning and stopScanning show or
 * hide the view and create or clear the animation. Each draw works out this view's position
 * relative to the finder view and passes it to setScanRect before drawing itself.
 */
package com.alipay.mobile.scan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;

public class ScanRayView extends ImageView {
    /**
     * flag of ray animating
     */
    private boolean animating = false;
    /**
     * scale animation of the ray
     */
    private ScaleAnimation scanAnimation;
    /**
     * finderView from host
     */
    private ScaleFinderView finderView = null;

    public ScanRayView(Context context) {
        super(context);
    }

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void startScanning() {
        this.setVisibility(View.VISIBLE);
        // The animation is created and started only when none exists, so repeated calls do not
        // restart it; stopScanning clears it so a later call starts fresh.
        if (scanAnimation == null) {
            // Height scales from 0 to full while width stays unchanged, pivoting at the top-left
            // by default, so the ray grows downward over 3 seconds and repeats indefinitely.
            scanAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0F, 1.0f);
            scanAnimation.setDuration(3000);
            scanAnimation.setFillAfter(true);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            startAnimation(scanAnimation);
            animating = true;
        }
    }

    public void stopScanning() {
        this.setVisibility(View.INVISIBLE);
        if (scanAnimation != null) {
            clearAnimation();
            scanAnimation = null;
            animating = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The y position is made relative to the finder view by subtracting its window y. Example:
        // a ray at y 600 and a finder view at y 100 gives a frame top of 500 and a bottom of 500
        // plus this view's height.
        int[] rayLoc = new int[2];
        getLocationOnScreen(rayLoc);
        // align the finder view's scan frame with this view's bounds
        if (finderView != null)
        {
            int[] scanLoc = new int[2];
            finderView.getLocationInWindow(scanLoc);
            rayLoc[1] -= scanLoc[1];
            // setScanRect invalidates the finder view, so it repaints with the new frame after
            // each draw of this view.
            finderView.setScanRect(rayLoc[0], rayLoc[1], rayLoc[0] + getWidth(), rayLoc[1]
                    + getHeight());
        }
        super.draw(canvas);
    }

    /**
     * the finder view whose scan frame follows this view's bounds
     */
    public void setFinderView(ScaleFinderView viewFinderView) {
        // Passing null turns off the frame alignment in draw().
        finderView = viewFinderView;
    }
}
