/*
 * Search screen with a title bar. It reads the appId, url and title extras, wires the close and
 * clear buttons, and handles the keyboard's search, send and done actions by logging and showing a
 * toast. It also embeds an H5 page, created through the framework's H5Service for the given url,
 * into the container view.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

public class SearchActivity extends TicketBaseActivity {
    private static final String TAG = "SearchActivity";
    private static final String URL_TEST = "file:///android_asset/H52Native.html";
    EditText editText;

    public SearchActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout and the H5 page are created, because the whole-document drawing
        // setting only takes effect if it is set before any WebView exists in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Any of these extras may be null; they are logged and passed on unchanged.
        String appId = getIntent().getStringExtra("appId");
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        log("appId:" + appId +",url:"+ url + ",title:"+ title);
        setContentView(R.layout.activity_search);
        // Tapping this title-bar view closes the search screen.
        View back = findViewById(R.id.ticket_titlebar_right);
        back.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        editText = (EditText)findViewById(R.id.search_title_input);
        View imageViewDelete = findViewById(R.id.search_title_delete);
        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Clears the query text only; the embedded page is left as is.
                editText.setText("");
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, send and done are handled alike. Returning false leaves the event
                // unconsumed, so the editor's default action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    log("去搜索了...");
                    Toast.makeText(SearchActivity.this, "去搜索了...", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        FrameLayout container = (FrameLayout) findViewById(R.id.ticket_h5_container);
        // The page params carry only the url; when H5Service cannot be found, the container stays
        // empty.
        H5Page h5Page = getH5AppView(this, appId, url);
        if (h5Page != null) {
            container.addView(h5Page.getContentView());
            if (!TextUtils.isEmpty(title)) {
            }
        }
    }
    private void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * Looks up H5Service as an external service by interface name and wraps the url in an H5Bundle
     * param Bundle. It returns null when the service is missing, so callers must check the result.
     */
    private H5Page getH5AppView(Activity activity,String appId,String url){
        H5Service h5Service ;
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        Bundle param = new Bundle();
        param.putString("url", url);
        bundle.setParams(param);

        H5Page h5Page = null;
        if (h5Service != null) {
            h5Page = h5Service.createPage(activity, bundle);
        }
        return h5Page;
    }

}
