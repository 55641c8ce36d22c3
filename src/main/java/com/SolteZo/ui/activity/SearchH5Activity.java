/*
 * Hosts a search web page inside an H5 container page and places its content view in this
 * activity's layout. onCreate reads the optional title and default keyword from the intent. It
 * builds the page through getH5AppView with a fixed app id and path, sets the title bar text, and
 * registers a receiver that finishes the activity on the close-search broadcast. The receiver
 * registered at the end of onCreate is unregistered in onDestroy, so the two stay paired over the
 * lifecycle.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

public class SearchH5Activity extends TicketBaseActivity {
    private static final String TAG = "SearchH5Activity";

    private static final String URL_TEST = "file:///android_asset/H52Native.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the page and its web view are created below, since the platform only
        // applies this setting when it comes before any web view is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        String appId = "60000001";
        String url = "/www/search.html";
        String title = "";
        String searchDefaultKeyWord = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null for a missing extra, so title and keyword may be null
            // despite the empty defaults. The title is checked with isEmpty, and getH5AppView
            // turns a null keyword into an empty value.
            title = intent.getStringExtra("title");
            searchDefaultKeyWord = intent.getStringExtra("searchDefaultKeyWord");
        }
        log("appId:" + appId + ",url:" + url + ",title:" + title);
        setContentView(R.layout.activity_search_h5);
        TextView tv;
        tv = (TextView) findViewById(R.id.ticket_titlebar_title);
        FrameLayout container = (FrameLayout) findViewById(R.id.ticket_h5_container);
        H5Page h5Page = getH5AppView(this
                , appId, url, searchDefaultKeyWord);
        // With no H5 service the page is null, so the container stays empty and the intent title
        // is not applied.
        if (null != h5Page) {
            container.addView(h5Page.getContentView());
            //设置title
            if (! TextUtils.isEmpty(title)){
                if (null != tv) {
                    tv.setText(title);
                }
            }
        }
        registerReceiver();
    }

    private void log(String msg){
        LoggerFactory.getTraceLogger().info("SearchH5Activity", msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * For example, the keyword "red shoes" gives the url
     * /www/search.html?searchDefaultKeyWord=red%20shoes. The app id is added only when non-empty,
     * and null is returned when the service lookup finds nothing.
     */
    private H5Page getH5AppView(Activity act, String appId, String url, String searchKeyWord){
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        Bundle extraData = new Bundle();
        if (!TextUtils.isEmpty(appId)) {
            extraData.putString("appId", appId);
        }
        // The keyword is URL encoded before it is appended, and a null keyword becomes an empty
        // value in the query.
        extraData.putString("url", url + "?searchDefaultKeyWord="
                + Uri.encode(searchKeyWord == null ? "" : searchKeyWord));
        bundle.setParams(extraData);
        H5Page h5Page = null;
        if (h5Service != null) {
            h5Service.createPage(act, bundle);
            h5Page = h5Service.createPage(act, bundle);
        }
        return h5Page;
    }

    /**
     * Finishes the activity on any broadcast that passes the filter built in registerReceiver.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchH5Activity.this.finish();
        }
    };
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mobile.close.search");
        registerReceiver(closeReceiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
