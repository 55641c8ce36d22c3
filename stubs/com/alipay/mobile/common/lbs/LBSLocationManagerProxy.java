// Stand-in for the mobile framework's LBSLocationManagerProxy, over Android's location service: one fix, its city from the Geocoder.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class LBSLocationManagerProxy {
    public static final int ERROR_NO_PROVIDER = 12;
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /** Answers at once from the last known fix, else after the next one. */
    public void requestLocationUpdates(Context context, final LBSLocationListener listener) {
        if (context == null || listener == null) return;
        final Context app = context.getApplicationContext();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationUpdate(toLbs(app, last));
                    return;
                }
            }
            List<String> providers = lm.getProviders(true);
            if (providers.isEmpty()) {
                listener.onLocationFailed(ERROR_NO_PROVIDER);
                return;
            }
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
            lm.requestSingleUpdate(provider, new LocationListener() {
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdate(toLbs(app, location));
                }
                public void onStatusChanged(String p, int s, Bundle b) { }
                public void onProviderEnabled(String p) { }
                public void onProviderDisabled(String p) { }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationFailed(ERROR_NO_PROVIDER);
        }
    }

    static LBSLocation toLbs(Context context, Location l) {
        String city = null;
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
            }
        } catch (Exception e) {
            city = null;
        }
        return new LBSLocation(l.getLatitude(), l.getLongitude(), city);
    }
}
