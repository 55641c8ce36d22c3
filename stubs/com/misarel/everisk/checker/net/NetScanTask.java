// Stand-in for the risk SDK's network and location check, repeated every minute.
package com.misarel.everisk.checker.net;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.MessageSender;
import com.misarel.everisk.checker.ScanTask;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.LocationHelper;
import com.misarel.everisk.util.Logger2;

import org.json.JSONObject;

public class NetScanTask extends ScanTask {

    public NetScanTask() {
        super(Type.LOCATION, 60);
    }

    @Override
    public void onStart() {
        try {
            LocationHelper.startTracking(AppContext.getContext());
        } catch (SecurityException e) {
            Logger2.warn("NetScanTask: no location permission");
        }
    }

    @Override
    public void execute() {
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
            info.put("net", net == null ? "none" : net.getTypeName());
            info.put("connected", net != null && net.isConnected());
            Location loc = LocationHelper.getLocation(ctx);
            info.put("located", loc != null);
            if (loc != null) {
                info.put("lat", loc.getLatitude());
                info.put("lng", loc.getLongitude());
                info.put("provider", loc.getProvider());
                info.put("fixTime", loc.getTime());
            }
            dispatch(MessageSender.getInstance().buildMessage("location", info));
        } catch (Exception e) {
            Logger2.error("NetScanTask", e);
        }
    }
}
