/*
 * Opens an H5 page described by the query parameters of a VIEW intent, places it in a frame
 * container and shows the optional title. The page's loaded URL is kept in viewNow and the raw url
 * parameter in urlPar. Both the title-bar back button and the system back key compare them to
 * decide whether to open another app screen or just close.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 通过 scheme 唤起并展示 H5 页面
 *
 */
public class OpenSchemeActivity extends TicketBaseActivity {

    /**
     * Both start empty; viewNow is set only when a page was created, and urlPar whenever a VIEW
     * intent carries data.
     */
    String viewNow="";
    String urlPar="";

    public OpenSchemeActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        setContentView(R.layout.activity_open_scheme);
        TextView titleTv = (TextView) findViewById(R.id.ticket_titlebar_title);
        View back = findViewById(R.id.ticket_titlebar_left);
        // For any other intent, or one without data, the layout stays empty and the back button
        // only finishes.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                String title = uri.getQueryParameter("title");
                // "appid" is read first; "appId" is the fallback when it is missing or empty.
                String packageCode = uri.getQueryParameter("appid");
                if(TextUtils.isEmpty(packageCode)){
                    packageCode=uri.getQueryParameter("appId");
                }
                urlPar= uri.getQueryParameter("url");
                FrameLayout container = (FrameLayout) findViewById(R.id.ticket_h5_container);
                // A null result, such as when there is no appId or no service, adds nothing and
                // leaves viewNow empty.
                H5Page h5Page = getH5AppView(this,packageCode,urlPar);
                if (h5Page != null){
                    container.addView(h5Page.getContentView());
                    // The page's own URL is recorded, not urlPar, so the two strings can differ.
                    viewNow=h5Page.getUrl();
                    if(!TextUtils.isEmpty(title)){
                        titleTv.setText(title);
                    }
                }
            }
        }
        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
               if(viewNow!=""){
                   try {
                       int beg=viewNow.indexOf("www");
                       int last=viewNow.length();
                       String view= viewNow.substring(beg,last);
                       int begs=urlPar.indexOf("/")+1;
                       int lasts=urlPar.length();
                       String par=urlPar.substring(begs,lasts);
                       if(view.equals(par)){
                           // Delegates to the onBackPressed override, which repeats the same
                           // comparison.
                           onBackPressed();
                       }else {
                           finish();
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       finish();
                   }
               }else {
                   finish();
               }
            }
        });
    }

    private H5Page getH5AppView(Activity activity, String appId, String url){
        H5Page h5Page = null;
        // An empty or null appId returns null without touching the service.
        if (!TextUtils.isEmpty(appId)){
            H5Service h5Service = (H5Service)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
            H5Bundle bundle = new H5Bundle();
            // appId and url travel as bundle params; url may be null if the link had none.
            Bundle param = new Bundle();
            param.putString("appId", appId);
            param.putString("url", url);
            bundle.setParams(param);
            if (h5Service != null){
                 h5Page = h5Service.createPage(activity, bundle);
            }
        }
        return h5Page;
    }


    @Override
    public void onBackPressed() {
        if(viewNow!=""){
            try {
                int beg=viewNow.indexOf("www");
                int last=viewNow.length();
                String view= viewNow.substring(beg,last);
                int begs=urlPar.indexOf("/")+1;
                int lasts=urlPar.length();
                String par=urlPar.substring(begs,lasts);
                // On a match, starts the app registered under "80000000" with an empty bundle and
                // then closes this screen.
                if(view.equals(par)){
                        Bundle bundle = new Bundle();
                        FrameworkUtil.startApp(null, "80000000", bundle);
                        finish();
                    }else {
                        finish();
                    }
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }

        }else {
            finish();
        }

    }
}
