/*
 * Keeps one boolean state and flips it on each click through setChecked, which redraws and calls
 * the single listener only when the value really changes. onDraw reads the same state to pick the
 * track colour and to put the knob at the left or right end.
 */
package com.SolteZo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A two-state switch drawn as a track and a knob; a click toggles it and tells the listener. */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returning early on an unchanged value means that setting the same state again fires no
        // callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(checked ? Color.rgb(0x29, 0x8C, 0xCF) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is two pixels under half the height so it stays inside the track, and
        // its centre sits half a height in from the chosen end; e.g. w 100 and h 40 give x 80 when
        // checked and x 20 when not.
        canvas.drawCircle(checked ? w - h / 2f : h / 2f, h / 2f, h / 2f - 2, paint);
    }
}
