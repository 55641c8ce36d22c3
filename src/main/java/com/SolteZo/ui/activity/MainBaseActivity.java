/*
 * Base activity that starts a location request in onCreate and saves the resulting city and
 * coordinates through StorageUtil, logging success or failure events. The LocationListener is
 * registered with the LocationService found in the micro-application context, and each update is
 * processed by doLocation on a new thread. The service is stopped after the first non-null update,
 * and again in onStop and onDestroy. getResources forces a font scale of 1, so text size ignores
 * the system font setting. Subclasses must implement showUpdate.
 */
package com.SolteZo.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.SolteZo.common.services.LocationService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

public abstract class MainBaseActivity extends TicketBaseActivity {

    private static final String TAG = "MainBaseActivity";
    /**
     * Null when the lookup in location() fails; onStop and onDestroy check for null before using
     * it.
     */
    private LocationService locationService;
    /**
     * A single listener instance, so unregisterListener removes the same object that was
     * registered.
     */
    private LocationListener mLocationListener = new LocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location();
    }

    private void location() {
        // The listener is registered and the default options are set before start, so the first
        // fix reaches doLocation.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        locationService = (LocationService) microAppContext.findServiceByInterface(LocationService.class.getName());
        if (locationService != null) {
            locationService.registerListener(mLocationListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            locationService.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * location() runs only from onCreate, so after onStop location is not requested again when the
     * activity resumes.
     */
    @Override
    protected void onStop() {
        if (locationService != null) {
            locationService.unregisterListener(mLocationListener);
            locationService.stop();
        }
        super.onStop();
    }

    public abstract void showUpdate(boolean isUpdate);

    public void log(String logStr) {
        LoggerFactory.getTraceLogger().info(TAG, logStr);
    }

    /**
     * Handles three cases: a null location clears the saved values and logs "getLocationFailed"
     * with an empty errCode; a nonzero error code clears them and logs both failure events with
     * the code and info; a zero code saves the city and the coordinates as strings (e.g. latitude
     * 31.2 becomes "31.2") and logs both success events. It returns true only for a null location.
     */
    private boolean doLocation(AMapLocation aMapLocation) {
        boolean changeCity = true;
        if (aMapLocation == null) {
            log("位置定位监听到location是空的");
            // Empty strings overwrite any city saved earlier, so a failed fix leaves no old value
            // behind.
            StorageUtil.saveLocation(MainBaseActivity.this, "");
            StorageUtil.saveLocationInfo(MainBaseActivity.this, "", "", "");
            Map<String, String> params = new HashMap<>(2);
            params.put("errCode", "");
            params.put("errMsg", "未获取到location");
            TicketLogger.event("12306business", "LocationService",
                    "getLocationFailed", params);
        } else {
            if (aMapLocation.getErrorCode() != 0) {
                StorageUtil.saveLocation(MainBaseActivity.this, "");
                StorageUtil.saveLocationInfo(MainBaseActivity.this, "", "", "");
                Map<String, String> params = new HashMap<String, String>(2);
                params.put("errCode", aMapLocation.getErrorCode() + "");
                params.put("errMsg", aMapLocation.getErrorInfo() + "");
                TicketLogger.event("12306business", "LocationService", "getLocationFailed", params);
                Map<String, String> params2 = new HashMap<String, String>(2);
                params2.put("errCode", aMapLocation.getErrorCode() + "");
                params2.put("errMsg", aMapLocation.getErrorInfo() + "");
                TicketLogger.event("12306business", "LocationService", "getRegeocodeFailed", params2);
            } else {
                StorageUtil.saveLocation(MainBaseActivity.this, aMapLocation.getCity());
                StorageUtil.saveLocationInfo(MainBaseActivity.this, aMapLocation.getCity(), aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                Map<String, String> params = new HashMap<String, String>(2);
                params.put("longitude", aMapLocation.getLongitude() + "");
                params.put("latitude", aMapLocation.getLatitude() + "");
                TicketLogger.event("12306business", "LocationService", "getLocationSuccess", params);
                Map<String, String> params2 = new HashMap<String, String>(1);
                params2.put("City", aMapLocation.getCity());
                TicketLogger.event("12306business", "LocationService", "getRegeocodeSuccess", params2);
            }
            // Reached for every non-null location, including one that carries an error code.
            changeCity = false;
        }
        return changeCity;
    }

    @Override
    protected void onDestroy() {
        if (locationService != null) {
            locationService.unregisterListener(mLocationListener);
            locationService.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies its reset whenever the new configuration carries a
        // non-default font scale.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults gives fontScale 1, and updateConfiguration applies it to these Resources,
        // so later layouts measure text at the default scale whatever the system setting is.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            // Storage writes and event logging run on a new thread, off the callback's thread;
            // doLocation's return value is not used.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doLocation(aMapLocation);
                }
            }).start();

            // Stopping after the first non-null update, even one with an error code, makes this a
            // one-shot request; a null update leaves the service running.
            if (aMapLocation != null) {
                locationService.stop();
            }
        }
    }
}
