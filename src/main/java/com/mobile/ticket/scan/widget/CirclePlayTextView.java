/*
 * A TextView that cycles through a list of texts, showing the next one every 250 ms while running.
 * startAniming shows the next item through setText. The setText override remembers the buffer type
 * and, while the animing flag is set, posts a delayed runnable on a main-looper handler. That
 * runnable advances curPos and calls setText again, so the loop keeps rescheduling itself.
 * stopAniming clears the flag, drops pending callbacks and resets the index, and both start and
 * stop act only on the main thread.
 */
package com.mobile.ticket.scan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * CircleTextView
 * 循环播放的文字
 */
public class CirclePlayTextView extends TextView {

    private boolean animing;
    private List<CharSequence> advs;
    private Handler handler;
    private int curPos = -1;
    private BufferType storeBufferType = BufferType.NORMAL;

    public CirclePlayTextView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public CirclePlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePlayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startAniming() {
        if (advs != null && advs.size() > 0 && Looper.getMainLooper() == Looper.myLooper()) {
            animing = true;
            // Dropping queued steps before showing text keeps a second start from running two
            // loops at once.
            handler.removeCallbacksAndMessages(null);
            // curPos starts at -1, so the first start shows item 0; with three items the order is
            // 0, 1, 2, 0.
            curPos = (curPos + 1) % advs.size();
            CharSequence text = advs.get(curPos);
            this.setText(text, storeBufferType);
        }
    }

    public void stopAniming() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            animing = false;
            handler.removeCallbacksAndMessages(null);
            curPos = -1;
        }
    }


    public void setAdvs(List<CharSequence> advs) {
        this.advs = advs;
    }

    /**
     * setAdvs keeps the caller's list reference, so this empties that same list in place.
     */
    public void clearAdvs() {
        if (advs != null) {
            advs.clear();
        }
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        Log.d("CircleTextView", "setText(" + text + ", " + type + ")");
        // Remembered so the next startAniming reuses the last buffer type.
        this.storeBufferType = type;
        super.setText(text, type);
        if (animing) {
            if (advs != null && !advs.isEmpty()) {
                handler.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void run() {
                        // Stops the loop, and avoids a modulo by zero, if clearAdvs emptied the
                        // list after this step was posted.
                        if (advs.isEmpty()) return;
                        curPos = (curPos + 1) % advs.size();
                        // goes through the override so the next step is scheduled again
                        CirclePlayTextView.this.setText(advs.get(curPos), type);
                    }
                }, 250);
            }
        }
    }
}
