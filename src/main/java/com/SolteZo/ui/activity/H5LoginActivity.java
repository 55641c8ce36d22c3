/*
 * Hosts a login web page inside a title-bar screen and closes with RESULT_OK as soon as any of
 * five in-process broadcasts arrives, passing that broadcast's intent back as the result. onCreate
 * registers the receivers through setCallback, inflates the layout, then asks H5Service from the
 * launcher's micro-application context to create the page for Page.PAGE_MINE's app id at
 * "/www/login.html". The page's content view is added to the FrameLayout. onDestroy clears the
 * login service's callback and unregisters the same five receivers that onCreate registered.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SolteZo.common.services.LoginService;
import com.SolteZo.config.Page;
import com.SolteZo.filter.TicketFilter;
import com.SolteZo.launcher.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

public class H5LoginActivity extends TicketBaseActivity {

    public H5LoginActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Receivers are registered before the layout and page exist, so a broadcast sent while the
        // page is still loading already closes this screen; they stay registered until onDestroy.
        setCallback();

        // The title extra is optional and is applied only when the page was created and the text
        // is non-empty; otherwise the layout's own title text stays.
        String title = getIntent().getStringExtra("title");

        setContentView(R.layout.activity_h5_login);

        TextView titleTv = (TextView) findViewById(R.id.ticket_titlebar_title);

        final View back = findViewById(R.id.ticket_titlebar_left);
        // Back finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED rather than RESULT_OK.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FrameLayout container = (FrameLayout) findViewById(R.id.ticket_h5_container);
        // Returns null when the app id is empty or H5Service cannot be found, in which case the
        // container stays empty.
        H5Page h5Page = getH5AppView(this, Page.PAGE_MINE.appId, "/www/login.html");
        if (h5Page != null){
            container.addView(h5Page.getContentView());
            if (!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
        }
    }

    /**
     * Each helper registers one receiver on its own TicketFilter action, so any one of the five
     * actions is enough to end the activity.
     */
    private void setCallback(){
        selectDateCallback();
        selectDepartCityCallback();
        selectArriveCityCallback();
        selectPassengerCallback();
        trainListCallback();
    }

    /**
     * Builds an H5Bundle whose params carry "appId" and "url" and lets the H5 service create the
     * page for this activity; an empty appId returns null before any service lookup.
     */
    private H5Page getH5AppView(Activity activity, String appId, String url) {

        H5Page h5Page = null;
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        final H5Bundle bundle = new H5Bundle();
        Bundle extParams = new Bundle();
        extParams.putString("appId", appId);
        extParams.putString("url", url);
        bundle.setParams(extParams);

        // The service lookup can yield null, and then the method returns the initial null page.
        if (h5Service != null) {
            h5Page = h5Service.createPage(activity, bundle);
        }
        return h5Page;
    }

    /**
     * Returns the received intent unchanged as the activity result, so whatever extras the
     * broadcaster attached reach the caller; the other four receivers behave the same and differ
     * only in the action they are registered for.
     */
    BroadcastReceiver mDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            H5LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    BroadcastReceiver mTrainListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            H5LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    BroadcastReceiver mDepStationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            H5LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    BroadcastReceiver mArrStationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            H5LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    BroadcastReceiver mPassengerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            H5LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };


    /**
     * LocalBroadcastManager delivers only broadcasts sent through its own instance in this
     * process, so senders must use it rather than Context.sendBroadcast.
     */
    private void selectDateCallback(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new TicketFilter("index_depart_date");
        localBroadcastManager.registerReceiver(mDateReceiver, intentFilter);
    }

    private void trainListCallback(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new TicketFilter("index_train_list");
        localBroadcastManager.registerReceiver(mTrainListReceiver, intentFilter);
    }

    private void selectDepartCityCallback(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter =  new TicketFilter("index_depart_city");
        localBroadcastManager.registerReceiver(mDepStationReceiver, intentFilter);
    }

    private void selectArriveCityCallback(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new TicketFilter("index_arrive_city");
        localBroadcastManager.registerReceiver(mArrStationReceiver, intentFilter);
    }


    private void selectPassengerCallback(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new TicketFilter("index_passenger");
        localBroadcastManager.registerReceiver(mPassengerReceiver, intentFilter);
    }

    /**
     * Looks the service up by interface name on every call instead of keeping a reference.
     */
    private LoginService getLoginService() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        LoginService loginService = (LoginService) microApplicationContext
                .findServiceByInterface(LoginService.class.getName());
        return loginService;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback held by the login service when this screen goes away, before the
        // receivers are removed.
        getLoginService().clearLoginCallBack();

        // Every receiver registered in setCallback is unregistered here, so the manager keeps no
        // reference to this finished activity.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(mDateReceiver);
        localBroadcastManager.unregisterReceiver(mTrainListReceiver);
        localBroadcastManager.unregisterReceiver(mDepStationReceiver);
        localBroadcastManager.unregisterReceiver(mArrStationReceiver);
        localBroadcastManager.unregisterReceiver(mPassengerReceiver);
    }
}
