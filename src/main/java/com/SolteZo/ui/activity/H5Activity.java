/*
 * Opens an H5 container page for the appId and url intent extras beneath a title bar, with a
 * switch that turns push on or off through ServiceUtils.initPush. onCreate enables whole-document
 * drawing on Lollipop and later, inflates the layout and wires a close button. It then adds the
 * page content when getH5AppView returns a page, and sets the title extra only when that extra is
 * non-empty.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.SolteZo.receiver.ServiceUtils;
import com.SolteZo.view.SwitchButton;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Activity extends TicketBaseActivity {


    private static final String TAG = "H5Activity";
    private static final String URL_TEST = "file:///android_asset/H52Native.html";

    public H5Activity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw has to be called before any WebView is created in the
        // process, so it comes ahead of page creation; the method only exists from API 21, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        String appId = getIntent().getStringExtra("appId");
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        log("appId:"+appId+",url:"+url+",title:"+title);

        setContentView(R.layout.activity_h5);


        TextView textView = (TextView) findViewById(R.id.ticket_titlebar_title);

        View leftButton = findViewById(R.id.ticket_titlebar_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Unlike the back-key path, this finishes the activity directly.
                H5Activity.this.finish();
            }
        });

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ticket_h5_container);
        // appId and url go into the bundle unchanged even when null or empty; a null result leaves
        // the container empty and the title bar at its layout default.
        H5Page h5Page = getH5AppView(this, appId, url);
        if (h5Page != null){
            frameLayout.addView(h5Page.getContentView());

            if (!TextUtils.isEmpty(title)) {
                // An empty or missing title extra keeps the layout's own text; the page's title is
                // not used here.
                textView.setText(title);
            }
        }

        SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each change calls initPush with the new checked state; this activity keeps no
                // copy of that state, so the switch's initial position comes from the layout
                // alone.
                ServiceUtils.initPush(H5Activity.this, isChecked);
            }
        });

    }

    /**
     * 打印log信息到TraceLogger
     * @param msg
     */
    private void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * h5的页面
     * @param context
     * @param appId
     * @param url
     * @return
     */
    private H5Page getH5AppView(Activity context, String appId, String url) {
        // Uses the same service lookup as AdHomeActivity, but this bundle carries appId, sets no
        // option-menu flag and never posts a body.
        H5Service h5Service = (H5Service)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());

        H5Page h5Page = null;
        H5Bundle h5Bundle = new H5Bundle();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("appId", appId);
        h5Bundle.setParams(bundle);

        if (h5Service != null) {
            h5Page = (H5Page) h5Service.createPage(context, h5Bundle);
        }
        // Returns null when the H5 service is not available.
        return h5Page;
    }

}
