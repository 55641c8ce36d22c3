package com.SolteZo.common.location;

import android.content.DialogInterface;
import android.util.Log;

import com.SolteZo.common.R;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * Handles the dialog's buttons for one pending location request, keeping the values of the request
 * that opened it.
 */
class H5LocationPlugin$1 implements DialogInterface.OnClickListener {
    final H5LocationPlugin plugin;
    final H5Service h5Service;
    final String finalDomain;
    final H5Event event;
    final H5BridgeContext bridgeContext;

    H5LocationPlugin$1(H5LocationPlugin plugin, H5Service h5Service, String finalDomain, H5Event event, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.h5Service = h5Service;
        this.finalDomain = finalDomain;
        this.event = event;
        this.bridgeContext = bridgeContext;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE. Any other button replies with error 4, and sends
        // nothing when there is no bridge context.
        if (which != -1) {
            if (this.bridgeContext != null) {
                JSONObject data = new JSONObject();
                data.put("error", Integer.valueOf(4));
                data.put("errorMessage", this.plugin.getString(R.string.notagreeuseloc));
                this.bridgeContext.sendBridgeResult(data);
            }
        } else {
            // "Y" is stored under the domain before the lookup starts, so it is set even when
            // h5Location is null.
            if (this.h5Service != null) {
                this.h5Service.setSharedData(this.finalDomain, "Y");
            }
            if (this.plugin.h5Location != null) {
                long nowTime = System.currentTimeMillis();
                this.plugin.h5Location.getLocation(this.event, this.bridgeContext, null, false, nowTime);
            }
        }
    }
}
