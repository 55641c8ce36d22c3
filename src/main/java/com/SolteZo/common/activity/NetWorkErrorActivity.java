/*
 * Displays the details of a failed page load beside the device's current network state. onCreate
 * fills the Wi-Fi, network name, gateway and IP rows from NetWorkUtils. It then reads the failure
 * from the launching intent, either as one JSON string in result or as separate extras, and writes
 * the code, URL and reason into their text views. The back icon in the title bar acts like the
 * system back key.
 */
package com.SolteZo.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolteZo.common.R;
import com.SolteZo.common.utils.NetWorkUtils;
import com.SolteZo.common.utils.SystemUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nebula.util.H5Log;

public class NetWorkErrorActivity extends BaseFragmentActivity {

    TextView tvErrorCode;
    TextView tvErrorUrl;
    TextView tvErrorMessage;
    ImageView ivBack;
    TextView tvErrorWifi;
    TextView tvErrorWifiName;
    TextView tvErrorGataWay;
    TextView tvErrorIp;

    String url;
    String spdy;
    String errorCode;
    String reason;

    private static final String TAG = "NetWorkErrorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            //设置状态栏的颜色
            SystemUtil.setWindowStatusBarColor(this,0x00000000);
        }catch (Exception e){
            H5Log.e(getClass().getName(),e);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
        tvErrorUrl = (TextView) findViewById(R.id.tv_error_url);
        tvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
        tvErrorWifi = (TextView) findViewById(R.id.tv_error_wifi);
        tvErrorWifiName = (TextView) findViewById(R.id.tv_error_wifi_name);
        tvErrorGataWay = (TextView) findViewById(R.id.tv_error_getaway);
        tvErrorIp = (TextView) findViewById(R.id.tv_error_ip);

        tvErrorWifi.setText(NetWorkUtils.isWifi(this) ? "已开启" : "已关闭");

        String netWorkInfo = NetWorkUtils.getNetWorkInfo(this);
        tvErrorWifiName.setText(netWorkInfo == null ? "未知" : netWorkInfo);

        String getGateWay = NetWorkUtils.getGateWay(this);
        tvErrorGataWay.setText(getGateWay.equals("0.0.0.0") ? "未知" : getGateWay);

        String getIpAddress = NetWorkUtils.getIpAddress(this);
        // The IP gets the same rule; with the constant on the left, a null address does not throw
        // and simply reaches setText.
        tvErrorIp.setText("0.0.0.0".equals(getIpAddress) ? "未知" : getIpAddress);

        ivBack = (ImageView) findViewById(R.id.iv_title_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        Intent intent = getIntent();
        if (intent != null) {
            String result = intent.getStringExtra("result");
            // With no result extra, the failure comes from plain extras; error_code wins, and code
            // is the fallback when it is missing or empty.
            if (TextUtils.isEmpty(result)) {
                errorCode = intent.getStringExtra("error_code");
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = intent.getStringExtra("code");
                }
                spdy = intent.getStringExtra("spdy");
                url = intent.getStringExtra("url");
                reason = intent.getStringExtra("reason");
            }else{
                try {

                    JSONObject jsonObj = JSON.parseObject(result);
                    // The fields may sit inside a param object or at the top level, and the top
                    // level is used when param is absent. For example, {"param":{"code":"404"}}
                    // and {"code":"404"} both give errorCode 404.
                    JSONObject jsonObject = jsonObj.getJSONObject("param");
                    if(jsonObject == null){
                        jsonObject = jsonObj;
                    }

                    errorCode = jsonObject.getString("error_code");
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = jsonObject.getString("code");
                    }

                    url = jsonObject.getString("url");
                    reason = jsonObject.getString("reason");
                    spdy = jsonObject.getString("spdy");
                } catch (Exception e) {
                    // Malformed JSON is only printed; fields read before the failure keep their
                    // values and the rest stay null.
                    e.printStackTrace();
                }
            }

            // Empty values leave the view's existing text unchanged instead of blanking the row.
            if (!TextUtils.isEmpty(errorCode)) {
                tvErrorCode.setText(errorCode);
            }
            if (!TextUtils.isEmpty(url)) {
                tvErrorUrl.setText(url);
            }
            if (!TextUtils.isEmpty(reason)) {
                tvErrorMessage.setText(reason);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG,msg);
    }
}
