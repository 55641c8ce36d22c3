/*
 * Text view that cycles through a list of texts, showing each for 250 ms while attached to a
 * window. Every setText, including the one from AdvanceTextRunnable, clears pending callbacks and
 * posts the next step on a main-thread handler, so at most one step is queued. Detaching stops the
 * loop.
 */
package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.List;

public class CirclePlayTextView extends TextView {

    private Handler handler;

    private boolean running;

    private TextView.BufferType bufferType = BufferType.NORMAL;

    List<CharSequence> advertisements;

    /**
     * A value of -1 makes the first step show entry 0; AdvanceTextRunnable reads and writes this
     * field.
     */
    int index = -1;

    public CirclePlayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public CirclePlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setAdvs(List<CharSequence> ads) {
        // Setting the list does not start cycling; that waits for the next attach or setText.
        advertisements = ads;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        if (advertisements != null && !advertisements.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AdvanceTextRunnable(this, bufferType), 250);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        Log.d("CircleTextView", "setText(" + text + ", " + type + ")");
        bufferType = type;
        super.setText(text, type);

        // running is still false while TextView's constructor calls setText, so the
        // not-yet-created handler is never touched.
        if (running && advertisements != null && !advertisements.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AdvanceTextRunnable(this,bufferType), 250);
        }
    }

}
