/*
 * Advances the shared index of a CirclePlayTextView to the next entry and shows it.
 */
package com.alipay.mobile.scan.widget;

import android.util.Log;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

class AdvanceTextRunnable implements Runnable {
    final CirclePlayTextView textView;
    final TextView.BufferType bufferType;

    AdvanceTextRunnable(CirclePlayTextView textView,TextView.BufferType bufferType) {
        this.textView = textView;
        this.bufferType = bufferType;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        int index = textView.index;
        index++;
        // Starting from -1, the first run shows entry 0, and three entries then cycle 0, 1, 2, 0.
        // An empty list would divide by zero, so steps are only posted when it has entries.
        index %= textView.advertisements.size();
        textView.index = index;

        textView.setText(textView.advertisements.get(index), this.bufferType);
    }
}
