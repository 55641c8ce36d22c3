// Stand-in for the ad SDK's travel view: jumpTourMainView shows it full screen over the calling
// page, with a back button; it holds no travel offers (the SDK's ad data is not part of this
// program).
package com.meldedex.mobiads.ads.tour;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourMainView extends LinearLayout {
    private final Activity activity;

    public TourMainView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void jumpTourMainView() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        Button back = new Button(activity);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = new TextView(activity);
        title.setText("旅行");
        title.setTextSize(20);
        title.setTextColor(0xFF333333);
        addView(back);
        addView(title);
        dialog.setContentView(this);
        dialog.show();
    }
}
