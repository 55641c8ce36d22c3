/*
 * Shows a full-screen guide image with one button. The button is the only way out, because the
 * back key is swallowed, and closing the page skips the exit animation.
 */
package com.SolteZo.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.SolteZo.common.R;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class CandidateActivity extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_candidate);

        // Stretches the window to the full screen width and height after the content is set.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView guideImage = (ImageView) findViewById(R.id.guide_image);
        guideImage.setImageResource(R.drawable.candidate_guide);

        Button guideBtn = (Button) findViewById(R.id.guide_btn);
        guideBtn.setBackgroundResource(R.drawable.guide_bg);

        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 for both animations makes the page disappear without a transition.
                overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键的操作
        if((keyCode == KeyEvent.KEYCODE_BACK)){
            // Consuming the back key here means super never sees it, so only the guide button
            // closes the page; every other key is passed through.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
