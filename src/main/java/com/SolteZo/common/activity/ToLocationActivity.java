/*
 * Asks for fine location permission on behalf of JS and reports the outcome to a static
 * ILocationCallback as the string true or false. When the permission is already held, onCreate
 * reports at once; otherwise the result of the system dialog arrives in
 * onRequestPermissionsResult. The page finishes only after a callback has been delivered, so it
 * stays open when none is registered.
 */
package com.SolteZo.common.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.SolteZo.common.R;
import com.SolteZo.common.listener.ILocationCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class ToLocationActivity extends BaseFragmentActivity{

    private static final String TAG = "ToLocationActivity";

    /**
     * 定位权限结果，返回到JS端
     */
    static ILocationCallback locationCallback;

    /**
     * 定位权限结果回调
     */
    public static void setILocationCallback(ILocationCallback locationCallbackListener) {
        // Register before starting the page; the static field is shared and stays set after the
        // page closes.
        locationCallback = locationCallbackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_photo);
        //下面是定位权限的获取
        String[] permiss = new String[1];
        int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // When the permission is already granted, no request is made, so onRequestPermissionsResult
        // never runs and the result is reported here directly.
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // The result handler does not check request code 1 and treats any request the same
            // way.
            permiss[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    permiss,
                    1
            );
        } else if (locationCallback != null) {
            locationCallback.callback("true");
            finish();
        } else {
            log("locationCallback 是空的");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The current permission is re-read instead of using grantResults, so a grant obtained any
        // way is reported as true.
        int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        String state;
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            state = "false";
        } else {
            state = "true";
        }
        if (locationCallback != null) {
            locationCallback.callback(state);
            finish();
        } else {
            log("locationCallback 是空的");
        }
    }

    void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG,msg);
    }


}
